package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.zxsq.ZxsqApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 设备、网络、城市与用户信息，以及页面跳转时携带的来源参数（push_other_ 前缀）
 */
public class DeviceInfoHelper {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_MOBILE = 5;

    private static final String PUSH_OTHER_PREFIX = "push_other_";
    private static final String LEAVE_APP_CLASS_KEY = "leave_app_class_name";
    private static final String ACTIVE_VERIFY_KEY = "active_verify";
    /** 上传本地推送队列前累计的条数 */
    private static final int PUSH_UPLOAD_COUNT = 10;

    private static final DeviceInfoHelper instance = new DeviceInfoHelper();
    private static String sessionId;

    public static DeviceInfoHelper getInstance() {
        return instance;
    }

    private static Context context() {
        return ZxsqApplication.getInstance().getApplication();
    }

    // ---------------------------------------------------------------- 来源参数

    /**
     * 把下单来源等写进 bundle，值为空的不写
     */
    public static void putPushOtherExtras(Bundle bundle, String orderSource, String sourcePage,
                                          String sourceId, String extra) {
        if (bundle == null) {
            return;
        }
        putIfNotEmpty(bundle, PUSH_OTHER_PREFIX + "order_source", orderSource);
        putIfNotEmpty(bundle, PUSH_OTHER_PREFIX + "source_page", sourcePage);
        putIfNotEmpty(bundle, PUSH_OTHER_PREFIX + "source_id", sourceId);
        putIfNotEmpty(bundle, PUSH_OTHER_PREFIX + "extra", extra);
    }

    private static void putIfNotEmpty(Bundle bundle, String key, String value) {
        if (!StringUtils3.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }

    /**
     * intent 中 push_other_ 开头的参数（去掉前缀）
     */
    public static HashMap<String, String> getPushOtherExtras(Intent intent) {
        HashMap<String, String> params = new HashMap<>();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return params;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (key.startsWith(PUSH_OTHER_PREFIX) && value != null) {
                params.put(key.substring(PUSH_OTHER_PREFIX.length()), String.valueOf(value));
            }
        }
        return params;
    }

    // ---------------------------------------------------------------- 设备

    public static String getChannel() {
        try {
            ApplicationInfo info = context().getPackageManager().getApplicationInfo(
                    context().getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(AppConfig.CHANNEL_KEY) != null) {
                return String.valueOf(info.metaData.get(AppConfig.CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getChannelName() {
        return getChannel();
    }

    /**
     * 本机 id（ANDROID_ID，取不到时生成一个），首次取得后保存
     */
    public static String getUniqueId() {
        String id = CityCache.getDeviceId();
        if (StringUtils3.isEmpty(id)) {
            id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (StringUtils3.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            CityCache.setDeviceId(id);
        }
        return id;
    }

    /**
     * 机器码：首次使用时生成并保存
     */
    public static String getMachineId() {
        String id = CityCache.getDeviceIdNew();
        if (StringUtils3.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            CityCache.setDeviceIdNew(id);
        }
        return id;
    }

    public static String getImei() {
        return getMachineId();
    }

    /**
     * 本次安装的系统 id
     */
    public static String getSystemId() {
        String hzId = CityCache.getHzId();
        if (StringUtils3.isEmpty(hzId)) {
            hzId = UUID.randomUUID().toString();
            CityCache.setHzId(hzId);
        }
        return hzId;
    }

    /**
     * 本次进程的会话 id
     */
    public static synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionId;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDefaultSource() {
        return "android";
    }

    /**
     * 设备信息的 JSON 文本
     */
    public static String buildTestJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
            json.put("app_version", ZxsqApplication.getInstance().getmAppCurVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static HashMap<String, String> parseJsonToMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        if (StringUtils3.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String getStackTraceString(Object source, Throwable throwable) {
        return source + "\n" + Log.getStackTraceString(throwable);
    }

    // ---------------------------------------------------------------- 网络

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_MOBILE;
        }
    }

    public static String getNetworkTypeName(int networkType, Context context) {
        switch (networkType) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_2G:
                return "2g";
            case NETWORK_3G:
                return "3g";
            case NETWORK_4G:
                return "4g";
            case NETWORK_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    /**
     * 当前 IP：WiFi 下取 WiFi 地址，否则取第一个非回环的 IPv4 地址
     */
    public static String getIpAddress(int networkType, Context context) {
        if (networkType == NETWORK_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                int ip = wifiManager.getConnectionInfo().getIpAddress();
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
            return "";
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 接口超时时长（ApiManager 默认的 20 秒）
     */
    public static long getPushTimeoutMs() {
        return TimeUnit.SECONDS.toMillis(20);
    }

    // ---------------------------------------------------------------- 城市、用户与位置

    public static String getSiteId() {
        SiteInfo siteInfo = ZxsqApplication.getInstance().getSiteInfo();
        return siteInfo == null ? "" : StringUtils3.nullToEmpty(siteInfo.getSite_id());
    }

    public static String getSiteName() {
        SiteInfo siteInfo = ZxsqApplication.getInstance().getSiteInfo();
        return siteInfo == null ? "" : StringUtils3.nullToEmpty(siteInfo.getSite_name());
    }

    public static String getUserId() {
        if (ZxsqApplication.getInstance().getUser() == null) {
            return "";
        }
        return StringUtils3.nullToEmpty(ZxsqApplication.getInstance().getUser().getUser_id());
    }

    public static double getUserLatitude() {
        return ZxsqApplication.getInstance().getUserPoint() == null ? 0
                : ZxsqApplication.getInstance().getUserPoint().latitude;
    }

    public static double getUserLongitude() {
        return ZxsqApplication.getInstance().getUserPoint() == null ? 0
                : ZxsqApplication.getInstance().getUserPoint().longitude;
    }

    /**
     * 用户位置；没有定位时用所选城市的坐标
     */
    public static double getUserLatitudeAlt() {
        if (getUserLatitude() != 0) {
            return getUserLatitude();
        }
        SiteInfo siteInfo = ZxsqApplication.getInstance().getSiteInfo();
        return siteInfo == null ? 0 : parseDouble(siteInfo.getLat());
    }

    public static double getUserLongitudeAlt() {
        if (getUserLongitude() != 0) {
            return getUserLongitude();
        }
        SiteInfo siteInfo = ZxsqApplication.getInstance().getSiteInfo();
        return siteInfo == null ? 0 : parseDouble(siteInfo.getLng());
    }

    private static double parseDouble(String value) {
        try {
            return StringUtils3.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 上报所选城市与位置
     */
    public static void reportSiteLocation() {
        Map<String, String> params = new HashMap<>();
        params.put("site_id", getSiteId());
        params.put("lat", String.valueOf(getUserLatitudeAlt()));
        params.put("lng", String.valueOf(getUserLongitudeAlt()));
        EventReporter.getInstance().reportEventWithMap("CityListActivity", "siteLocation", params);
    }

    // ---------------------------------------------------------------- 前后台

    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context().getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 应用退到后台时记下所在页面并上报离开
     */
    public static void recordLeaveApp(String className) {
        if (isAppInForeground()) {
            return;
        }
        AppPrefs.getInstance().putString(LEAVE_APP_CLASS_KEY, className);
        LeaveReporter.getInstance().sendLeave(className);
    }

    /**
     * 回到应用后清除离开时记下的页面
     */
    public static void clearLeaveAppClassName(String className) {
        if (!StringUtils3.isEmpty(AppPrefs.getInstance().getString(LEAVE_APP_CLASS_KEY))) {
            AppPrefs.getInstance().remove(LEAVE_APP_CLASS_KEY);
        }
    }

    /**
     * 首次启动上报一次启动信息
     */
    public static void checkActiveVerify() {
        if (AppPrefs.getInstance().getBoolean(ACTIVE_VERIFY_KEY, false)) {
            return;
        }
        StartReporter.getInstance().sendStart("SplashActivity");
        AppPrefs.getInstance().putBoolean(ACTIVE_VERIFY_KEY, true);
    }

    // ---------------------------------------------------------------- 本地推送队列

    /**
     * 记一条存入本地队列的数据；累计满 PUSH_UPLOAD_COUNT 条时把队列交给上报
     */
    public void onPushSaved(String countKey) {
        int count = AppPrefs.getInstance().getInt(countKey, 0) + 1;
        if (count >= PUSH_UPLOAD_COUNT) {
            count = 0;
            uploadPending();
        }
        AppPrefs.getInstance().putInt(countKey, count);
    }

    public void notifyPushSaved(String countKey) {
        onPushSaved(countKey);
    }

    private void uploadPending() {
        List<com.cylerio.zxsq.push.db2.Push2> pushes =
                com.cylerio.zxsq.push.PushService2.getPushService().loadPush2(0, PUSH_UPLOAD_COUNT);
        if (pushes == null || pushes.isEmpty()) {
            return;
        }
        StringBuilder data = new StringBuilder("[");
        for (int i = 0; i < pushes.size(); i++) {
            data.append(i == 0 ? "" : ",").append(pushes.get(i).getData());
        }
        data.append("]");
        ReportSender.getInstance().sendReport(data.toString());
        com.cylerio.zxsq.push.PushService2.getPushService().deletePush(pushes);
    }
}
