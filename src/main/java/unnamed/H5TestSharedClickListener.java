/*
 * One shared instance, needing no activity, sends every click to the static H5TestActivity.clearIp
 * with the clicked view, after VdsAgent.onClick records it.
 */
package unnamed;

import android.view.View;

import com.cylerio.zxsq.rebuild.h5test.H5TestActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * H5TestActivity 的点击：clearIp。
 */
public final class H5TestSharedClickListener implements View.OnClickListener {

    public static final H5TestSharedClickListener INSTANCE = new H5TestSharedClickListener();

    private H5TestSharedClickListener() {
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        H5TestActivity.clearIp(v);
    }
}
