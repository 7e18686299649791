/*
 * Response wrapper holding a single data object, a msg list, an items list and an int page, on top
 * of the inherited status and notice fields. getMsg picks one message to show, and toString uses
 * it.
 */
package com.cylerio.api.bean.base;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BaseResponsePageCompat<T> extends IBaseResponse {
    @SerializedName("data")
    public T data;

    @SerializedName("msg")
    public List<Object> msg = new ArrayList<Object>();

    @SerializedName("items")
    public List<T> items = new ArrayList<T>();

    public int page;

    /**
     * TextUtils.isEmpty treats null and "" alike, so notice wins only when it has text. For
     * example, with notice null and msg ["a", 3], the loop returns "a" on its first pass.
     */
    public String getMsg() {
        if (!TextUtils.isEmpty(notice)) {
            return notice;
        } else {
            for (Object text : msg) {
                return text.toString();
            }
        }
        return "";
    }

    @Override
    public String toString() {
        // A null data is printed as "null"; items and msg are never null
        // unless replaced.
        return "BaseResponse{" +
                "status=" + status +
                ", msg=" + getMsg() +
                ", items=" + items +
                ", data=" + data +
                '}';
    }
}
