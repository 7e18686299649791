package com.cylerio.api.bean.diary

import com.google.gson.annotations.SerializedName

/**
 * 业主日记详情页内容bean
 */
data class DiaryContentBean(
        @SerializedName("info")
        var info: DiaryDetailUserInfoBeanV2 = DiaryDetailUserInfoBeanV2(),
        @SerializedName("list")
        var list: List<DiaryDetailContentBeanV2> = arrayListOf()
)
