/*
 * Each check change first reports the page name and event type to EventReporter, then passes the
 * same button and state to onItemCheckedChanged.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * 带统计的选中监听：先上报页面的事件，再调用子类的回调
 */
public abstract class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final String pageName;
    private final String eventType;

    public CheckedChangeListener(String pageName, String eventType) {
        this.pageName = pageName;
        this.eventType = eventType;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        EventReporter.getInstance().reportEvent(pageName, eventType);
        onItemCheckedChanged(button, isChecked);
    }

    public abstract void onItemCheckedChanged(CompoundButton button, boolean check);
}
