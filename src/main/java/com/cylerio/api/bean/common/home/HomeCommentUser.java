/*
 * Maps one comment author's JSON object onto public fields through @SerializedName keys, with no
 * accessors or checks.
 */
package com.cylerio.api.bean.common.home;

import com.google.gson.annotations.SerializedName;

public class HomeCommentUser {

    @SerializedName("user_id")
    public String userId;

    @SerializedName("name")
    public String name;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("avatar")
    public String avatar;
}
