/*
 * Holds the confirm button action for the discard-draft dialog, abandoning the draft by closing
 * the dialog, any open ReleaseDiaryActivity, and then the title page itself.
 */
package com.cylerio.zxsq.rebuild.ownerzone

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import unnamed.ActivityStack
import unnamed.MessageDialog2

internal class ConfirmDiscardListener(private val dialog: MessageDialog2,
                                      private val activity: ReleaseDiaryTitleActivity) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View) {
        VdsAgent.onClick(this, view)
        dialog.dismiss()
        // This is the same cleanup the title page does on a plain back press with nothing typed,
        // so both exits leave no diary editor behind.
        ActivityStack.getInstance().finishActivity(ReleaseDiaryActivity::class.java)
        activity.finish()
    }
}
