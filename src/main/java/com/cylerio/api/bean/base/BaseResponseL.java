/*
 * Gson-mapped reply carrying a single T under "data" and a list of L under "items", plus a Page
 * and the status and message inherited from IBaseResponse.
 */
package com.cylerio.api.bean.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseResponseL<T, L> extends IBaseResponse implements Serializable {

    @SerializedName("data")
    public T data;

    public Page page;

    /**
     * Starts as an empty list, not null, whenever the constructor runs.
     */
    @SerializedName("items")
    public List<L> items = new ArrayList<>();

    @Override
    public String toString() {
        return "BaseResponse{" +
                "status=" + status +
                ", msg=" + getMsg() +
                ", items=" + items +
                ", data=" + data +
                '}';
    }
}
