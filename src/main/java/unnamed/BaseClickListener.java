/*
 * Subclasses override handleClick, or only onViewClick, which the default handleClick forwards to
 * and which does nothing by itself. Overriding onClick instead would skip the report.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击监听基类：点击时按页面名和事件名上报统计，再交给子类处理
 */
public abstract class BaseClickListener implements View.OnClickListener {
    private final String pageName;
    private final String eventType;
    private final Map<String, ?> params;

    public BaseClickListener(String pageName, String eventType) {
        this(pageName, eventType, null);
    }

    public BaseClickListener(String pageName, String eventType, Map<String, ?> params) {
        this.pageName = pageName;
        this.eventType = eventType;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        // Null or empty params send a plain event. Otherwise every value is turned into text with
        // String.valueOf, so a null value goes out as "null".
        if (params != null && !params.isEmpty()) {
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            EventReporter.getInstance().reportEventWithMap(pageName, eventType, map);
        } else {
            EventReporter.getInstance().reportEvent(pageName, eventType);
        }
        handleClick(v);
    }

    public void handleClick(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
    }
}
