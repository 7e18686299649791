/*
 * Lays out its children in a row and tries to keep one chosen child visually centred across the
 * full width. onMeasure finds that child by the id read in parseAttributes, then sums the widths
 * of the visible children on each side of it. It either centres the child's text when nothing sits
 * beside it, or writes left or right margins into its LinearLayout params to offset the other
 * children. The normal LinearLayout measure always runs afterwards, so the margins set in a pass
 * take effect in that same pass.
 */
package com.cylerio.zxsq.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.cylerio.hz.R

class AbsCenterLayout : LinearLayout {

    /**
     * Position of the centred child, recomputed on each measure.
     */
    var index: Int = -1
    /**
     * View id of the child to centre, or -1 when the attribute is not set.
     */
    var childId: Int = -1


    constructor (context: Context, attrs: AttributeSet) : super(context, attrs) {
        parseAttributes(attrs)
    }

    constructor (context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        parseAttributes(attrs)
    }

    /**
     * Reads the first attribute of the AbsCenterLayout styleable as a resource id. Both
     * constructors call it, so childId is set before the first measure.
     */
    fun parseAttributes(attrs: AttributeSet) {
        val array = getContext().obtainStyledAttributes(attrs, R.styleable.AbsCenterLayout)
        childId = array?.getResourceId(0, -1) ?: -1
        array.recycle()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            val w = View.MeasureSpec.getSize(widthMeasureSpec)
            View.MeasureSpec.getSize(heightMeasureSpec)
            val count = childCount
            var centerV: View? = null
            var lw: Int
            var rw: Int
            lw = 0
            rw = lw
            // Starts at 0, so if no child's id matches childId, the first child is treated as the
            // centre one.
            index = 0
            if (count > 0) {
                // Half the available width, used as the space each side has when only one side
                // holds other children.
                val sw = w * 0.5F

                (0 until count).forEach { i ->
                    val v = getChildAt(i)
                    if (v.id == childId) {
                        index = indexOfChild(v)
                    }
                }
                if (index >= 0) {
                    // get
                    (0 until count).forEach { i ->
                        val v = getChildAt(i)
                        // Each child is measured with the parent's specs so its width can be
                        // summed; only VISIBLE children count towards lw, rw or the centre.
                        measureChild(v, widthMeasureSpec, heightMeasureSpec)
                        val vw = v.measuredWidth
                        if (v.visibility == View.VISIBLE) {
                            if (i < index) {
                                lw += vw
                            } else if (i > index) {
                                rw += vw
                            } else {
                                centerV = v
                            }
                        }
                    }
                    // With no visible neighbours on either side, a TextView centre child only
                    // needs its text centred; its margins are left unchanged.
                    if (lw + rw == 0) {
                        if (centerV is TextView) {
                            val tv = centerV as TextView
                            tv.gravity = Gravity.CENTER_HORIZONTAL
                        }
                    } else {
                        // set
                        val vlp = centerV?.layoutParams
                        val lp = if (vlp is LayoutParams) vlp else null
                        var cw: Int
                        // A weighted child's measured width may include extra space shared out by
                        // weight, so for a ViewGroup the natural width of its visible children is
                        // summed instead; a weighted non-ViewGroup counts as 0 wide.
                        if (lp != null && lp.weight > 0) {
                            cw = if (centerV is ViewGroup) sumVisibleChildWidth(centerV as? ViewGroup) else 0
                        } else {
                            cw = centerV?.measuredWidth ?: 0
                        }
                        val centerX = cw * 0.5F
                        // Only the right side is occupied: w=1000, rw=200 and cw=400 give centerX
                        // 200 < dwr 300, so leftMargin=200 balances the right block; if the child
                        // is too wide, a 10dp margin is used instead.
                        if (lw == 0) {
                            val dwr = sw - rw
                            if (centerX < dwr) {
                                lp?.leftMargin = rw
                            } else {
                                lp?.leftMargin = (10 * this.resources.displayMetrics.density).toInt()
                            }
                        } else if (rw == 0) {
                            val dwl = sw - lw
                            if (centerX < dwl) {
                                lp?.rightMargin = lw
                            } else {
                                lp?.rightMargin = (10 * this.resources.displayMetrics.density).toInt()
                            }
                        } else {
                            // Both sides are occupied: the margin goes on the narrower side and
                            // equals the difference, e.g. lw=300 and rw=100 give rightMargin=200.
                            // Equal sides get 10dp on both.
                            if (lw > rw) {
                                lp?.rightMargin = lw - rw
                            } else if (lw < rw) {
                                lp?.leftMargin = rw - lw
                            } else if (lw == rw) {
                                lp?.leftMargin = (10 * this.resources.displayMetrics.density).toInt()
                                lp?.rightMargin = (10 * this.resources.displayMetrics.density).toInt()
                            }
                        }
                        if (lp != null && centerV != null) {
                            centerV?.layoutParams = lp
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
        // Runs even when the block above throws, because exceptions there are caught and ignored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    /**
     * Returns the sum of the unconstrained widths of vg's visible children, or 0 for a null or
     * empty group.
     */
    private fun sumVisibleChildWidth(vg: ViewGroup?): Int {
        var w = 0
        val count = vg?.getChildCount() ?: 0
        (0 until count).forEach{index ->
            val v = vg?.getChildAt(index)
            if(v != null && v.visibility == View.VISIBLE){
                // UNSPECIFIED on both axes lets each child report its natural size, whatever the
                // parent's bounds.
                v.measure(View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                val vw = v.measuredWidth
                w += vw
            }
        }
        return w
    }


}
