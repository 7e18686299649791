/*
 * Callback with a plain click method and an item-click method, each receiving a View.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.instrumentation.Instrumented;

public interface ItemClickListener2 {
    @Instrumented
    void onClick(View v);
    void onItemClick(View demosCategory);
}
