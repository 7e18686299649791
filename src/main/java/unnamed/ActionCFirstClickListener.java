/*
 * Click listener that routes each click to the company handler of the ArticleListAdapter it was
 * built with.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ActionCFirstClickListener implements View.OnClickListener {
    private final HomeItemAdapter.ArticleListAdapter r;

    ActionCFirstClickListener(HomeItemAdapter.ArticleListAdapter r) {
        this.r = r;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The GrowingIO agent is told of the click first, and the adapter call follows.
        VdsAgent.onClick(this, v);
        r.handleCompanyClick(v);
    }
}
