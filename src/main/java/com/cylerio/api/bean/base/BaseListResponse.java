package com.cylerio.api.bean.base;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Reply whose data is a list with its paging: data.list, data.page.
 */
public class BaseListResponse<T> extends IBaseResponse {

    @SerializedName("data")
    public ListBean<T> data;

    @SerializedName("msg")
    public String msg;

    public ListBean<T> getData() {
        return data;
    }

    /**
     * Prefers notice; falls back to msg.
     */
    public String getMsg() {
        if (!TextUtils.isEmpty(notice)) {
            return notice;
        }
        return msg;
    }

    @Override
    public String toString() {
        return "BaseListResponse{" +
                "status=" + status +
                ", msg=" + getMsg() +
                ", data=" + data +
                '}';
    }
}
