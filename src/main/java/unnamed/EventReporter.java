/*
 * Records analytics events by turning each one into a JSON string and saving it as a Push2 record
 * through PushService2. All entry points funnel into reportEventWithMap, which adds the time in
 * milliseconds, the user id and the site id from DeviceInfoHelper.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.cylerio.zxsq.push.PushService2;
import com.cylerio.zxsq.push.db2.Push2;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件统计：每个事件连同页面、时间、用户与城市写入本地推送队列，等待上传
 */
public class EventReporter {

    /**
     * The single shared reporter; getInstance returns this same field.
     */
    public static final EventReporter instance = new EventReporter();

    private EventReporter() {

    }

    public static EventReporter getInstance() {
        return instance;
    }

    public void reportEvent(String pageName, String eventName) {
        reportEventWithMap(pageName, eventName, null);
    }

    public void reportEvent(String pageName, String eventName, Map<String, ?> params) {
        reportEventWithMap(pageName, eventName, params);
    }

    /**
     * 附加信息以 other 一并上报
     */
    public void reportEventWithInfo(String pageName, String eventName, String info) {
        // The map goes under event key "other" in reportEventWithMap, so info ends up nested, as
        // "other":{"other":info}.
        Map<String, String> params = new HashMap<>();
        params.put("other", info);
        reportEventWithMap(pageName, eventName, params);
    }

    public void reportEventWithMap(String pageName, String eventName, Map<String, ?> params) {
        Map<String, Object> event = new HashMap<>();
        event.put("className", pageName);
        event.put("event", eventName);
        event.put("time", System.currentTimeMillis());
        event.put("userid", DeviceInfoHelper.getUserId());
        event.put("siteid", DeviceInfoHelper.getSiteId());
        // With no params, the event carries no "other" key at all.
        if (params != null) {
            event.put("other", params);
        }
        Push2 push = new Push2();
        // Serialised with fastjson at call time, so later changes to params do not reach the
        // stored record.
        push.setData(JSON.toJSONString(event));
        PushService2.getPushService().savePush2(push);
    }
}
