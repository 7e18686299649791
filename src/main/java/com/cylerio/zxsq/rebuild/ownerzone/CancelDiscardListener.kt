/*
 * Holds the cancel button action for the discard-draft dialog, closing only that dialog and
 * leaving the title page and any diary editor open.
 */
package com.cylerio.zxsq.rebuild.ownerzone

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import unnamed.MessageDialog2

internal class CancelDiscardListener(private val dialog: MessageDialog2) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View) {
        VdsAgent.onClick(this, view)
        dialog.dismiss()
    }
}
