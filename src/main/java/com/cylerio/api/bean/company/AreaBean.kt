/*
 * Describes an area with coordinates and address parts; its fields are mutable, and it is
 * Serializable.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The nullable strings default to empty rather than null, and the coordinates default to 0.0.
 */
data class AreaBean(
        @SerializedName("name") var name: String = "",
        @SerializedName("id") var id: String = "",
        var house: String? = "",
        var latitude: Double = 0.00,
        var longitude: Double = 0.00,
        var city: String? = "",
        var district: String? = "",
        var isCheck: Boolean = false,
        var address: String? = ""
) : Serializable
