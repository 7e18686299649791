/*
 * Gson fills this diary image entry from snake_case JSON keys; each field starts as an empty
 * string.
 */
package com.cylerio.api.bean.diary

import com.google.gson.annotations.SerializedName

data class DiaryListImageBeanV2(
        //日记id
        @SerializedName("diary_id" )
        var diaryId : String = "" ,
        //图片url
        @SerializedName("img_url" )
        var imgUrl : String = "" ,
        @SerializedName("txt" )
        var txt : String = ""
)
