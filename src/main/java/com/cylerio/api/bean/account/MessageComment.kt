/*
 * Holds one message record as mutable fields, almost all strings, with no logic beyond what a data
 * class generates.
 */
package com.cylerio.api.bean.account

/**
 * Every property has a default, so a no-argument instance can be filled in afterwards; equals and
 * hashCode use all 22 properties.
 */
data class MessageComment(
    var msg_id: String = "",
    var rc_uid: String = "",
    var rc_type: String = "",
    var c_uid: String = "",
    var c_type: String = "",
    var titile_data: String = "",
    var body_data: String = "",
    var add_time: String = "",
    var t_id: String = "",
    var t_type: String = "",
    var msg_type: String = "",
    var p_msg_id: String = "",
    var read_status: Int = 0,
    var msg_img_url: String = "",
    var nick_name:String = "",
    var head_img:String = "",
    var user_type:String = "",
    var userVip:String = "",
    var show_msg:String ="",
    var data_type:String = "",
    var diary_cover_img :String = "",
    var user_id:String = ""
)
