/*
 * Records a successful user login as a locally stored push event. sendLoginSuccess sets the class
 * and method names to the fixed values login and loginSuccess. savePush then fills the shared
 * device and site fields with type 2 and tag HZ_LOGIN, and builds a seqid from the session id and
 * the CityCache counter. It saves the compact JSON through PushService2. The counter is shared
 * with the other reporters and moves on only after a positive save result.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.push.Login;
import com.cylerio.zxsq.push.PushService2;
import com.cylerio.zxsq.push.db2.Push2;

import java.util.HashMap;

/**
 * 用户登陆上报
 */
public class LoginReporter {

    private static volatile LoginReporter instance;

    private LoginReporter() {}

    public static LoginReporter getInstance() {
        if (instance == null) {
            synchronized (LoginReporter.class) {
                if (instance == null) {
                    instance = new LoginReporter();
                }
            }
        }
        return instance;
    }

    /**
     * The names set here are fixed strings and do not come from the caller.
     */
    public void sendLoginSuccess() {
        Login model = new Login();

        model.setClassName("login");
        model.setMethodName("loginSuccess");
        String json = DeviceInfoHelper.buildTestJson();
        HashMap<String, String> other = DeviceInfoHelper.parseJsonToMap(json);
        model.setOther(other);

        savePush(model);
    }

    /**
     * Fills the same common fields as the other reporters. A missing analytics device id is stored
     * as an empty string.
     */
    private void fillCommonFields(Login model) {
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
        model.setType(2);
        model.setTag("HZ_LOGIN");

        // If the parsed map is null, an empty one replaces it so that cityname can be put when
        // site info exists.
        if (model.getOther() == null) {
            model.setOther(new HashMap<String, String>());
        }
        if (ZxsqApplication.getInstance().getSiteInfo() != null) {
            model.getOther().put("cityname", ZxsqApplication.getInstance().getSiteInfo().getArea_name());
        }
    }

    private void savePush(Login model) {
        // A null model is ignored and the counter is not touched. sendLoginSuccess always passes a
        // new model.
        if (model == null) {
            return;
        }
        fillCommonFields(model);
        String sessionId = DeviceInfoHelper.getSessionId();
        if (StringUtils3.isEmpty(sessionId)) {
            sessionId = "";
        }
        // For session s1 and counter 0, the seqid is s1_0. After a successful save the counter is
        // stored as 1 and the log prints 0.
        int counter = CityCache.getSeqCounter();
        model.setSeqid(String.format("%s_%s",sessionId, counter));

        Push2 push2 = new Push2();
        String data = JSON.toJSONString(model, false);
        push2.setData(data);

        long ret = PushService2.getPushService().savePush2(push2);
        if (ret > 0) {
            counter++;
            CityCache.setSeqCounter(counter);
            DeviceInfoHelper.getInstance().onPushSaved(AppConfig.pushCountKey);
            Logger.logErrorWithTag(AppConstants.pushType,"====计数器："+ (counter -1) );
        }
    }
}
