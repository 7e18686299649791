/*
 * Stores and reads app settings and cached values through AppPrefs. Each getter/setter pair shares
 * one string key, and each getter gives its own default when nothing is stored. saveSiteInfo
 * serializes a SiteInfo to JSON with Gson, hands it to the application object and persists it;
 * getSiteInfo parses it back on demand. The counter and statistics-key accessors are synchronized
 * on the CityCache class, so a single get or put on them does not interleave with another.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.zxsq.ZxsqApplication;

import java.io.StringReader;

public class CityCache {

    public static int getLastVersionCode() {
        // Returns 0 when no version has been recorded yet.
        return AppPrefs.getInstance().getInt("app_last_version_code", 0);
    }

    public static void setLastVersionCode(int versionCode) {
        AppPrefs.getInstance().putInt("app_last_version_code", versionCode);
    }

    public static void setWifi(boolean isWifi) {
        AppPrefs.getInstance().putBoolean("wifi", isWifi);
    }

    public static boolean isWifi(Context context) {
        return AppPrefs.getInstance().getBoolean("wifi", false);
    }

    public static void setNeedAutoPopGuarantee(boolean auto) {
        AppPrefs.getInstance().putBoolean("app_need_auto_pop_guarantee", auto);
    }

    public static void setReturnHomeFromLoginOut(boolean isReturnHome) {
        AppPrefs.getInstance().putBoolean("return_home_activity_from_login_out", isReturnHome);
    }

    public static int getShareByOrderState() {
        return AppPrefs.getInstance().getInt("share_by_order_state", 0);
    }

    public static boolean isShareByForeman() {
        return AppPrefs.getInstance().getBoolean("share_by_foreman", false);
    }

    public static String getShareByForemanName() {
        // Uses the single-argument getString, so the missing-key result is whatever AppPrefs gives
        // by default.
        return AppPrefs.getInstance().getString("share_by_foreman_name");
    }

    public static void setSendVerifyNumberByLogin(String content) {
        AppPrefs.getInstance().putString("send_verify_number_by_login", content);
    }

    public static void setVerifyDigit(String digit) {
        AppPrefs.getInstance().putString("verify_digit", digit);
    }

    public static String getVerifyDigit() {
        return AppPrefs.getInstance().getString("verify_digit");
    }

    public static void setLastLoginMobile(String phoneNumber) {
        AppPrefs.getInstance().putString("last_login_mobile", phoneNumber);
    }

    public static String getLastLoginMobile() {
        return AppPrefs.getInstance().getString("last_login_mobile");
    }

    public static String getLastCodeMobile() {
        return AppPrefs.getInstance().getString("last_code_mobile");
    }

    public static void setLastCodeMobile(String phoneNumber) {
        AppPrefs.getInstance().putString("last_code_mobile", phoneNumber);
    }

    public static void setServiceTel(String tel) {
        AppPrefs.getInstance().putString("service_tel", tel);
    }

    public static String getServiceTel() {
        // Falls back to a built-in number until setServiceTel has stored one.
        return AppPrefs.getInstance().getStringOrDefault("service_tel", "4000000000");
    }

    public static void setServiceHint(String hint) {
        AppPrefs.getInstance().putString("service_hint", hint);
    }

    public static String getServiceHint() {
        return AppPrefs.getInstance().getStringOrDefault("service_hint", "拨打客服电话，了解更多详情！");
    }

    public static void setServiceSmsKey(String key) {
        AppPrefs.getInstance().putString("service_sms_key", key);
    }

    /**
     * A synchronized static method locks on the CityCache class. This covers each call alone; a
     * caller's read-then-write of a counter is two separate locked calls.
     */
    public synchronized static void setStatisticsCounter(int counter) {
        AppPrefs.getInstance().putInt("statistics_counter", counter);
    }

    public static synchronized int getStatisticsCounter() {
        return AppPrefs.getInstance().getInt("statistics_counter", 0);
    }

    public static synchronized void setStatisticsSkey(String key) {
        AppPrefs.getInstance().putString("statistics_skey", key);
    }

    public static synchronized String getStatisticsSkey() {
        return AppPrefs.getInstance().getString("statistics_skey");
    }

    public static void setHzId(String hzId) {
        AppPrefs.getInstance().putString("hz_id", hzId);
    }

    public static String getHzId() {
        return AppPrefs.getInstance().getString("hz_id");
    }

    public static void setAlreadySelectedCity(boolean isSelectCiy) {
        AppPrefs.getInstance().putBoolean("already_selected_city", isSelectCiy);
    }

    public static boolean isAlreadySelectedCity() {
        return AppPrefs.getInstance().getBoolean("already_selected_city", false);
    }

    public static void saveSiteInfo(SiteInfo siteInfo) {
        try {
            // Pretty printing adds whitespace only. disableHtmlEscaping stores characters such as
            // < and & literally instead of as unicode escapes. If toJson throws, neither the
            // application object nor the preference is updated.
            String result = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(siteInfo);
            // The in-memory copy is set before the write, so if putString throws, the application
            // already holds the new site while the stored JSON keeps the old one.
            ZxsqApplication.getInstance().setSiteInfo(siteInfo);
            AppPrefs.getInstance().putString("selected_site", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SiteInfo getSiteInfo() {
        SiteInfo siteInfo = null;
        try {
            String siteInfoString = AppPrefs.getInstance().getString("selected_site");
            // Blank or missing JSON skips parsing and the method returns null, as it does when
            // parsing throws.
            if (!StringUtils3.isNullOrBlank(siteInfoString)) {
                Gson gson = new Gson();
                JsonReader jsonReader = new JsonReader(new StringReader(siteInfoString));
                // Lenient mode lets the reader accept JSON that is not strictly formed instead of
                // throwing.
                jsonReader.setLenient(true);
                siteInfo = gson.fromJson(jsonReader, SiteInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return siteInfo;
    }

    public static void setOldChannel(String channel) {
        AppPrefs.getInstance().putString("old_channel", channel);
    }

    public static String getOldChannel() {
        return AppPrefs.getInstance().getString("old_channel");
    }

    public static void setDeviceId(String deviceNo) {
        AppPrefs.getInstance().putString("device_id", deviceNo);
    }

    public static String getDeviceId() {
        return AppPrefs.getInstance().getString("device_id");
    }
    public static void setDeviceIdNew(String deviceNo) {
        AppPrefs.getInstance().putString("device_id_new", deviceNo);
    }

    public static String getDeviceIdNew() {
        return AppPrefs.getInstance().getString("device_id_new");
    }
    public static boolean isOrderBooking() {
        // Stored as an int, and only the exact value 1 counts as booking; 0 is the default.
        return AppPrefs.getInstance().getInt("order_booking", 0) == 1;
    }

    public static void saveMobile(String mobile) {
        AppPrefs.getInstance().putString("mobile", mobile);
    }

    public static String getMobile() {
        return AppPrefs.getInstance().getString("mobile");
    }

    /**
     * 只在保存的号码就是 mobile 时清除
     */
    public static void clearMobile(String mobile) {
        // The stored number is removed only when it equals the argument, so clearing an older
        // number does not erase a newer one saved since. A null argument removes nothing.
        if (mobile != null && mobile.equals(getMobile())) {
            AppPrefs.getInstance().remove("mobile");
        }
    }

    /**
     * 只在最近收验证码的号码就是 phone 时清除
     */
    public static void clearSentPhone(String phone) {
        // Same conditional removal as clearMobile, applied to the last number a code was sent to.
        if (phone != null && phone.equals(getLastCodeMobile())) {
            AppPrefs.getInstance().remove("last_code_mobile");
        }
    }

    public static void saveGuoduCode(String guoduCode) {
        AppPrefs.getInstance().putString("guodu_code", guoduCode);
    }

    /**
     * The counter, pv and serial accessors share the class lock with the statistics ones, so all
     * of these serialize against each other.
     */
    public static synchronized int getSeqCounter() {
        return AppPrefs.getInstance().getInt("seq_counter", 0);
    }

    public static synchronized void setSeqCounter(int counter) {
        AppPrefs.getInstance().putInt("seq_counter", counter);
    }

    public static synchronized int getPvCounter() {
        return AppPrefs.getInstance().getInt("pv_counter", 0);
    }

    public static synchronized void setPvCounter(int counter) {
        AppPrefs.getInstance().putInt("pv_counter", counter);
    }

    public static synchronized int getSerialNumber() {
        return AppPrefs.getInstance().getInt("serial_number", 0);
    }

    public static synchronized void setSerialNumber(int serialNumber) {
        AppPrefs.getInstance().putInt("serial_number", serialNumber);
    }

    public static void setFromGuide(boolean fromGuide) {
        AppPrefs.getInstance().putBoolean("from_guide", fromGuide);
    }

    public static void setActive(boolean active) {
        AppPrefs.getInstance().putBoolean("app_active", active);
    }

    public static void saveReceivedActivityId(String activityId) {
        AppPrefs.getInstance().putString("received_activity_id", activityId);
    }
}
