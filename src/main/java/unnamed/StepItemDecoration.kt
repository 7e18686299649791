/*
 * Draws a horizontal step progress bar above a RecyclerView's items: one status icon per entry of
 * the step list, joined by connecting lines, with each child view shifted to sit centered under
 * its icon. The constructor turns dp and sp sizes into pixels and loads the three status bitmaps
 * once. getItemOffsets reserves icon-height space at the top of each item. onDraw then lays the
 * icons out left to right on every pass, recomputing the spacing from the parent's current width.
 * The line and text paint colors are reassigned for each step, so each step's drawing depends on
 * the branch chosen for it.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.support.v7.widget.RecyclerView
import android.text.TextPaint
import android.util.TypedValue
import android.view.View

import com.cylerio.api.bean.company.StepList
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication

/**
 * Function: 进度条自定义
 */
class StepItemDecoration(data: List<StepList>) : RecyclerView.ItemDecoration() {

    /**
     * Fixed at construction; each entry's is_complete and is_highlight flags pick its icon, digit
     * and colors.
     */
    private var steps: List<StepList> = data
    private val textPaint = TextPaint()
    private val bitmapPaint = Paint()
    private val linePaint = Paint()
    /**
     * Cursor reused across the loop: right holds the x of the next icon, left and right also bound
     * the connecting line, and top is either 0 (icon row) or the line's y.
     */
    private var stepRect: RectF = RectF()
    private var textRect: RectF = RectF()
    /**
     * In dp until init scales it by density, e.g. 10 * 2.0 = 20 px.
     */
    private var gap = 10
    private var strokeWidth = 1
    /**
     * Overwritten in onDraw from the parent's width before any use.
     */
    private var stepWidth = 10
    private var iconHeight = 10f
    private var iconWidth = 10f
    private var finishIcon: Bitmap? = null
    private var notStartIcon: Bitmap? = null
    private var waitIcon: Bitmap? = null

    init {
        val res = ZxsqApplication.getInstance().application.resources
        val scale = res.displayMetrics.density
        gap = (gap * scale).toInt()

        textPaint.color = Color.parseColor("#333333")
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, res.displayMetrics)
        textPaint.isAntiAlias = true
        textPaint.isFakeBoldText = true
        textPaint.textAlign = Paint.Align.CENTER

        bitmapPaint.isAntiAlias = true

        linePaint.color = Color.parseColor("#fecb0f")
        linePaint.strokeWidth = strokeWidth * scale
        linePaint.isAntiAlias = true

        finishIcon = BitmapFactory.decodeResource(res, R.drawable.company_order_status_finish)
        notStartIcon = BitmapFactory.decodeResource(res, R.drawable.company_order_status_not_start)
        waitIcon = BitmapFactory.decodeResource(res, R.drawable.company_order_status_wait)

        // Icon positions, the text box and the item offsets all use the finish icon's size, so the
        // three bitmaps are laid out as if equal in size; the size falls back to 0 if that bitmap
        // failed to decode.
        iconWidth = finishIcon?.width?.toFloat() ?: 0f
        iconHeight = finishIcon?.height?.toFloat() ?: 0f
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the top offset is set, leaving room for the icon row above every item.
        outRect.top = iconHeight.toInt()
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (steps.isEmpty()) return

        // Spreads the width left after padding, every icon and two gaps per joint over the n-1
        // joints; e.g. width 1000, gap 20, four steps, icon 40, no padding: (1000 - 120 - 160) / 3
        // = 240 px per line.
        stepWidth = ((parent.width - (steps.size - 1) * gap * 2 - steps.size * iconWidth -
                parent.paddingLeft - parent.paddingRight) / (steps.size - 1)).toInt()

        // Zero-width rect whose right edge, at the left padding, is the first icon's x.
        stepRect = RectF(parent.paddingLeft.toFloat(), 0f, parent.paddingLeft.toFloat(), iconHeight)
        textRect = RectF(0f, 0f, iconWidth, iconHeight)

        for ((i, stepList) in steps.withIndex()) {
            // Reset because the previous iteration left top at the line's y, and icons are drawn
            // at top.
            stepRect.top = 0f
            val text = (i + 1).toString()
            val fontMetricsInt = textPaint.fontMetricsInt
            // Vertically centers the digit in the icon box using the font's top and bottom
            // metrics.
            val baseline = (textRect.bottom + textRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2

            if (stepList.is_complete == 1) {
                //若步骤已完成, 直接绘制图标, 步骤数字不进行绘制
                canvas.drawBitmap(finishIcon, stepRect.right, stepRect.top, bitmapPaint)
                textPaint.color = Color.parseColor("#fecb0f")
                linePaint.color = if (isNextStepPending(i)) {
                    //若下一步骤未进行, 后面的横线为灰色
                    Color.parseColor("#e5e5e5")
                } else {
                    Color.parseColor("#fecb0f")
                }
            } else if (stepList.is_highlight == 1) {
                //若步骤未完成, 但是为当前步骤, 则绘制"等待"图标及步骤数字
                canvas.drawBitmap(waitIcon, stepRect.right, stepRect.top, bitmapPaint)
                textPaint.color = Color.parseColor("#fecb0f")
                linePaint.color = if (isNextStepPending(i)) {
                    //若下一步骤未进行, 后面的横线为灰色
                    Color.parseColor("#e5e5e5")
                } else {
                    Color.parseColor("#fecb0f")
                }
                canvas.drawText(text, stepRect.right + textRect.centerX(), baseline, textPaint)
            } else {
                //步骤未开始, 绘制未开始图标及步骤数字
                canvas.drawBitmap(notStartIcon, stepRect.right, stepRect.top, bitmapPaint)
                textPaint.color = Color.parseColor("#999999")
                linePaint.color = Color.parseColor("#e5e5e5")
                canvas.drawText(text, stepRect.right + textRect.centerX(), baseline, textPaint)
            }

            // Child 0 is never moved; for later steps child i, or the last child when fewer are
            // attached, is centered on this icon: icon at 300, icon width 40, view width 100 gives
            // x = 270 and a center of 320.
            if (i != 0) {
                //将对应的子视图与图标水平居中对齐
                val view = parent.getChildAt(if (i < parent.childCount) i else parent.childCount - 1)
                view.x = stepRect.right - (view.width - iconWidth) * 0.5f
            }
            // Advances past the icon and one gap; the line spans stepWidth at roughly mid icon
            // height, and none is drawn after the last step.
            stepRect.left = stepRect.right + iconWidth + gap
            stepRect.right = stepRect.left + stepWidth
            stepRect.top = (iconHeight - strokeWidth) * 0.5f
            if (i != steps.size - 1) {
                canvas.drawLine(stepRect.left, stepRect.top, stepRect.right, stepRect.top, linePaint)
            }
            // A second gap after the line gives the next icon's x, so each step advances iconWidth
            // + 2 * gap + stepWidth.
            stepRect.right += gap
        }

        scanChildren(canvas, parent)
    }

    private fun isNextStepPending(i: Int): Boolean {
        // Clamped to the last index, so for the last step it checks that step itself.
        val nextIndex = (if (i + 1 >= steps.size) steps.size - 1 else i + 1)
        val stepList = steps[nextIndex]
        return stepList.is_complete == 0 && stepList.is_highlight == 0
    }

    private fun scanChildren(canvas: Canvas, recyclerView: RecyclerView) {
        val width = recyclerView.width
        val count = recyclerView.childCount
        for (i in 0 until count) {
            recyclerView.getChildAt(i)
        }
    }
}
