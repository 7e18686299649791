/*
 * Data model for an article: an id that defaults to -1, and a cover image string.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

data class VisitArticle(
        @SerializedName("id") val id: Int = -1,
        @SerializedName("img_cover") val imgCover: String = "")
