package com.cylerio.zxsq.ui.activity.company

import unnamed.BannerHolderCreator
import unnamed.VideoImageItemHolder

/**
 * Stateless creator: each call returns a new holder for one banner item.
 */
internal object InstanceFactory : BannerHolderCreator<VideoImageItemHolder> {
    override fun createHolder(): VideoImageItemHolder = VideoImageItemHolder()
}
