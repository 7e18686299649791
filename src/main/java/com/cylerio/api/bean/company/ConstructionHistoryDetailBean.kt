package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

/**
 * 施工进度详情实体
 */
data class ConstructionHistoryDetailBean(
        @SerializedName("title") val title: String = "",
        @SerializedName("node_name") val stageName: String = "",
        @SerializedName("images_count") val imagesCount: Int = 0,
		@SerializedName("list") val list: List<String> = emptyList(),
        @SerializedName("remark") val remark: String = "",
		@SerializedName("node_id") val node_id: String = "",
        @SerializedName("attention") val attention: String = ""
)
