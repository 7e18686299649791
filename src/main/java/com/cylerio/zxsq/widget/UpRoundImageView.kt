/*
 * Clips an ImageView's drawing to a rectangle with its two top corners rounded by 10 dp, before
 * the image itself is drawn.
 */
package com.cylerio.zxsq.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import unnamed.DisplayUtils

class UpRoundImageView : ImageView {

    /**
     * Property initializers run after the superclass constructor, so context is available here.
     * radius must stay declared above cornerRadii, which reads it during initialization.
     */
    private val radius:Float = DisplayUtils.dipToPx(context, 10f).toFloat()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     *  左上角，右上角，右下角，左下角
     */
    private val cornerRadii = floatArrayOf(radius, radius, radius, radius, 0F, 0F, 0F, 0F)

    override fun onDraw(canvas: Canvas) {
        val path = Path()
        val width = this.width
        val height = this.height
        path.addRoundRect(RectF(0F,0F,width.toFloat(),height.toFloat()), cornerRadii, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
