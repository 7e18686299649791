/*
 * Click listener that passes the click to the VdsAgent tracking hook and then finishes
 * CompanyDetailActivity through the shared ActivityStack.
 */
package com.cylerio.zxsq.ui.activity.company

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

import unnamed.ActivityStack

internal object ActivityLaunchClickListener : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v);
        ActivityStack.getInstance().finishActivity(CompanyDetailActivity::class.java)
    }
}
