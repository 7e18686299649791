/*
 * Holds a diary count, an integer is_sign and a nullable KeyValue style list.
 */
package com.cylerio.api.bean.diary

import com.cylerio.api.bean.friend.KeyValue

class DiaryStyleCountResult {
    var diary_count = 0
    var is_sign = 0
    var style_list: List<KeyValue>? = null
}
