/*
 * Limits a LinearLayout's height by its width, using a ratio string such as "16:9". The string
 * comes from the first MaxLinearLayout styleable attribute or from setRatio. parseAttributes and
 * setRatio both split it on colons into the ratio list. onMeasure changes the height spec only
 * when at least two numbers were parsed; otherwise LinearLayout measures as usual.
 */
package com.cylerio.zxsq.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cylerio.hz.R

class MaxLinearLayout : LinearLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        parseAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        parseAttributes(attrs)
    }

    var ratio: MutableList<Float> = mutableListOf()

    /**
     * Each colon-separated part goes through toFloat, so a part that isn't a number throws
     * NumberFormatException during construction. When the attribute is missing, getString gives
     * null and ratio stays empty.
     */
    fun parseAttributes(attrs: AttributeSet?) {

        if (attrs != null) {
            val dimens =
                    context.obtainStyledAttributes(attrs, R.styleable.MaxLinearLayout)
            val ratioStr = dimens.getString(0)
            dimens.recycle()
            val ratiols = ratioStr?.split(":") ?: listOf()
            ratio.clear()
            if (!ratiols.isEmpty()) {
                ratiols.forEach {
                    ratio.add(it.toFloat())
                }
            }
        } else {
            ratio.clear()
        }
    }


    /**
     * widthMode and widthSize come from heightMeasureSpec, and heightSize comes from
     * widthMeasureSpec. Both branches give a limit of the width size times ratio[1]/ratio[0]. For
     * "2:1" at 400 px, m is 0.5 and the limit is 200; for "1:2" it is 400/0.5 = 800; equal parts
     * give the width itself.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio.size > 1) {
            val widthMode = MeasureSpec.getMode(heightMeasureSpec)
            var widthSize = MeasureSpec.getSize(heightMeasureSpec)
            val heightSize = MeasureSpec.getSize(widthMeasureSpec)

            val min:Float
            val max:Float
            if (ratio[0] > ratio[1]) {
                min = ratio[1]
                max = ratio[0]
            } else {
                min = ratio[0]
                max = ratio[1]
            }

            val m = min / max

            val maxHeight = if (ratio[0] > ratio[1]) {
                (heightSize * m).toInt()
            } else {
                (heightSize / m).toInt()
            }

            // All three modes get the same clamp, so the height size passed on never exceeds the
            // limit, and the height mode is kept.
            if ((widthMode == MeasureSpec.EXACTLY) && (widthSize > maxHeight)) {
                widthSize = maxHeight
            }

            if ((widthMode == MeasureSpec.UNSPECIFIED) && widthSize > maxHeight) {
                widthSize = maxHeight
            }
            if ((widthMode == MeasureSpec.AT_MOST) && widthSize > maxHeight) {
                widthSize = maxHeight
            }


            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(widthSize, widthMode))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun setRatio(ratioStr: String) {
        val ratiols = ratioStr.split(":")
        ratio.clear()
        if (!ratiols.isEmpty()) {
            ratiols.forEach {
                ratio.add(it.toFloat())
            }
        }
    }
}
