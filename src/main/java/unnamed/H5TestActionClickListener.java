/*
 * Passes each click on the bound view to the activity's showIp with that view, first handing it to
 * VdsAgent.onClick so the GrowingIO SDK records the click.
 */
package unnamed;

import android.view.View;

import com.cylerio.zxsq.rebuild.h5test.H5TestActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * H5TestActivity 的点击：showIp。
 */
public final class H5TestActionClickListener implements View.OnClickListener {

    private final H5TestActivity activity;

    public H5TestActionClickListener(H5TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.showIp(v);
    }
}
