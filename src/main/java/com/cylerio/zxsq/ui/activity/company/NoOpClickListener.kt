/*
 * Click listener whose only action is forwarding the click to the VdsAgent tracking hook.
 */
package com.cylerio.zxsq.ui.activity.company

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * 空点击监听器
 */
internal object NoOpClickListener : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
    }
}
