/*
 * Touch listener that reports every touch as handled, so touches stop at its view.
 */
package com.cylerio.zxsq.ui.fragment.decorate.mito

import android.view.MotionEvent
import android.view.View

/**
 * 消费所有触摸事件
 */
internal object TouchConsumer: View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent) = true
}
