/*
 * Draws a horizontal line of a set colour and height under each item of a vertical RecyclerView
 * except the last. getItemOffsets makes room for the line below each item, and onDraw paints a
 * rectangle into that space. Both use the adapter's item count to leave the last item without a
 * line. Instances come only from Builder, because the constructor is private.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 纵向列表的分割线：画在两项之间（最后一项下面不画），左右留出 margin。
 */
class DividerDecoration private constructor(color: Int, private val margin: Int, private val height: Int) : RecyclerView.ItemDecoration() {

    /**
     * FILL style makes drawRect paint a solid bar rather than an outline.
     */
    private val paint = Paint().apply {
        this.color = color
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Only the bottom edge gets an offset. With 3 items, positions 0 and 1 get height px below
        // them and position 2 gets none; an empty adapter gives count-1 = -1, so no item gets an
        // offset.
        outRect.set(0, 0, 0, if (position < count - 1) height else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        val left = parent.paddingLeft + margin
        val right = parent.width - parent.paddingRight - margin
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Same cut-off as getItemOffsets, so the line is drawn only where space was reserved.
            if (parent.getChildAdapterPosition(child) >= count - 1) continue
            // The line starts below the child's bottom margin and fills height px, the gap that
            // getItemOffsets added.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + height).toFloat(), paint)
        }
    }

    /**
     * Defaults are colour 0, which is fully transparent, no side margin, and a 1 px line, so call
     * color() for the line to show.
     */
    class Builder(private val context: Context) {
        private var color: Int = 0
        private var margin: Int = 0
        private var height: Int = 1

        fun color(color: Int): Builder {
            this.color = color
            return this
        }

        /**
         * 左右留白（像素）
         */
        fun margin(margin: Int): Builder {
            this.margin = margin
            return this
        }

        /**
         * 线高（像素）
         */
        fun height(height: Int): Builder {
            this.height = height
            return this
        }

        fun build(): DividerDecoration = DividerDecoration(color, margin, height)
    }
}
