/*
 * Click listener that first hands the click to the GrowingIO agent, then reports its page and
 * function names, then runs a chain of three overridable hooks.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点击时先上报“页面-功能”事件，再交给子类处理。子类覆盖 onTrackClick、onTrackedClick 或
 * onViewClick 之一即可：默认实现依次转给下一个。
 */
public class TrackClickListener implements View.OnClickListener {

    private final String pageName;
    private final String funcName;

    public TrackClickListener(String pageName, String funcName) {
        this.pageName = pageName;
        this.funcName = funcName;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Reporting comes before any subclass code, so the event is sent even if the handler later
        // fails.
        EventReporter.getInstance().reportEvent(pageName, funcName);
        onTrackClick(v);
    }

    public void onTrackClick(View v) {
        onTrackedClick(v);
    }

    public void onTrackedClick(View v) {
        onViewClick(v);
    }

    /**
     * With this empty default, a subclass that overrides nothing only reports.
     */
    public void onViewClick(View v) {
    }
}
