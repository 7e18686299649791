package unnamed;

import android.os.Build;
import android.text.TextUtils;

/**
 * ROM family checks beside RomDetector's MIUI and EMUI ones: flag one is Flyme (the display id
 * names it, as in RomDetector.getRomType), flag two is ColorOS (its version property is set).
 */
public class RomFlags {

    public static boolean isFlagOneSet() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean isFlagTwoSet() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"));
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
