package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串类I
 */
public class StringUtils3 {

    /**
     * 移除空格或回车
     *
     * @return 移除后的字符串
     */
    public static String removeWhitespace(String str) {
        // Removes only "\n" and plain spaces; tabs and "\r" stay. Null or blank input yields "".
        return defaultIfEmpty(str, "").replaceAll("\n| ", "");
    }

    /**
     * 判断是否为数字
     */
    public static boolean isDigits(String str) {
        // The "*" also matches "", so an empty string counts as digits; a null argument throws.
        String regex = "[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isNullOrBlank(String str) {
        // The literal text "null" counts as null, here and in isNullOrEmpty.
        return str == null || str.equals("null") || TextUtils.isEmpty(str.trim());
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return str == null || str.equals("null") || TextUtils.isEmpty(str);
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        if(isNullOrBlank(str))
            return defaultStr;
        return str;
    }

    public static String nullToEmpty(String str) {
        if (isNullOrBlank(str))
            return "";
        return str;
    }
}
