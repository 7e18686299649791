package unnamed;

import android.view.View;

/**
 * Focus listener that reports the page's event first, then calls the subclass's
 * {@link #onFocusChanged(View, boolean)} (like {@link ClickListener} for clicks).
 */
public abstract class FocusListener implements View.OnFocusChangeListener {
    private final String pageName;
    private final String eventType;

    public FocusListener(String pageName, String eventType) {
        this.pageName = pageName;
        this.eventType = eventType;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EventReporter.getInstance().reportEvent(pageName, eventType);
        onFocusChanged(v, hasFocus);
    }

    public abstract void onFocusChanged(View v, boolean hasFocus);
}
