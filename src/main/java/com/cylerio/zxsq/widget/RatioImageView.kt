/*
 * An ImageView whose height comes from its width through a ratio string such as "3:4". The string
 * is taken from the first RatioImageView styleable attribute or from setRatio. Parsing works as in
 * MaxLinearLayout: the parts between colons become floats. With fewer than two parts, onMeasure
 * leaves measuring to ImageView.
 */
package com.cylerio.zxsq.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.cylerio.hz.R

class RatioImageView : ImageView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        parseAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        parseAttributes(attrs)
    }

    var ratio: MutableList<Float> = mutableListOf()

    fun parseAttributes(attrs: AttributeSet?) {

        if (attrs != null) {
            val dimens =
                    context.obtainStyledAttributes(attrs, R.styleable.RatioImageView)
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
     * Width is the size of widthMeasureSpec, and the height is the width times ratio[1]/ratio[0].
     * For "3:4" at 300 px, m is 0.75 and maxHeight is 300/0.75 = 400; for "4:3" it is 300*0.75 =
     * 225.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio.size > 1) {
            val widthMode = View.MeasureSpec.getMode(heightMeasureSpec)
            val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)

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
                (widthSize * m).toInt()
            } else {
                (widthSize / m).toInt()
            }

            // The mode used for the height comes from heightMeasureSpec, and on this path the
            // drawable's own size is never consulted.
            setMeasuredDimension(widthSize,MeasureSpec.makeMeasureSpec(maxHeight, widthMode));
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
