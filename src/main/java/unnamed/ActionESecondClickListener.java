/*
 * Click listener that passes each click to the order handler of the OrderCompanyAdapter given at
 * construction.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ActionESecondClickListener implements View.OnClickListener {
    private final HomeItemAdapter.OrderCompanyAdapter r;

    ActionESecondClickListener(HomeItemAdapter.OrderCompanyAdapter r) {
        this.r = r;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The GrowingIO agent records the click before the adapter reacts to it.
        VdsAgent.onClick(this, v);
        r.handleOrderClick(v);
    }
}
