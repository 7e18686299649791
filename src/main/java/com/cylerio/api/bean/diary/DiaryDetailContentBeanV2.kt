package com.cylerio.api.bean.diary

import com.google.gson.annotations.SerializedName

/**
 * 第2版 业主日记详情页内容bean
 */
data class DiaryDetailContentBeanV2(
        @SerializedName("id")
        var id:String="",
        @SerializedName("title")
        var title:String="",//标题

        @SerializedName("content")
        var content:String="",//日记内容

        @SerializedName("img_list")
        var imgList:List<DiaryListImageBean> = listOf()
)
