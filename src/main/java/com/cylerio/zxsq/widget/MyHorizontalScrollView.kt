/*
 * Passes on scroll offsets of a HorizontalScrollView and detects when scrolling has come to rest.
 * Every onScrollChanged goes on to mChangeListener.onScrolled. When the finger lifts,
 * startScrollCheck posts a message to the inner ScrollHandler. While scrollX keeps changing, the
 * handler posts itself again and calls onStateChanged(false); once two samples match, it calls
 * onStateChanged(true).
 */
package com.cylerio.zxsq.widget

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import unnamed.ViewGroupScrollListener

class MyHorizontalScrollView : HorizontalScrollView {
    private var scrollSettled: Boolean = false
    /**
     * Message code that lets ScrollHandler ignore any other message sent to it.
     */
    private val messageWhat = -0x985711
    var mChangeListener: ViewGroupScrollListener? = null
    /**
     * Holds the scrollX seen at the previous poll; only ScrollHandler reads and writes it.
     */
    private var lastScrollY: Int = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        mChangeListener?.onScrolled(this, l, t, oldl, oldt)

    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        when (action) {
            MotionEvent.ACTION_UP -> {
                startScrollCheck()
            }
            else -> {
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Polls the scroll position until it stops changing, then tells the listener it is idle.
     */
    fun startScrollCheck() {
        // The first poll runs 5 ms after release. The message carries this view, which
        // handleMessage reads back from obj.
        handler.sendMessageDelayed(handler.obtainMessage(messageWhat, this), 5)
    }

    /**
     * Handler() with no looper argument binds to the looper of the thread that builds the view, so
     * every poll runs on that thread.
     */
    internal var handler: Handler = ScrollHandler()

    inner class ScrollHandler : Handler() {
        override fun handleMessage(m: Message) {
            super.handleMessage(m)
            val scrollView = m.obj as View
            if (m.what == messageWhat) {
                if (lastScrollY == scrollView.scrollX) {
                    if (mChangeListener != null) {
                        mChangeListener?.onStateChanged(true)
                    }
                    scrollSettled = true
                } else {
                    // Polls again after 1 ms for as long as the offset differs from the previous
                    // sample.
                    sendMessageDelayed(obtainMessage(messageWhat,
                            scrollView), 1)
                    lastScrollY = scrollView.scrollX
                    if (mChangeListener != null) {
                        mChangeListener?.onStateChanged(false)
                    }
                    scrollSettled = false
                }
            }
        }
    }
}
