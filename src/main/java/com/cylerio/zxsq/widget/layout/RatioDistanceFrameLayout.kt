/*
 * Places children at distances from its edges that are set as fractions of its own size. Each
 * child's RatioDistanceLayoutParams reads four edge ratios, or one shared ratio, from XML when it
 * is inflated. onLayout first lets FrameLayout place the children normally. It then moves each
 * non-GONE child with these params, writing the computed margins back into the params and clamping
 * so the child stays within the bounds.
 */
package com.cylerio.zxsq.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import com.cylerio.hz.R

/**
 * 根据布局的距离Margin按比计算，距离边界位置
 */
class RatioDistanceFrameLayout : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val w = this.width
        val h = this.height
        // Nothing to place when there are no children or the layout has no size yet.
        if (childCount == 0 || (h == 0 && w == 0)) {
            return
        }
        // Positions are recomputed on every layout pass, since the normal FrameLayout placement
        // above resets the children.
        run {
            for (i in 0 until childCount) {
                val v = getChildAt(i)
                if (v.visibility == GONE) {
                    continue
                }
                // max
                val maxLeft = w - v.width
                val maxTop = h - v.height
                // default
                var childLeft = v.left
                var childTop = v.top
                var childRight = v.right
                var childBottom = v.bottom
                val lp = v.layoutParams

                // Children whose params are not RatioDistanceLayoutParams keep the position
                // FrameLayout gave them.
                if (lp is RatioDistanceLayoutParams) {
                    // top height
                    if (lp.topRatio != 0f) {
                        // e.g. h=1000 and topRatio=0.2 give top 200; a 900-tall child would
                        // overflow, so it is moved up to maxTop=100.
                        lp.topMargin = (h * lp.topRatio).toInt()
                        childTop = lp.topMargin
                        if (childTop + v.height > h) {
                            childTop = maxTop
                        }
                        childBottom = childTop + v.height
                    }
                    // bottom height
                    if (lp.bottomRatio != 0f) {
                        lp.bottomMargin = (h * lp.bottomRatio).toInt()
                        if (lp.bottomMargin > maxTop) {
                            // e.g. h=1000, a 300-tall child and bottomRatio=0.8 give 800 > maxTop
                            // 700, so the margin becomes 700 and the child sits at top 0.
                            lp.bottomMargin = maxTop
                        }
                        childBottom = h - lp.bottomMargin
                        childTop = childBottom - v.height
                    }

                    // left width
                    if (lp.leftRatio != 0f) {
                        lp.leftMargin = (w * lp.leftRatio).toInt()
                        childLeft = lp.leftMargin
                        if (childLeft + v.width > w) {
                            childLeft = maxLeft
                        }
                        childRight = childLeft + v.width
                    }
                    // right width
                    if (lp.rightRatio != 0f) {
                        lp.rightMargin = (w * lp.rightRatio).toInt()
                        if (lp.rightMargin > maxLeft) {
                            lp.rightMargin = maxLeft
                        }
                        childRight = w - lp.rightMargin
                        childLeft = childRight - v.width
                    }
                    // Sets the final bounds directly; the child's measured size is kept and only
                    // its position changes.
                    v.layout(childLeft, childTop, childRight, childBottom)
                }
            }
        }
    }


    /**
     * Only the ratio params count as valid for children of this layout.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is RatioDistanceFrameLayout.RatioDistanceLayoutParams
    }

    /**
     * Children inflated from XML get ratio params, so their ratio attributes are read.
     */
    override fun generateLayoutParams(attrs: AttributeSet): FrameLayout.LayoutParams {
        return RatioDistanceFrameLayout.RatioDistanceLayoutParams(context, attrs)
    }

    /**
     * Edge ratios are read only here and cannot be changed from outside the class.
     */
    class RatioDistanceLayoutParams(context: Context, attrs: AttributeSet) : FrameLayout.LayoutParams(context, attrs) {
        var topRatio: Float = 0.toFloat()
            private set
        var bottomRatio: Float = 0.toFloat()
            private set
        var leftRatio: Float = 0.toFloat()
            private set
        var rightRatio: Float = 0.toFloat()
            private set

        init {
            val array = context.obtainStyledAttributes(attrs, R.styleable.RatioDistanceFrameLayout_Layout)
            topRatio = array.getFloat(R.styleable.RatioDistanceFrameLayout_Layout_layout_rd_rn_top_ratio, 0f)
            bottomRatio = array.getFloat(R.styleable.RatioDistanceFrameLayout_Layout_layout_rd_rn_bottom_ratio, 0f)
            leftRatio = array.getFloat(R.styleable.RatioDistanceFrameLayout_Layout_layout_rd_rn_left_ratio, 0f)
            rightRatio = array.getFloat(R.styleable.RatioDistanceFrameLayout_Layout_layout_rd_rn_right_ratio, 0f)
            // A positive shared ratio replaces all four edge ratios; 0 or less leaves the separate
            // values in place.
            var ratio = array.getFloat(R.styleable.RatioDistanceFrameLayout_Layout_layout_rd_rn_ratio, 0f)
            if(ratio > 0){
                topRatio = ratio
                bottomRatio = ratio
                leftRatio = ratio
                rightRatio = ratio
            }

            // Each ratio above 1 is reduced to its fractional part, e.g.
            // 1.3 becomes 0.3.
            if (topRatio > 1) {
                topRatio = topRatio - topRatio.toInt()
            }
            if (bottomRatio > 1) {
                bottomRatio = bottomRatio - bottomRatio.toInt()
            }
            if (leftRatio > 1) {
                leftRatio = leftRatio - leftRatio.toInt()
            }
            if (rightRatio > 1) {
                rightRatio = rightRatio - rightRatio.toInt()
            }
            array.recycle()
        }
    }
}
