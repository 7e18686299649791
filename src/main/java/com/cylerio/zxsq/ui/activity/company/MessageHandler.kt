/*
 * ShareResultListener subclass that passes its flag to the parent and returns false for every
 * message.
 */
package com.cylerio.zxsq.ui.activity.company

import android.os.Message

import unnamed.ShareResultListener

class MessageHandler(flag: Boolean) : ShareResultListener(flag) {
    override fun onHandleMessage(msg: Message): Boolean {
        return false
    }
}
