/*
 * Click listener for a comment row's area label: it reports the click to VdsAgent, then asks the
 * adapter to rebind the comment at the position captured when the listener was made.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AreaClickListener implements View.OnClickListener {
    private final int position;
    private final ProductCommentAdapter3 adapter;

    AreaClickListener(ProductCommentAdapter3 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.onAreaClick(position, v);
    }
}
