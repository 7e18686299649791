package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.zxsq.ui.fragment.home.HomeMainOldFragment;

/**
 * Click listener that reports each click to the GrowingIO agent and then forwards the clicked view
 * to the fragment's hideGroupBuy.
 */
public final class HomeFragmentClickListener implements View.OnClickListener {
    private final HomeMainOldFragment homeFragment;

    public HomeFragmentClickListener(HomeMainOldFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported before the fragment reacts to it.
        VdsAgent.onClick(this, view);
        homeFragment.hideGroupBuy(view);
    }
}
