package com.cylerio.api.bean.base;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response wrapper whose data is a list and whose msg is a list of strings, with paging info in
 * page.
 */
public class BaseDataListMsgListResponse<T> extends IBaseResponse {

    @SerializedName("data")
    public List<T> data;

    @SerializedName("msg")
    public List<String> msg;

    public Page page;

    /**
     * Returns notice when it is non-empty, otherwise the first msg entry, otherwise "". A null msg
     * also yields "".
     */
    public String getMsg() {
        if (!TextUtils.isEmpty(notice)) {
            return notice;
        } else if (msg != null) {
            // The loop returns on its first pass, so only msg.get(0) is ever used; an empty list
            // falls through to "".
            for (Object text : msg) {
                return text.toString();
            }
        }
        return "";
    }

    @Override
    public String toString() {
        // Concatenates data directly, so a null data prints "null".
        return "BaseResponse{" +
                "status=" + status +
                ", msg=" + getMsg() +
                ", items=" +
                ", data=" + data +
                '}';
    }
}
