/*
 * Keeps the last state passed to either setExpanded overload so getExpanded can return it. The
 * field starts false and changes only through those two calls.
 */
package com.cylerio.zxsq.widget.actionbar

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.util.AttributeSet

class MyAppBarLayout : AppBarLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var expanded = false

    fun getExpanded(): Boolean {
        return expanded
    }

    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        super.setExpanded(expanded)
    }

    override fun setExpanded(expanded: Boolean, animate: Boolean) {
        this.expanded = expanded
        super.setExpanded(expanded, animate)
    }
}
