package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.zxsq.ui.fragment.home.HomeMainOldFragment;

/**
 * Click listener that reports each click to the GrowingIO agent and then forwards the clicked view
 * to the fragment's onGroupBuyGo.
 */
public final class HomeFragmentTapListener implements View.OnClickListener {
    private final HomeMainOldFragment homeFragment;

    public HomeFragmentTapListener(HomeMainOldFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported before the fragment handles it.
        VdsAgent.onClick(this, view);
        homeFragment.onGroupBuyGo(view);
    }
}
