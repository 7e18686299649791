/*
 * Data model pairing a url with a title, both defaulting to empty strings.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

data class TipJumpData(
        @SerializedName("url") val url: String = "",
        @SerializedName("title") val title: String = "")
