/*
 * A LinearLayout that, after each measure, sizes its text child to maxLines lines when the text
 * runs longer, or to all of its lines otherwise. It shows the arrow child only in the longer case.
 * The arrow's click flips the expanded flag and resizes the text, and later measures keep the
 * height that matches the flag.
 */
package com.cylerio.zxsq.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import unnamed.DisplayUtils

class ExpandableTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    /**
     * 显示内容的文本
     */
    private lateinit var textView: TextView
    /**
     * 展开和收起按钮的箭头资源
     */
    private lateinit var openButton: ImageView
    private var expanded: Boolean = false
    private var lineCount: Int = 0
    private val maxLines: Int = 3 // 默认为3

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children are bound by position, so the layout must put a TextView first and an ImageView
        // second, or the casts throw.
        textView = getChildAt(0) as TextView
        openButton = getChildAt(1) as ImageView
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after each measure, because TextView.lineCount is 0 until the text has a layout.
        updateLayout()
    }

    private fun updateLayout() {
        lineCount = textView.lineCount
        if (lineCount <= maxLines) {
            openButton.visibility = View.GONE
            applyPadding()
        } else {
            openButton.visibility = View.VISIBLE
        }
        // Height is lineHeight times lines. With lineHeight 40 px, 5 lines give 120 px collapsed
        // and 200 px expanded, and 2 lines give 80 px with the arrow hidden.
        if (lineCount <= maxLines) {
            textView.height = textView.lineHeight * textView.lineCount
        } else {
            // The inequality checks skip setting a height that is already right, since each set
            // requests another layout.
            if (expanded && textView.height != lineCount * textView.lineHeight) {
                textView.height = textView.lineHeight * textView.lineCount
            } else if (!expanded && textView.height != maxLines * textView.lineHeight) {
                textView.height = textView.lineHeight * maxLines
            }
        }

        // The listener is set again on every measure pass.
        openButton.setOnClickListener {
            if (expanded) {
                // 收起状态
                textView.height = textView.lineHeight * maxLines
                openButton.visibility = View.GONE
                expanded = false
            } else {
                // 展开状态
                textView.height = textView.lineHeight * textView.lineCount
                openButton.visibility = View.VISIBLE
                applyPadding()
                expanded = true
            }
        }
    }

    private fun applyPadding() {
        // 12 dp is converted to pixels and applied to all four sides.
        val padding = DisplayUtils.dipToPx(context, 12f)
        setPadding(padding, padding, padding, padding)
    }

}
