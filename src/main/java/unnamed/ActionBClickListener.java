/*
 * Click listener that hands every click on a view to the RecommendAdapter given at construction.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ActionBClickListener implements View.OnClickListener {
    private final HomeItemAdapter.RecommendAdapter r;

    ActionBClickListener(HomeItemAdapter.RecommendAdapter r) {
        this.r = r;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The GrowingIO agent is told of the click before the adapter handles it.
        VdsAgent.onClick(this, v);
        r.handleClick(v);
    }
}
