package unnamed;

import android.widget.RadioGroup;

/**
 * Radio-group listener that reports the page's event first, then calls the subclass's
 * {@link #onChecked(RadioGroup, int)} (like {@link ClickListener} for clicks).
 */
public abstract class CheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final String pageName;
    private final String eventType;

    public CheckedListener(String pageName, String eventType) {
        this.pageName = pageName;
        this.eventType = eventType;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        EventReporter.getInstance().reportEvent(pageName, eventType);
        onChecked(group, checkedId);
    }

    public abstract void onChecked(RadioGroup group, int checkedId);
}
