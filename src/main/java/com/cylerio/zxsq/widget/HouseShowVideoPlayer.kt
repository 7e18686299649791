package com.cylerio.zxsq.widget

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JZVideoPlayerStandard

/**
 * The house show page's video player: a tap on the video goes to the listener set by the page, and
 * once the page marks it destroyed it no longer starts playing.
 */
class HouseShowVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        JZVideoPlayerStandard(context, attrs) {

    var destroyed = false

    private var onVideoPlayerClickListener: (() -> Unit)? = null

    fun setOnVideoPlayerClickListener(listener: () -> Unit) {
        onVideoPlayerClickListener = listener
    }

    override fun startVideo() {
        if (destroyed) return
        super.startVideo()
    }

    override fun onClickUiToggle() {
        val listener = onVideoPlayerClickListener
        if (listener != null) listener() else super.onClickUiToggle()
    }
}
