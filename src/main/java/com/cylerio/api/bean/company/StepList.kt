/*
 * Data model for one entry in a StatusName step list.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

/**
 * Completion and highlight come as Int values, both defaulting to 0.
 */
data class StepList(
        @SerializedName("txt") val txt: String = "",
        @SerializedName("is_complete") val is_complete: Int = 0,
        @SerializedName("is_highlight") val is_highlight: Int = 0)
