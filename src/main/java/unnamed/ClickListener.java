/*
 * Reports each click's page name and event type, then passes the view down a chain of overridable
 * methods that ends in onTrackedClick, which is empty.
 */
package unnamed;

import android.view.View;

/**
 * 带统计的点击监听：先上报页面的点击事件，再调用子类覆写的回调
 */
public abstract class ClickListener implements View.OnClickListener {
    private final String pageName;
    private final String eventType;

    public ClickListener(String pageName, String eventType) {
        this.pageName = pageName;
        this.eventType = eventType;
    }

    @Override
    public void onClick(View v) {
        EventReporter.getInstance().reportEvent(pageName, eventType);
        onViewClick(v);
    }

    /**
     * Overriding any link in this chain keeps the call from reaching the later links unless the
     * override calls super.
     */
    public void onViewClick(View v) {
        onClicked(v);
    }

    public void onClicked(View v) {
        onViewClicked(v);
    }

    public void onViewClicked(View v) {
        onClickAction(v);
    }

    public void onClickAction(View v) {
        onTrackedClick(v);
    }

    public void onTrackedClick(View v) {
    }
}
