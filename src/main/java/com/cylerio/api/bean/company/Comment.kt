/*
 * Holds one comment parsed by Gson, mapping the comment_id, comment_key, content and add_time keys
 * to camelCase properties that are empty by default.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

data class Comment(
        @SerializedName("comment_id")
        val commentId: String = "",
        @SerializedName("comment_key")
        val commentKey: String = "",
        @SerializedName("content")
        val content: String = "",
        @SerializedName("add_time")
        val addTime: String = ""

)
