package unnamed;

import java.util.Locale;

/**
 * 数量格式化：不到一万照原数显示，一万及以上以“万”为单位保留一位小数。
 */
public class PriceFormatter {

    private static final double TEN_THOUSAND = 10000d;

    /**
     * Examples: 9999.9 gives "9999" because the long cast drops the fraction, 15000 gives "1.5万",
     * and 99999 rounds to "10.0万".
     */
    public static String formatUtilThousands(double value) {
        if (value < TEN_THOUSAND) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.CHINA, "%.1f万", value / TEN_THOUSAND);
    }

    public static String formatIntUtilThousands(int value) {
        // The int widens to a double, so the result matches formatUtilThousands for the same
        // number.
        return formatUtilThousands(value);
    }
}
