/*
 * Scroll view that turns touch events and scroll changes into an idle, dragging or settling state
 * and reports it, along with the raw offsets, to an optional listener. A touch down sets touching,
 * and an up or cancel clears it and queues an idle check. Scrolling while touched means dragging;
 * otherwise it means settling, and the check is queued again. A main-looper handler repeats the
 * check until scrollY holds still between two checks with no touch, then reports idle.
 */
package com.cylerio.zxsq.widget.scrollview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import unnamed.Logger

class HzNestedScrollView : NestedScrollView {
    companion object {
        val STATE_IDLE: Int = 0
        private const val STATE_DRAGGING: Int = 1
        private const val STATE_SETTLING: Int = 2
    }

    private var touching = false
    /**
     * Delay in milliseconds between idle checks; with no touch and no motion, the first check
     * records scrollY at 80 ms and the second reports idle at 160 ms.
     */
    private val scrollStopDelay: Long = 80
    private val scrollStopMessage: Int = 1
    /**
     * A sentinel that a real scroll offset cannot normally equal, so the first check after a reset
     * records the position instead of reporting idle.
     */
    private var lastScrollY: Int = Int.MIN_VALUE
    private var scrollState: Int = STATE_IDLE
    private val handler: Handler

    var onScrollChangeListener: OnScrollChangeListener? = null

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // The handler uses the main looper, so the idle checks run on the UI thread.
        handler = Handler(Looper.getMainLooper(), ScrollStopCallback(this))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        handler = Handler(Looper.getMainLooper(), ScrollStopCallback(this))
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        Logger.logDebug("onStartNestedScroll")
        return super.onStartNestedScroll(child, target, nestedScrollAxes)
    }

    override fun onStopNestedScroll(target: View) {
        Logger.logDebug("onStopNestedScroll")
        super.onStopNestedScroll(target)
    }

    // Polls until scrollY stops changing while not touched, then reports the idle state
    private class ScrollStopCallback(private val view: HzNestedScrollView) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == view.scrollStopMessage) {
                if (!view.touching && view.lastScrollY == view.scrollY) {
                    view.lastScrollY = Int.MIN_VALUE
                    view.setScrollState(STATE_IDLE)
                } else {
                    view.lastScrollY = view.scrollY
                    view.scheduleScrollStop()
                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Intercept sees ACTION_DOWN before any child does, so touching is set even for gestures a
        // child later takes.
        onTouchDown(ev)
        return super.onInterceptTouchEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Dispatch sees the up and cancel events even when a child consumes the gesture.
        onTouchUp(ev)
        return super.dispatchTouchEvent(ev)
    }

    private fun onTouchDown(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            touching = true
        }
    }

    private fun onTouchUp(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                touching = false
                scheduleScrollStop()
            }
        }
    }

    private fun scheduleScrollStop() {
        // Dropping the pending check first keeps only one queued, so each new scroll event pushes
        // the idle check back.
        handler.removeMessages(scrollStopMessage)
        handler.sendEmptyMessageDelayed(scrollStopMessage, scrollStopDelay)
    }

    private fun setScrollState(state: Int) {
        // The listener hears only transitions, not repeated states.
        if (scrollState != state) {
            scrollState = state
            onScrollChangeListener?.onScrollStateChanged(this, state)
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        when {
            touching -> setScrollState(STATE_DRAGGING)
            else -> {
                setScrollState(STATE_SETTLING)
                scheduleScrollStop()
            }
        }
        // Raw offsets are forwarded on every change, whatever the state.
        onScrollChangeListener?.onScrollChanged(this, l, t, oldl, oldt)
    }

    interface OnScrollChangeListener {
        fun onScrollStateChanged(view: NestedScrollView, scrollState: Int)
        fun onScrollChanged(view: NestedScrollView, x: Int, y: Int, oldX: Int, oldY: Int)
    }

}
