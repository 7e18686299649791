/*
 * Holds one broadcast message as mutable fields, each defaulting to an empty string, a new
 * MsgExtras or an empty tag list, so it can be built with no arguments.
 */
package com.cylerio.api.bean.account

import com.cylerio.api.bean.common.MsgExtras
import com.cylerio.api.bean.owner.ArticleTag

/**
 * Equality and hashCode cover every field, and all are var, so changing one changes the hash of an
 * instance already stored in a set or map key.
 */
data class MessageBroadcast(
        var id: String = "", //消息id
        var tpl_id: String = "",
        var add_time: String = "",
        var title: String = "", //消息标题
        var content: String = "", //消息文本
        var img_url: String = "", //消息图片地址
        var url: String = "", //消息跳转地址
        var status: String = "",
        var extras: MsgExtras = MsgExtras(),
        var type: String = "", //消息类型
        var is_system: String = "",
        var show_lable_list: List<ArticleTag> = ArrayList(), //发文标签
        var data_type_name: String = ""//数据类型名称

)
