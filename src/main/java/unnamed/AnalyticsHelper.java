/*
 * Wraps TCAgent and TalkingDataAppCpa: init starts the agent with the application object,
 * trackOrder turns a created order into a CPA order event, and getDeviceId returns the agent's
 * device id, cached in a static field.
 */
package unnamed;

import com.cylerio.api.bean.common.AddOrderResultInfo;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.zxsq.ZxsqApplication;
import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

public class AnalyticsHelper {

    /**
     * Cached device id; it stays empty after a failed lookup, so the next getDeviceId call tries
     * again.
     */
    private static String deviceId;

    public static void init() {
        TCAgent.init(ZxsqApplication.getInstance().getApplication());
    }

    public static void trackOrder(AddOrderResultInfo info, PackageConfigItem packageConfigItem) {
        // Only orders that have an id are sent, and only when AppConfig.environment is "online";
        // other environments skip reporting entirely.
        if (info != null && !StringUtils3.isEmpty(info.getOrder_id()) && "online".equals(AppConfig.environment)) {

            int value;
            // With no package config the order is valued at 100; otherwise goodsPrice must parse
            // as an int, or NumberFormatException leaves this method.
            if (packageConfigItem == null) {
                value = 100;
            } else {
                value = Integer.parseInt(packageConfigItem.goodsPrice);
            }
            Order order = Order.createOrder(info.getOrder_id(), value, "CNY");
            String category;
            // Types "1" and "2" get their own category labels; a null type or any other value
            // falls into the third label.
            if (info.getType() != null && info.getType().equals("1")) {
                category = "期房";
            } else if (info.getType() != null && info.getType().equals("2")) {
                category = "现房";
            } else {
                category = "其他";
            }
            order.addItem(packageConfigItem == null ? "-" : packageConfigItem.packageId,
                    category,
                    packageConfigItem == null ? "-" : packageConfigItem.goodsName,
                    value, 1);
            TalkingDataAppCpa.onPlaceOrder(info.getUser_id(), order);
        }
    }

    public static String getDeviceId() {
        try {
            if (StringUtils3.isEmpty(deviceId)) {
                deviceId = TCAgent.getDeviceId(ZxsqApplication.getInstance().getApplication());
            }
            return deviceId;
        } catch (Exception e) {
            return null;
        }
    }
}
