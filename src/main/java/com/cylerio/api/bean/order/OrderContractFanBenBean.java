/*
 * Pairs a contract text with its version string, mapped by Gson from the keys "content" and
 * "version".
 */
package com.cylerio.api.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderContractFanBenBean implements Serializable {

    @SerializedName("version")
    public String version;
    @SerializedName("content")
    public String content;
}
