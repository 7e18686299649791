/*
 * Share listener that passes on the toast flag and handles no messages itself.
 */
package com.cylerio.zxsq.ui.activity.company

import android.os.Message

import unnamed.ShareResultListener

class ShareResultHandler(pShowResultToast: Boolean) : ShareResultListener(pShowResultToast) {
    override fun onHandleMessage(pMsg: Message): Boolean {
        // Returning false leaves every message unhandled here.
        return false
    }

}
