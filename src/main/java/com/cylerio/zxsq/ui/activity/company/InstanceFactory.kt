/*
 * Holder creator for a ConvenientBanner that returns a new VideoImageItemHolder on every
 * createHolder call.
 */
package com.cylerio.zxsq.ui.activity.company

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import unnamed.VideoImageItemHolder

internal object InstanceFactory : CBViewHolderCreator<VideoImageItemHolder> {
    override fun createHolder(): VideoImageItemHolder = VideoImageItemHolder()
}
