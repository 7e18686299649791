/*
 * Tells which vendor Android build the device runs, returning "sys_miui", "sys_emui", "sys_flyme"
 * or null. getRomType first reads build.prop from the system root directory and checks for known
 * property keys, then checks the display id. If the file cannot be read, it falls back to reading
 * two of those properties through SystemProperties by reflection.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class RomDetector {
    private final String miuiVersionCode = "ro.miui.ui.version.code";
    private final String miuiVersionName = "ro.miui.ui.version.name";
    private final String miuiStorageKey = "ro.miui.internal.storage";
    private final String emuiApiLevelKey = "ro.build.hw_emui_api_level";
    private final String emuiVersionKey = "ro.build.version.emui";
    private final String hwSystemVersionKey = "ro.confg.hw_systemversion";

    public RomDetector() {
    }

    /**
     * Returns a fresh instance on every call; nothing is shared.
     */
    public static RomDetector getInstance() {
        return new RomDetector();
    }

    public boolean isRomType(String romType) {
        // romType must not be null, since equals is called on it; when no ROM is detected the
        // result is false.
        return romType.equals(getRomType());
    }

    public String getRomType() {
        String rom = null;
        Properties props = new Properties();
        try {
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                props.load(in);
            }
            // MIUI keys are checked before EMUI keys, so a file with both reports "sys_miui". Only
            // the presence of a key counts, not its value.
            if (props.getProperty(miuiVersionCode, null) != null ||
                    props.getProperty(miuiVersionName, null) != null ||
                    props.getProperty(miuiStorageKey, null) != null) {
                rom = "sys_miui";
            } else if (props.getProperty(emuiApiLevelKey, null) != null ||
                    props.getProperty(emuiVersionKey, null) != null ||
                    props.getProperty(hwSystemVersionKey, null) != null) {
                rom = "sys_emui";
            } else if (getDisplayVersion().toLowerCase().contains("flyme")) {
                rom = "sys_flyme";
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The fallback checks only one key per vendor and never reports Flyme.
            if (isMiuiRom()) {
                rom = "sys_miui";
            } else if (isEmuiRom()) {
                rom = "sys_emui";
            }
        }
        return rom;
    }

    public String getDisplayVersion() {
        return getSystemProperty("ro.build.display.id", "");
    }

    // Reads a system property through the hidden android.os.SystemProperties class
    private String getSystemProperty(String key, String defaultValue) {
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // get is a static method, so invoke ignores the class object passed as the receiver.
            return (String) systemPropertiesClass.getMethod("get", new Class[]{String.class, String.class}).invoke(systemPropertiesClass, new Object[]{key, defaultValue});
        } catch (Exception e) {
        }
        // Any reflection failure is swallowed and the default is returned, which isMiuiRom and
        // isEmuiRom read as absent.
        return defaultValue;
    }

    public boolean checkRomFlagOne() {
        return RomFlags.isFlagOneSet();
    }

    public boolean checkRomFlagTwo() {
        return RomFlags.isFlagTwoSet();
    }

    public boolean isMiuiRom() {
        return !TextUtils.isEmpty(getSystemProperty(miuiVersionName, ""));
    }

    public boolean isEmuiRom() {
        return !TextUtils.isEmpty(getSystemProperty(emuiVersionKey, ""));
    }
}
