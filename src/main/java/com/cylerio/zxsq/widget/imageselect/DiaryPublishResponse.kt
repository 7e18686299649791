/*
 * Serializable holder for a diary post's company name, style, area, budget, text, cover image and
 * selected images.
 */
package com.cylerio.zxsq.widget.imageselect

import com.cylerio.api.bean.friend.KeyValue

import java.io.Serializable

data class DiaryPublishResponse(
        var companyName: String = "",
        var decorationStyle: KeyValue? = null,
        var houseArea: String = "",
        var decorationMoney: String = "",
        var content: String = "",
        var coverUrl: String = "",
        var imageSelectList: ArrayList<ImageSelectBean>? = null
) : Serializable
