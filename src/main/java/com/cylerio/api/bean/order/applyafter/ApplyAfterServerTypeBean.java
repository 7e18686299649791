/*
 * List of request types mapped by Gson, each an id with a display value; the ids arrive as strings
 * such as "1" to "13" in the sample, so compare them as strings rather than as numbers.
 */
package com.cylerio.api.bean.order.applyafter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ApplyAfterServerTypeBean implements Serializable {/**
 * list : [{"id":"1","value":"开工项目"},{"id":"2","value":"增减项工程报价"},{"id":"3","value":"精算退款"},{"id":"4","value":"设备安装"},{"id":"5","value":"验收报告"},{"id":"6","value":"客诉"},{"id":"7","value":"施工队"},{"id":"8","value":"商务物料"},{"id":"9","value":"商务支持协助量房"},{"id":"10","value":"能促权限调整"},{"id":"11","value":"集单申请"},{"id":"12","value":"最晚开工时间修改"},{"id":"13","value":"延期申请"}]
 */
    @SerializedName("list")
    public List<ApplyAfterServerTypeListBean> list;

    /**
     * Static and Serializable, so Gson can build each entry without an outer instance and the
     * entry can be serialized along with the parent list.
     */
    public static class ApplyAfterServerTypeListBean implements Serializable{
        /**
         * id : 1
         * value : 开工项目
         */
        @SerializedName("id")
        public String id;
        @SerializedName("value")
        public String value;
    }
}
