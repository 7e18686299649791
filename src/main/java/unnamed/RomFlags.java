/*
 * Both checks only read build data and return false when the sign is absent.
 */
package unnamed;

import android.os.Build;

/**
 * Flyme 系统的两个标志：系统版本号含 flyme；机型带 SmartBar
 */
public class RomFlags {

    public static boolean isFlagOneSet() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean isFlagTwoSet() {
        try {
            // Any exception, such as the method missing or a null result failing to unbox, makes
            // this false.
            return (Boolean) Build.class.getMethod("hasSmartBar").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }
}
