package com.cylerio.api.bean.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The reply envelope's common part: status 200 is success; notice is the text shown to the user.
 */
public class IBaseResponse implements Serializable {

    @SerializedName("status")
    public int status;

    @SerializedName("code")
    public int code;

    @SerializedName("notice")
    public String notice;

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getNotice() {
        return notice;
    }

    public String getMsg() {
        return notice;
    }
}
