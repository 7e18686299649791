/*
 * Inflates item_case_info into itself, then sets the type label, content text, content length cap
 * and type icon from the CompanyCaseItem styled attributes. setContent replaces the content text
 * later.
 */
package com.cylerio.zxsq.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.text.InputFilter

import com.cylerio.hz.R

import kotlinx.android.synthetic.main.item_case_info.view.*

class CompanyCaseItem : FrameLayout {

    constructor(context: Context?, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context?, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        View.inflate(context, R.layout.item_case_info, this)
        val typedArr = context?.obtainStyledAttributes(attr, R.styleable.CompanyCaseItem)
        // Styleable indexes read here: 3 is the type text, 0 the content, 1 the length cap and 2
        // the icon. If these are missing, the view falls back to "", 10 characters and
        // ic_case_house.
        val typeText = typedArr?.getString(3) ?: ""
        typeTv?.text = typeText
        val contentText = typedArr?.getString(0) ?: ""
        contentTv?.text = contentText
        val contentLength = typedArr?.getInt(1, 10) ?: 10
        // The filter is set after the first text, so only later text, such as from setContent, is
        // cut to contentLength characters.
        contentTv?.filters = arrayOf(InputFilter.LengthFilter(contentLength))
        val iconDrawable: Drawable = typedArr?.getDrawable(2)
                ?: resources.getDrawable(R.drawable.ic_case_house)
        typeTv.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)
        // Recycled after the last read, since the typed array can't be used once released.
        typedArr?.recycle()
    }

    fun setContent(content: String) {
        contentTv?.text = content
    }
}
