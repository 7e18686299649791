/*
 * Parses numeric text with a caller-supplied fallback, so empty or malformed input yields that
 * fallback instead of an exception.
 */
package unnamed;

import java.math.BigDecimal;

public class NumberParser {
    /**
     * Goes through BigDecimal, which accepts forms like "1.5e3" and "+2" but not spaces or "NaN".
     * Any exception yields defValue, and values beyond float range become infinity, for example
     * "1e40".
     */
    public static float parseFloat(String str, float defValue) {
        if (StringUtils3.isEmpty(str))
            return defValue;
        else {
            BigDecimal decimal;
            try {
                decimal = new BigDecimal(str);
            } catch (Exception e) {
                e.printStackTrace();
                return defValue;
            }

            return decimal.floatValue();
        }
    }

    public static double parseDouble(String str, double defValue) {
        if (StringUtils3.isEmpty(str))
            return defValue;
        else {
            BigDecimal decimal;
            try {
                // Only NumberFormatException is caught here, unlike in parseFloat.
                decimal = new BigDecimal(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return defValue;
            }

            return decimal.doubleValue();
        }
    }

    public static int parseInt(String str, int defValue) {
        if (StringUtils3.isEmpty(str))
            return defValue;
        else {
            try {
                // Integer.parseInt rejects decimals and out-of-range text, so "3.5" and
                // "3000000000" both return defValue.
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
    }

    /**
     * defValue is an int widened to long, so a fallback outside int range cannot be given.
     */
    public static long parseLong(String str, int defValue) {
        if (StringUtils3.isEmpty(str))
            return defValue;
        else {
            try {
                return Long.parseLong(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return defValue;
            }
        }
    }
}
