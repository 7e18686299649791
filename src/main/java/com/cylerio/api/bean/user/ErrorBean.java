/*
 * Mirrors an error payload shaped {"msgtype": ..., "text": {"content": ...}}, with the message
 * text nested one level down.
 */
package com.cylerio.api.bean.user;

import com.google.gson.annotations.SerializedName;

public class ErrorBean {

    @SerializedName("msgtype")
    public String msgtype;

    @SerializedName("text")
    public TextBean text;

    public static class TextBean {

        @SerializedName("content")
        public String content;
    }
}
