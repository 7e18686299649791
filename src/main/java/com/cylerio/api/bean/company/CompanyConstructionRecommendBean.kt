/*
 * Holds one recommended construction site as Gson reads it, with each property filled from the
 * JSON key in its @SerializedName. Every parameter has a default, so Kotlin generates a
 * no-argument constructor and keys missing from the JSON keep "" or 0.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

/**
 * Area and amount stay strings exactly as sent and are not parsed as numbers; decorate_type is the
 * only Int. decorate_type and area_name keep the snake_case form of their keys, unlike the other
 * properties.
 */
data class CompanyConstructionRecommendBean(@SerializedName("building_id")
                                            val buildingId: String = "",
                                            @SerializedName("house_area")
                                            val houseArea: String = "",
                                            @SerializedName("amount")
                                            val amount: String = "",
                                            @SerializedName("decorate_type")
                                            val decorate_type: Int = 0,
                                            @SerializedName("housing_name")
                                            val housingName: String = "",// 小区名
                                            @SerializedName("status_name")
                                            val statusName: String = "",// 施工状态
                                            @SerializedName("area_name")
                                            val area_name: String = "",
                                            @SerializedName("img")
                                            val img: String = "",
                                            @SerializedName("house_type_name")
                                            val houseTypeName: String = ""// 户型
)
