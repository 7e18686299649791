/*
 * Mutable comment record in which every field except isWait is a String defaulting to empty, score
 * and count_num included, while isWait defaults to true.
 */
package com.cylerio.api.bean.account

data class CommentWait(
    var commented_user_id: String = "",
    var comment_id: String = "",
    var order_id: String = "",
    var node_id: String = "",
    var name: String = "",
    var score: String = "",
    var count_num: String = "",
    var img_url: String = "",
    var comment_txt: String = "",
    var is_additional: String = "",
    var isWait: Boolean = true
)
