// Stand-in for ConvenientBanner 2.0.x Holder (not served): creates a page's view and binds its item (the library's UpdateUI).
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void updateView(Context context, int position, T data);
}
