package unnamed;

import com.cylerio.api.bean.common.AddOrderResultInfo;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.google.gson.Gson;

/**
 * Keeps the order that a booking just placed, with the package it was booked for, in the app's
 * preferences (as JSON), so the order can be read back after the booking screens are closed.
 */
public class OrderCache {

    private static final String KEY_ORDER = "last_added_order";
    private static final String KEY_PACKAGE = "last_added_order_package";

    public static void save(AddOrderResultInfo order, PackageConfigItem packageConfig) {
        Gson gson = new Gson();
        AppPrefs.getInstance().putString(KEY_ORDER, order == null ? "" : gson.toJson(order));
        AppPrefs.getInstance().putString(KEY_PACKAGE, packageConfig == null ? "" : gson.toJson(packageConfig));
    }
}
