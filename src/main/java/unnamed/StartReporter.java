/*
 * Stores an app-start event that names the class that started. sendStart builds an InitiatorApp
 * with that class name and the parsed helper JSON. savePush fills the device, user, site and
 * network fields with type 0 and tag START_HZ, gives the model a session-based seqid, and saves
 * the JSON as a Push2 row through PushService2. The CityCache counter in the seqid is shared with
 * the other reporters and advances only after a positive save result.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.push.InitiatorApp;
import com.cylerio.zxsq.push.PushService2;
import com.cylerio.zxsq.push.db2.Push2;

import java.util.HashMap;

public class StartReporter {

    private static volatile StartReporter instance;

    private StartReporter() {}

    public static StartReporter getInstance() {
        if (instance == null) {
            synchronized (StartReporter.class) {
                if (instance == null) {
                    instance = new StartReporter();
                }
            }
        }
        return instance;
    }

    public void sendStart(String className) {
        InitiatorApp model = new InitiatorApp();

        model.setClassName(className);

        // The helper JSON becomes the starting extra map, and cityname may be added to it later.
        String json = DeviceInfoHelper.buildTestJson();
        HashMap<String, String> other = DeviceInfoHelper.parseJsonToMap(json);
        model.setOther(other);

        savePush(model);
    }

    private void fillCommonFields(InitiatorApp model) {
        model.setAppid(201L);
        model.setChannel(DeviceInfoHelper.getChannel());
        model.setTimestamp(System.currentTimeMillis());
        model.setLat(DeviceInfoHelper.getUserLatitudeAlt());
        model.setLng(DeviceInfoHelper.getUserLongitudeAlt());
        model.setMachineid(DeviceInfoHelper.getMachineId());
        model.setDeviceId(DeviceInfoHelper.getUniqueId());

        String bd = AnalyticsHelper.getDeviceId();
        // An empty or null analytics id is stored as an empty string, so the field is never null.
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
        // Type 0 and tag START_HZ mark this as a start event.
        model.setType(0);
        model.setTag("START_HZ");

        if (model.getOther() == null) {
            model.setOther(new HashMap<String, String>());
        }
        if (ZxsqApplication.getInstance().getSiteInfo() != null) {
            model.getOther().put("cityname", ZxsqApplication.getInstance().getSiteInfo().getArea_name());
        }
    }

    private void savePush(InitiatorApp model) {
        fillCommonFields(model);
        String sessionId = DeviceInfoHelper.getSessionId();
        // An empty or null session id becomes an empty string, which gives seqids like _5.
        if (StringUtils3.isEmpty(sessionId)) {
            sessionId = "";
        }
        int counter = CityCache.getSeqCounter();
        model.setSeqid(String.format("%s_%s",sessionId, counter));

        Push2 push2 = new Push2();
        String data = JSON.toJSONString(model, false);
        push2.setData(data);
        long ret = PushService2.getPushService().savePush2(push2);
        // On success the counter goes from 5 to 6 and is stored, onPushSaved is called with the
        // shared count key, and the log prints 5.
        if (ret > 0) {
            counter++;
            CityCache.setSeqCounter(counter);
            DeviceInfoHelper.getInstance().onPushSaved(AppConfig.pushCountKey);
            Logger.logErrorWithTag(AppConstants.pushType,"====计数器："+ (counter -1) );
        }
    }
}
