/*
 * A shared single instance for views that need a click listener that does nothing.
 */
package com.cylerio.zxsq.ui.activity.company

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
