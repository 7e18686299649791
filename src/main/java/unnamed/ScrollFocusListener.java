/*
 * Click listener that, after the VdsAgent click hook, hands the clicked view and the held
 * ScrollView to NewEvaluationActivity.scrollToBottom. How the scroll behaves is decided by that
 * activity.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;

public final class ScrollFocusListener implements View.OnClickListener {
    private final NewEvaluationActivity activity;
    private final ScrollView scrollView;

    public ScrollFocusListener(NewEvaluationActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.scrollToBottom(scrollView, v);
    }
}
