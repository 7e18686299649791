/*
 * Holds one post from a home feed as Gson decodes it from JSON, with each property bound to its
 * snake_case key by @SerializedName. Counts and flags such as praise_num, discuss_num and
 * is_praise are strings, so callers parse them themselves. Only view, praise_num and is_praise are
 * var, so a post's views and likes can be changed in place.
 */
package com.cylerio.api.bean.owner

import com.google.gson.annotations.SerializedName
import com.cylerio.api.bean.card.CardDetailImageBean

/**
 * Because imgs has no default, Kotlin makes no no-argument constructor here. Gson then builds
 * instances without running this constructor, so keys missing from the JSON come out null, not
 * these defaults.
 */
data class ShowHomeBean(

        @SerializedName("id")           val id : String = "",                    //帖子id
        @SerializedName("content")          val content : String = "" ,          //帖子内容
        @SerializedName("view")          var view : Int = 0 ,          //帖子阅读
        @SerializedName("user_id")          val userId : String = "" ,    
        @SerializedName("img")          val img : String = "" ,          
        @SerializedName("avatar") val avatar : String = "",            //用户头像
        @SerializedName("housing_name") val housingName : String = "",          //房屋地址
        @SerializedName("nick_name")          val nickName : String = "" ,
        @SerializedName("site_name")          val siteName : String = "" ,
        @SerializedName("add_time")  val addTime: String = "",        //发表时间
        @SerializedName("praise")           val praise : String = "" ,           //赞数量

        @SerializedName("discuss_num")  val discuss_num: String = "",

        @SerializedName("imgs")          val imgs : CardDetailImageBean ?,
        @SerializedName("user_name")          val userName : String = "" ,  //用户名
        @SerializedName("praise_num")          var praise_num : String = "" ,         //点赞数
        @SerializedName("is_praise")          var is_praise : String = "" ,         //是否点赞

        @SerializedName("is_video")         val is_video : String = "",             //是否是视频贴
        @SerializedName("is_topping")       val is_topping: String = "",            //是否置顶贴
        @SerializedName("tag_showHouse")    val tag_showHouse: String = "",         //标签贴
        @SerializedName("img_num")           val img_num : String = ""             //cell是上图下文还是多图


)
