/*
 * Supplies the common tracking parameters: the channel, read from the manifest meta-data under a
 * configurable key, a device id set from outside, and the machine code taken from
 * DeviceInfoHelper. The channel is cached in a static field. Null there means it has not been read
 * yet, and setChannelKey sets it back to null so the next getChannel reads it again under the new
 * key.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cylerio.zxsq.ZxsqApplication;

/**
 * 埋点公共参数：渠道、设备 id、机器码
 */
public class NewBuryUtil {

    private static NewBuryUtil instance;
    private static String channel;
    private static String deviceId;

    private String channelKey = AppConfig.CHANNEL_KEY;

    public static synchronized NewBuryUtil getInstance() {
        if (instance == null) {
            instance = new NewBuryUtil();
        }
        return instance;
    }

    /**
     * 渠道在 manifest meta-data 中的键
     */
    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
        // Dropping the cached channel makes the next getChannel read the meta-data again with the
        // new key.
        channel = null;
    }

    /**
     * 从 manifest meta-data 读取渠道并保存
     */
    public static String getChannelFromConfig() {
        // Starting from "" means a missing meta-data bundle, a missing key or a
        // NameNotFoundException all leave "" cached, not null, so getChannel does not retry until
        // setChannelKey.
        channel = "";
        try {
            ApplicationInfo info = ZxsqApplication.getInstance().getApplication().getPackageManager()
                    .getApplicationInfo(ZxsqApplication.getInstance().getApplication().getPackageName(),
                            PackageManager.GET_META_DATA);
            // The meta-data value can be of any type, so String.valueOf turns it into text.
            Object value = info.metaData == null ? null : info.metaData.get(getInstance().channelKey);
            if (value != null) {
                channel = String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static String getChannel() {
        if (channel == null) {
            getChannelFromConfig();
        }
        return channel;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static String getDeviceId() {
        // Never returns null: before setDeviceId, or after a null id is set, the result is "".
        return deviceId == null ? "" : deviceId;
    }

    /**
     * 机器码
     */
    public static String getMachineId() {
        return DeviceInfoHelper.getMachineId();
    }
}
