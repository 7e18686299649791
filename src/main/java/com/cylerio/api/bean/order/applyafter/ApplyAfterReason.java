/*
 * List of selectable reasons, each an id with its display name; the id is a string even though the
 * sample value is numeric, so match ids with equals.
 */
package com.cylerio.api.bean.order.applyafter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ApplyAfterReason implements Serializable {


    @SerializedName("list")
    public List<ReasonListBean> list;

    public static class ReasonListBean implements Serializable{
        /**
         * id : 227
         * name : 我的本意就是节省开支
         */
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
    }
}
