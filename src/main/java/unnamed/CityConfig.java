/*
 * Keeps the current city in one static field. An empty or null city, or "cn", counts as the
 * default city.
 */
package unnamed;

import android.text.TextUtils;

public class CityConfig {

    private static String city = "";

    public static void setCity(String city) {
        CityConfig.city = city;
    }

    public static String getCity() {
        return city;
    }

    /**
     * 是否为默认城市（城市为空，或者为cn）
     */
    public static boolean isDefaultCity() {
        return TextUtils.isEmpty(city) || TextUtils.equals("cn", city);
    }
}
