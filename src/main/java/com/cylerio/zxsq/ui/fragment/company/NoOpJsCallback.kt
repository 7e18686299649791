/*
 * Title listener that discards every title, given to the case WebView's bridge.
 */
package com.cylerio.zxsq.ui.fragment.company

import com.cylerio.zxsq.rebuild.h5test.JavaScriptInterface

internal object NoOpJsCallback : JavaScriptInterface.TitleListener {
    override fun onTitle(str: String?) {
        // Intentionally empty.
    }
}
