package com.cylerio.zxsq.ui.fragment.decorate.mito

import android.view.MotionEvent
import android.view.View

/**
 * Consumes every touch event, so the view it is set on blocks touches to views behind it.
 */
object TouchConsumer : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return true
    }

}
