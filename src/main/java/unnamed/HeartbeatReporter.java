/*
 * Queues a heartbeat event. sendHeartbeat fills a Heart model's extra map from the helper JSON and
 * passes the model to savePush. savePush fills the shared device, user and site fields with tag
 * HEART_HZ and type 4, and builds a sequence id from the session id and the CityCache counter. It
 * then stores the compact JSON as a Push2 record. The other reporters use the same counter, so ids
 * from all event kinds share one sequence.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.push.Heart;
import com.cylerio.zxsq.push.PushService2;
import com.cylerio.zxsq.push.db2.Push2;

import java.util.HashMap;

public class HeartbeatReporter {

    private static volatile HeartbeatReporter instance;

    private HeartbeatReporter() {}

    public static HeartbeatReporter getInstance() {
        if (instance == null) {
            synchronized (HeartbeatReporter.class) {
                if (instance == null) {
                    instance = new HeartbeatReporter();
                }
            }
        }
        return instance;
    }

    public void sendHeartbeat() {
        Heart model = new Heart();
        String json = DeviceInfoHelper.buildTestJson();
        HashMap<String, String> other = DeviceInfoHelper.parseJsonToMap(json);
        model.setOther(other);

        savePush(model);
    }

    /**
     * savePush calls this before serializing, so the timestamp set here is the moment of saving. A
     * missing analytics id becomes an empty string.
     */
    private void fillCommonFields(Heart model) {
        model.setAppid(201L);
        model.setChannel(DeviceInfoHelper.getChannel());
        model.setTimestamp(System.currentTimeMillis());
        model.setLat(DeviceInfoHelper.getUserLatitudeAlt());
        model.setLng(DeviceInfoHelper.getUserLongitudeAlt());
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
        model.setType(4);
        model.setTag("HEART_HZ");

        // Parsing may return null, so an empty map is put in place before cityname is added.
        if (model.getOther() == null) {
            model.setOther(new HashMap<String, String>());
        }
        // cityname is added only when the application holds site info. Otherwise the map keeps
        // only what the helper JSON gave.
        if (ZxsqApplication.getInstance().getSiteInfo() != null) {
            model.getOther().put("cityname", ZxsqApplication.getInstance().getSiteInfo().getArea_name());
        }
    }

    private void savePush(Heart model) {
        fillCommonFields(model);
        // A missing session id becomes an empty string, so the seqid reads "_counter" and not
        // "null_counter", which String.format would produce for null.
        String sessionId = DeviceInfoHelper.getSessionId();
        if (StringUtils3.isEmpty(sessionId)) {
            sessionId = "";
        }
        int counter = CityCache.getSeqCounter();
        model.setSeqid(String.format("%s_%s",sessionId, counter));

        Push2 push2 = new Push2();
        String data = JSON.toJSONString(model, false);
        push2.setData(data);
        long ret = PushService2.getPushService().savePush2(push2);
        // The counter moves on only after a positive save result. After a failed save it stays the
        // same, so the next event of any kind tries that number again.
        if (ret > 0) {
            counter++;
            CityCache.setSeqCounter(counter);
            DeviceInfoHelper.getInstance().onPushSaved(AppConfig.pushCountKey);
            Logger.logErrorWithTag(AppConstants.pushType,"====计数器："+ (counter -1) );
        }
    }
}
