package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.zxsq.ui.fragment.home.HomeMainOldFragment;

/**
 * Stateless click listener that reports each click to the GrowingIO agent and then calls the
 * fragment's static noopClick.
 */
public final class HomeStaticClickListener implements View.OnClickListener {
    /**
     * Single shared instance; the private constructor prevents creating others.
     */
    public static final View.OnClickListener instance = new HomeStaticClickListener();

    private HomeStaticClickListener() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        HomeMainOldFragment.noopClick(v);
    }
}
