/*
 * Gson-mapped reply whose "data" key is read as a list of T, with a Page under the default field
 * name "page" and the status and message inherited from IBaseResponse.
 */
package com.cylerio.api.bean.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseDataListResponse<T> extends IBaseResponse {

    @SerializedName("data")
    public List<T> data;

    public Page page;

    @Override
    public String toString() {
        return "BaseResponse{" +
                "status=" + status +
                ", msg=" + getMsg() +
                ", items=" +
                ", data=" + data +
                '}';
    }
}
