/*
 * A click listener that sends one fixed monitor record to the shared reporter on every click; the
 * record is either passed in or built once from a page and a description.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.zxsq.http.bean.Monitor;

/**
 * 加载失败页上“反馈问题”的点击：把这次失败的监控记录上报
 */
public class MonitorClickListener implements View.OnClickListener {

    private final Monitor monitor;

    public MonitorClickListener(Monitor monitor) {
        this.monitor = monitor;
    }

    public MonitorClickListener(String page, String desc) {
        this(new Monitor.Builder().page(page).desc(desc).build());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        MonitorReporter.getInstance().report(monitor);
    }
}
