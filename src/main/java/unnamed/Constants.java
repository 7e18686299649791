package unnamed;

/**
 * The app's prompt mode: tapped calendar dates show no toast while currentMode is silentMode.
 */
public class Constants {
    public static final String silentMode = "silent";
    public static String currentMode = "normal";
}
