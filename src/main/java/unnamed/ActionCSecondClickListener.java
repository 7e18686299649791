/*
 * Click listener that routes each click to the item handler of the ArticleListAdapter it was built
 * with.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ActionCSecondClickListener implements View.OnClickListener {
    private final HomeItemAdapter.ArticleListAdapter r;

    ActionCSecondClickListener(HomeItemAdapter.ArticleListAdapter r) {
        this.r = r;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // As in the other listeners, the GrowingIO agent sees the click before the adapter handles
        // it.
        VdsAgent.onClick(this, v);
        r.handleItemClick(v);
    }
}
