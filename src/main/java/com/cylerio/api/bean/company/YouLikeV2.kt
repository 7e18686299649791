/*
 * Pairs a title with a list of BibleBean items; both default to empty.
 */
package com.cylerio.api.bean.company

import com.cylerio.api.bean.hzfriend.BibleBean

data class YouLikeV2(
        val title: String = "",
        val list: List<BibleBean> = ArrayList())
