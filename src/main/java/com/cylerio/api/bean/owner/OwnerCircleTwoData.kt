/*
 * Groups two lists of recommended home items with an order time and optional paging data.
 */
package com.cylerio.api.bean.owner

import com.cylerio.api.bean.base.Page

data class OwnerCircleTwoData(
        val comment_list: List<OwnerCircleRecommendHomeBean> = ArrayList(),
        val list: List<OwnerCircleRecommendHomeBean>,
        val order_time: String = "",
        val page: Page? = null
)
