/*
 * Reports a page view named RedEnvelopeSuccessDialog, with the given extras map, each time the
 * attached dialog is shown.
 */
package com.cylerio.zxsq.ui.activity.company

import android.content.DialogInterface

import unnamed.PvReporter

internal class RedEnvelopeShowListener(
    private val map: HashMap<String, String>
) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        // Start and end both come from the current time, read by two separate calls.
        PvReporter.getInstance().reportPvWithExtras(
            System.currentTimeMillis(),
            System.currentTimeMillis(),
            "RedEnvelopeSuccessDialog",
            map
        )
    }
}
