package com.cylerio.api.bean.owner

/**
 * @desc 业主圈首页推荐数据
 */
data class OwnerCircleRecommendHomeBean(
        val model: String = "",
        var itemTitle: String = "",
        var item_type: Int = -1,
        val score: String = "",
        val id: String = "0",
        val content: String = "",
        val replay_comment: String = "",
        val operator_id: String = "",
        val commented_user_id: String = "",
        val user_id: String = "",
        val add_time: String = "",
        //浏览量
        var view_num: Int = 0,
        val comment_count: Int = 0,
        val praise_count: Int = 0,
        var l_num: Int = 0,
        val type_tag: Int = 0,
        val jump_type: Int = 0,
        val key: Int = 0,
        val img: List<String> = emptyList(),
        val short_name: String = "",
        //简介
        val `abstract`: String = "",
        val logo_img: String = "",
        val tag_name: String = "",
        val type_ntarget_urlame: String = "",
        val album_id: String = "",
        val target_url: String = "",
        val album_name: String = "",
        val type_name: String = "",
        val label_name: String = "",
        val title: String = "",
        val shop_id: String = "",
        val intro: String = "",
        val avatar: String = "",
        val nick_name: String = "",
        val default_img: List<String> = emptyList(),

        var show_lable_list: MutableList<ArticleTag> = ArrayList(),
        var style: String = ""
)
