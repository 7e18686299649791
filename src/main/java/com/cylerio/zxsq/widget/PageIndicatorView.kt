/*
 * Draws one circle per adapter page, centred as a group, and redraws when the attached pager
 * selects a page. Nothing is drawn when there is no pager, no adapter, or fewer than two pages.
 */
package com.cylerio.zxsq.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

/**
 * A row of dots, one for each page of the ViewPager it is set to; the dot of the current page is
 * drawn opaque.
 */
class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 3 * resources.displayMetrics.density
    private val gap = 6 * resources.displayMetrics.density
    private var viewPager: ViewPager? = null

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            invalidate()
        }
    }

    /**
     * Removes the listener from the previous pager, so the old pager no longer triggers redraws.
     */
    fun setViewPager(pager: ViewPager) {
        viewPager?.removeOnPageChangeListener(pageListener)
        viewPager = pager
        pager.addOnPageChangeListener(pageListener)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pager = viewPager ?: return
        val count = pager.adapter?.count ?: 0
        if (count <= 1) return
        // Example at density 2: radius 6 and gap 12 with three pages give 36 + 24 = 60px. In a
        // 200px-wide view the centres fall at 76, 100 and 124.
        val width = count * 2 * radius + (count - 1) * gap
        var cx = (getWidth() - width) / 2 + radius
        val cy = height / 2f
        for (i in 0 until count) {
            // Dots for other pages use alpha 102 of 255, which is white at about 40% opacity.
            paint.color = if (i == pager.currentItem) Color.WHITE else Color.argb(102, 255, 255, 255)
            canvas.drawCircle(cx, cy, radius, paint)
            cx += 2 * radius + gap
        }
    }
}
