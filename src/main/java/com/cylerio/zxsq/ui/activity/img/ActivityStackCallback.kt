/*
 * Opens the company order flow on the top activity once an order succeeds, and ignores errors.
 */
package com.cylerio.zxsq.ui.activity.img

import unnamed.OrderCallback
import unnamed.OrderPhonePopManager
import unnamed.ActivityStack

class ActivityStackCallback : OrderCallback {
    override fun onSuccess() {
        OrderPhonePopManager.startCompanyOrder(ActivityStack.getInstance().topActivity)
    }

    override fun onError(msg: String) {

    }
}
