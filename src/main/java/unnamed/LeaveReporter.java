/*
 * Stores an app-leave event that names the class being left. It uses the same LeaveApp model and
 * type 3 as the launch reporter, and the LEAVE_HZ tag marks it as a leave. sendLeave builds the
 * model, fillCommonFields adds device, user, site, network and time, and savePush adds the seqid,
 * serializes with fastjson and saves a Push2 row. Only when the save succeeds does it advance the
 * shared CityCache counter and call onPushSaved with AppConfig.pushCountKey.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.push.LeaveApp;
import com.cylerio.zxsq.push.PushService2;
import com.cylerio.zxsq.push.db2.Push2;

import java.util.HashMap;

public class LeaveReporter {

    private static volatile LeaveReporter instance;

    /**
     * This tag and type are applied to each leave model. The type alone would not separate leave
     * events from launch events.
     */
    private final String tag = "LEAVE_HZ";
    private final int type = 3;

    private LeaveReporter() {}

    public static LeaveReporter getInstance() {
        if (instance == null) {
            synchronized (LeaveReporter.class) {
                if (instance == null) {
                    instance = new LeaveReporter();
                }
            }
        }
        return instance;
    }

    public void sendLeave(String className) {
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
        // The timestamp is taken while the fields are filled, just before the row is saved.
        model.setTimestamp(System.currentTimeMillis());
        model.setMachineid(DeviceInfoHelper.getMachineId());
        model.setDeviceId(DeviceInfoHelper.getUniqueId());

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

        // Guards against a null map from parsing, so the cityname put cannot fail.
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
        // The counter is read, used, then written back. The value placed in the seqid is the one
        // logged, and the stored value becomes that value plus one.
        int counter = CityCache.getSeqCounter();
        model.setSeqid(String.format("%s_%s",sessionId, counter));

        Push2 push2 = new Push2();
        String data = JSON.toJSONString(model, false);
        push2.setData(data);

        // A result of zero or below counts as not saved and changes no state.
        long ret = PushService2.getPushService().savePush2(push2);
        if (ret > 0) {
            counter++;
            CityCache.setSeqCounter(counter);
            DeviceInfoHelper.getInstance().onPushSaved(AppConfig.pushCountKey);
            Logger.logErrorWithTag(AppConstants.pushType,"====计数器："+ (counter -1) );
        }
    }
}
