/*
 * Builds a new map of parameters for each request. It gathers device and build details, the
 * channel, the app version, a time-based access token, the site id, the logged-in user's fields
 * and optional analytics ids. Values that are missing or blank are left out rather than sent
 * empty.
 */
package unnamed;

import com.cylerio.api.bean.user.User;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    public static Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        // One machine id is written under four keys: mac, device, machineId and machine_id.
        String deviceNo = DeviceInfoHelper.getMachineId();
        params.put("appid", "201");
        params.put("mac", deviceNo);
        params.put("device", deviceNo);
        params.put("phone_brand", android.os.Build.BRAND);
        params.put("phone_model", android.os.Build.MODEL);
        params.put("phone_version", android.os.Build.VERSION.RELEASE);
        params.put("os", "1");
        params.put("platform", "1");
        // The same channel value goes under both bi_channel and channel.
        String channel = DeviceInfoHelper.getChannel();
        params.put("bi_channel", channel);
        params.put("channel", channel);
        params.put("bi_terminal", "hz_app");
        params.put("bi_os", "android");
        params.put("version", ZxsqApplication.getInstance().getVersionName());
        params.put("machineId", deviceNo);
        params.put("machine_id",deviceNo);
        params.put("device_id", DeviceInfoHelper.getUniqueId());
        // The access token is derived from the same millisecond value sent as timestamp, so the
        // two fields always match.
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", String.valueOf(timestamp));
        params.put("access_token", TokenGenerator.generateAccessToken(timestamp));

        if (!params.containsKey("site_id")) {
            // The site id comes from DeviceInfoHelper and is turned into text with String.valueOf.
            params.put("site_id", String.valueOf(DeviceInfoHelper.getSiteId()));
        }

        User user = ZxsqApplication.getInstance().getUser();
        // User fields are added only when both the user id and the token are non-blank. The user
        // id appears under both user_id and userId.
        if (user != null && !StringUtils3.isNullOrBlank(user.getUser_id())
                && !StringUtils3.isNullOrBlank(user.getToken())) {
            params.put("user_id", user.getUser_id());
            params.put("userId", user.getUser_id());
            params.put("token", user.getToken());
            // Each optional account field is added only when it is non-blank, so it is either
            // absent or non-empty.
            if (!StringUtils3.isNullOrBlank(user.getMobile())) {
                params.put("mobile", user.getMobile());
            }
            if (!StringUtils3.isNullOrBlank(user.getWx_openid())) {
                params.put("open_id", user.getWx_openid());
            }
            if (!StringUtils3.isNullOrBlank(user.getWx_unionid())) {
                params.put("union_id", user.getWx_unionid());
            }
        }

        // The analytics id and the system id are each added only when they are non-blank.
        String tdId = AnalyticsHelper.getDeviceId();
        if (!StringUtils3.isNullOrBlank(tdId)) {
            params.put("td_id", tdId);
        }
        String hzId = DeviceInfoHelper.getSystemId();
        if (!StringUtils3.isNullOrBlank(hzId)) {
            params.put("hzId", hzId);
        }
        return params;
    }
}
