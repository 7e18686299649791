/*
 * Static string helpers in two families. isNullOrBlank, and the methods built on it, treat null,
 * whitespace-only text and the exact text "null" as empty. isEmpty and the getOrDefault aliases
 * treat only null and zero-length text as empty. Most other methods are aliases of these or small
 * checks built from them.
 */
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
        // Removes only newline and space characters; tabs and carriage returns stay. "a b\nc"
        // gives "abc", and null, "null" or blank input gives "".
        return defaultIfEmpty(str, "").replaceAll("\n| ", "");
    }

    /**
     * 判断是否为数字
     */
    public static boolean isDigits(String str) {
        // The pattern allows zero digits, so an empty string returns true; null throws in matcher.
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
        // The "null" check comes before the trim, so "null" is blank but " null " is not; "   " is
        // blank.
        return str == null || str.equals("null") || TextUtils.isEmpty(str.trim());
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        // equals is called on the CharSequence itself, so only a String holding "null" matches; a
        // StringBuilder with the same text does not.
        return str == null || str.equals("null") || TextUtils.isEmpty(str);
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        if(isNullOrBlank(str))
            return defaultStr;
        return str;
    }

    public static String nullToEmpty(String str) {
        // Also maps whitespace-only text and "null" to "", not just null.
        if (isNullOrBlank(str))
            return "";
        return str;
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isEmptyText(CharSequence str) {
        return isEmpty(str);
    }

    public static boolean isTextEmpty(CharSequence str) {
        return isEmpty(str);
    }

    public static boolean isEmptyString(String str) {
        return isEmpty(str);
    }

    public static boolean isBlank(String str) {
        // Unlike isNullOrBlank, keeps "null" as a non-blank value.
        return str == null || TextUtils.isEmpty(str.trim());
    }

    public static String getOrDefault(String str, String defaultStr) {
        // Only null or "" uses the default; "  " and "null" are returned as they are.
        return isEmpty(str) ? defaultStr : str;
    }

    public static String valueOrDefault(String str, String defaultStr) {
        return getOrDefault(str, defaultStr);
    }

    public static String orDefault(String str, String defaultStr) {
        return getOrDefault(str, defaultStr);
    }

    public static String nullToDefault(String str, String defaultStr) {
        return getOrDefault(str, defaultStr);
    }

    public static String defaultString(String str, String defaultStr) {
        return getOrDefault(str, defaultStr);
    }

    public static String firstNonEmpty(String str, String other) {
        return getOrDefault(str, other);
    }

    public static String firstNotEmpty(String str, String other) {
        return getOrDefault(str, other);
    }

    public static String defaultIfNull(String str, String defaultStr) {
        // Only null uses the default; empty text is returned.
        return str == null ? defaultStr : str;
    }

    public static String defaultIfBlank(String str, String defaultStr) {
        return isBlank(str) ? defaultStr : str;
    }

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    public static String formatContent(String str) {
        return removeWhitespace(str);
    }

    public static boolean isNumeric(String str) {
        // Accepts an optional minus sign, digits and an optional fraction that has digits: "-3.14"
        // passes, while "1.", ".5" and "+1" fail.
        return !isEmpty(str) && str.matches("-?[0-9]+(\\.[0-9]+)?");
    }

    /**
     * Hides the view when the text equals any of the hidden values, where null matches null;
     * otherwise shows it and sets the text. With no hidden values the view is always shown, so
     * updateTextView(v, "0", "0") hides v.
     */
    public static void updateTextView(android.widget.TextView view, String text, String... hiddenValues) {
        for (String hiddenValue : hiddenValues) {
            if (hiddenValue == null ? text == null : hiddenValue.equals(text)) {
                view.setVisibility(android.view.View.GONE);
                return;
            }
        }
        view.setVisibility(android.view.View.VISIBLE);
        view.setText(text);
    }
}
