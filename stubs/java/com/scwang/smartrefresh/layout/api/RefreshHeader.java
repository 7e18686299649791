// Stand-in for SmartRefreshLayout 1.0.x RefreshHeader (not served): the view shown above the content while pulling down.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
