/*
 * Reports a RedEnvelopeSuccessDialog page view with the given extras whenever the dialog shows,
 * using the current time as both timestamps.
 */
package com.cylerio.zxsq.ui.fragment.company

import android.content.DialogInterface

import unnamed.PvReporter

/**
 * 红包成功弹窗显示监听
 */
internal class RedEnvelopeShowListener(private val map: HashMap<String, Any>) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        PvReporter.getInstance().reportPvWithExtras(System.currentTimeMillis(), System.currentTimeMillis(), "RedEnvelopeSuccessDialog", map)
    }

}
