/*
 * Generic reply envelope adding a typed data payload, a msg text, an items list and paging to the
 * common fields of IBaseResponse; page has no annotation, so it maps by field name.
 */
package com.cylerio.api.bean.base;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseResponse<T> extends IBaseResponse {

    @SerializedName("data")
    public T data;

    @SerializedName("msg")
    public String msg;

    @SerializedName("items")
    public List<T> items;

    public Page page;

    public T getData() {
        return data;
    }

    public List<T> getItems() {
        return items;
    }

    public Page getPage() {
        return page;
    }

    /**
     * Prefers notice; falls back to msg.
     */
    public String getMsg() {
        // TextUtils.isEmpty treats both null and "" as empty, so a blank notice still falls back
        // to msg.
        if (!TextUtils.isEmpty(notice)) {
            return notice;
        }
        return msg;
    }

    /**
     * Alias for getMsg, so both return the same text.
     */
    public String getMessage() {
        return getMsg();
    }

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
