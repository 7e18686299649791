/*
 * Stores an app-launch event. sendLaunch puts the given class name and the parsed helper JSON into
 * a LeaveApp model. savePush fills the common device, user and site fields, sets a session-based
 * seqid, and saves the JSON text as a Push2 row through PushService2. The model type is 3, the
 * same as in LeaveReporter, so only the LAUNCH_HZ tag tells launch rows apart from leave rows.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.push.LeaveApp;
import com.cylerio.zxsq.push.PushService2;
import com.cylerio.zxsq.push.db2.Push2;

import java.util.HashMap;

public class LaunchReporter {

    private static volatile LaunchReporter instance;

    /**
     * fillCommonFields writes this tag and the type below into every launch model.
     */
    private final String tag = "LAUNCH_HZ";

    private final int type = 3;

    private LaunchReporter() {}

    public static LaunchReporter getInstance() {
        if (instance == null) {
            synchronized (LaunchReporter.class) {
                if (instance == null) {
                    instance = new LaunchReporter();
                }
            }
        }
        return instance;
    }

    public void sendLaunch(String className) {
        LeaveApp model = new LeaveApp();
        model.setClassName(className);

        String json = DeviceInfoHelper.buildTestJson();
        HashMap<String, String> other = DeviceInfoHelper.parseJsonToMap(json);
        model.setOther(other);

        savePush(model);
    }

    private void fillCommonFields(LeaveApp model) {
        model.setAppid(201L);
        model.setChannel(DeviceInfoHelper.getChannel());
        model.setLat(DeviceInfoHelper.getUserLatitudeAlt());
        model.setLng(DeviceInfoHelper.getUserLongitudeAlt());
        model.setTimestamp(System.currentTimeMillis());
        model.setMachineid(DeviceInfoHelper.getMachineId());
        model.setDeviceId(DeviceInfoHelper.getUniqueId());

        // The device id from AnalyticsHelper is replaced by an empty string when it is empty or
        // null.
        String bd = AnalyticsHelper.getDeviceId();
        if (StringUtils3.isEmpty(bd)) {
            model.setTalkingData_id("");
        } else {
            model.setTalkingData_id(bd);
        }
        model.setHzId(DeviceInfoHelper.getSystemId());
        model.setNetwork(DeviceInfoHelper.getNetworkType(ZxsqApplication.getInstance().getApplication().getApplicationContext()));
        model.setPlatform(DeviceInfoHelper.getDefaultSource());
        model.setSiteid(DeviceInfoHelper.getSiteId());
        model.setSitename(DeviceInfoHelper.getSiteName());
        model.setUserid(DeviceInfoHelper.getUserId());
        model.setType(type);
        model.setTag(tag);

        // Guards against a null map from parsing. cityname is added only when site info is
        // present.
        if (model.getOther() == null) {
            model.setOther(new HashMap<String, String>());
        }
        if (ZxsqApplication.getInstance().getSiteInfo() != null) {
            model.getOther().put("cityname", ZxsqApplication.getInstance().getSiteInfo().getArea_name());
        }
    }

    private void savePush(LeaveApp model) {
        fillCommonFields(model);
        String sessionId = DeviceInfoHelper.getSessionId();
        if (StringUtils3.isEmpty(sessionId)) {
            sessionId = "";
        }
        // With session abc and counter 12, the seqid is abc_12. The CityCache counter is shared
        // with the other reporters.
        int counter = CityCache.getSeqCounter();
        model.setSeqid(String.format("%s_%s",sessionId, counter));

        Push2 push2 = new Push2();
        String data = JSON.toJSONString(model, false);
        push2.setData(data);
        long ret = PushService2.getPushService().savePush2(push2);
        // On a positive save result the counter goes to 13 and is stored, and the log prints 12.
        // This path calls only setSeqCounter and the logger.
        if (ret > 0) {
            counter++;
            CityCache.setSeqCounter(counter);
            Logger.logErrorWithTag(AppConstants.pushType,"====计数器："+ (counter -1) );
        }
    }
}
