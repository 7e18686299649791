/*
 * Records a forced-upgrade event for later upload. sendForceUpdate builds a ForceUpdate model that
 * holds the old and new version strings. savePush then adds app, device, user, site and network
 * fields, tag UPDATE_HZ and type 8, and assigns a sequence id. It serializes the model to JSON and
 * stores it as a Push2 row through PushService2. The sequence counter lives in CityCache, the
 * other reporters read it too, and it advances only when a save returns a positive result.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.push.ForceUpdate;
import com.cylerio.zxsq.push.PushService2;
import com.cylerio.zxsq.push.db2.Push2;

import java.util.HashMap;

public class ForceUpdateReporter {

    private static volatile ForceUpdateReporter instance;

    private ForceUpdateReporter() {}

    /**
     * Double-checked locking: because the field is volatile, later callers can skip the lock and
     * still see a fully built instance.
     */
    public static ForceUpdateReporter getInstance() {
        if (instance == null) {
            synchronized (ForceUpdateReporter.class) {
                if (instance == null) {
                    instance = new ForceUpdateReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 上报强制升级
     * */
    public void sendForceUpdate(String oversion,String  nversion) {
        ForceUpdate model = new ForceUpdate();

        // The extra map starts from the parsed helper JSON, and fillCommonFields later adds
        // cityname to this same map.
        HashMap<String, String> other = DeviceInfoHelper.parseJsonToMap(DeviceInfoHelper.buildTestJson());
        model.setOther(other);

        model.setOversion(oversion);
        model.setNversion(nversion);

        savePush(model);
    }

    private void fillCommonFields(ForceUpdate model) {
        model.setAppid(201L);
        model.setChannel(DeviceInfoHelper.getChannel());
        model.setTimestamp(System.currentTimeMillis());
        model.setPlatform(DeviceInfoHelper.getDefaultSource());
        model.setMachineid(DeviceInfoHelper.getMachineId());
        model.setDeviceId(DeviceInfoHelper.getUniqueId());

        // An empty or null analytics id is stored as an empty string, so this field is never null
        // when serialized.
        String bd = AnalyticsHelper.getDeviceId();
        if (StringUtils3.isEmpty(bd)) {
            model.setTalkingData_id("");
        } else {
            model.setTalkingData_id(bd);
        }
        model.setHzId(DeviceInfoHelper.getSystemId());
        model.setNetwork(DeviceInfoHelper.getNetworkType(ZxsqApplication.getInstance().getApplication().getApplicationContext()));
        model.setType(8);
        model.setLat(DeviceInfoHelper.getUserLatitudeAlt());
        model.setLng(DeviceInfoHelper.getUserLongitudeAlt());
        model.setSiteid(DeviceInfoHelper.getSiteId());
        model.setSitename(DeviceInfoHelper.getSiteName());
        model.setUserid(DeviceInfoHelper.getUserId());
        model.setTag("UPDATE_HZ");

        // If parsing gave a null map, an empty one is put in place so the cityname put below
        // cannot fail. Without site info the map gets no cityname.
        if (model.getOther() == null) {
            model.setOther(new HashMap<String, String>());
        }
        if (ZxsqApplication.getInstance().getSiteInfo() != null) {
            model.getOther().put("cityname", ZxsqApplication.getInstance().getSiteInfo().getArea_name());
        }
    }

    private void savePush(ForceUpdate model) {
        fillCommonFields(model);
        String sessionId = DeviceInfoHelper.getSessionId();
        if (StringUtils3.isEmpty(sessionId)) {
            sessionId = "";
        }
        // The seqid has the form session_counter, so with no session and a counter of 7 it becomes
        // "_7".
        int counter = CityCache.getSeqCounter();
        model.setSeqid(String.format("%s_%s",sessionId, counter));

        Push2 push2 = new Push2();
        String data = JSON.toJSONString(model, false);
        push2.setData(data);
        long ret = PushService2.getPushService().savePush2(push2);
        // Only a positive result counts as saved. In the example the counter then goes to 8 and is
        // written back, and the log shows the 7 that was used. A failed save leaves the counter
        // unchanged, so the next event reuses 7.
        if (ret > 0) {
            counter++;
            CityCache.setSeqCounter(counter);
            DeviceInfoHelper.getInstance().onPushSaved(AppConfig.pushCountKey);
            Logger.logErrorWithTag(AppConstants.pushType,"====计数器："+ (counter -1) );
        }
    }
}
