/*
 * Creates InputFilter instances for text fields. The character filters walk the inserted span and
 * return null to accept it as it is, or a shorter string to replace it. The numeric filters build
 * the text the edit would produce, then return "" to reject the whole insertion or null to accept
 * it. Text already in the field is never touched, only the inserted span.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 输入框的过滤器
 */
public class InputFilterFactory {

    /**
     * 过滤表情等符号（代理对字符与其他符号类字符）
     */
    public static InputFilter createFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // kept stays null until the first dropped character, so input with no symbols is
                // accepted without building a string.
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    int type = Character.getType(c);
                    // Each UTF-16 unit is checked on its own. Both halves of a surrogate pair are
                    // dropped, so an emoji outside the basic plane disappears whole, while
                    // basic-plane symbols fall under OTHER_SYMBOL.
                    boolean emoji = type == Character.SURROGATE || type == Character.OTHER_SYMBOL;
                    if (emoji && kept == null) {
                        // At the first dropped character, everything before it in the span is
                        // copied at once.
                        kept = new StringBuilder(source.subSequence(start, i));
                    } else if (!emoji && kept != null) {
                        kept.append(c);
                    }
                }
                return kept == null ? null : kept.toString();
            }
        };
    }

    /** 公司名：汉字、字母与数字 */
    public static InputFilter companyNameFilter() {
        // Each character is matched alone against the common CJK ideograph range, ASCII letters
        // and digits.
        return patternFilter("[\\u4e00-\\u9fa5a-zA-Z0-9]");
    }

    /** 设计师姓名：汉字 */
    public static InputFilter designerNameFilter() {
        return patternFilter("[\\u4e00-\\u9fa5]");
    }

    /** 身份证号：数字与 X */
    public static InputFilter idCardFilter() {
        return patternFilter("[0-9xX]");
    }

    /** 手机号：数字 */
    public static InputFilter phoneFilter(Context context) {
        return patternFilter("[0-9]");
    }

    /**
     * 只保留与 charRegex 匹配的字符
     */
    private static InputFilter patternFilter(String charRegex) {
        final Pattern pattern = Pattern.compile(charRegex);
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    // Each char is matched alone, so a surrogate pair never matches and is always
                    // dropped.
                    if (pattern.matcher(String.valueOf(source.charAt(i))).matches()) {
                        kept.append(source.charAt(i));
                    }
                }
                // Returning null when nothing was dropped keeps the original span, spans and all.
                return kept.length() == end - start ? null : kept.toString();
            }
        };
    }

    /** 数字，最多两位小数 */
    public static InputFilter create() {
        // Integer.MAX_VALUE means the integer part has no limit in practice.
        return create(Integer.MAX_VALUE);
    }

    /**
     * 数字，整数部分最多 maxIntegerDigits 位，最多两位小数
     */
    public static InputFilter create(final int maxIntegerDigits) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // This builds the field as it would read after the edit: the text before dstart,
                // then the new span, then the text after dend.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                if (result.isEmpty()) {
                    // An edit that empties the field, such as deleting the last digit, is always
                    // allowed.
                    return null;
                }
                // "12.5", ".50" and "12." pass. "1.234", "-3" and "1.2.3" are rejected.
                if (!result.matches("[0-9]*(\\.[0-9]{0,2})?")) {
                    return "";
                }
                int point = result.indexOf('.');
                int integerDigits = point < 0 ? result.length() : point;
                // With maxIntegerDigits 4, "12345" is rejected but "1234.56" passes. Only digits
                // before the point count, so ".5" has 0.
                return integerDigits > maxIntegerDigits ? "" : null;
            }
        };
    }

    /**
     * 数值不超过 maxValue
     */
    public static InputFilter maxValueFilter(final double maxValue) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // A lone point would fail parseDouble and be rejected below, so it is let through
                // here.
                if (result.isEmpty() || ".".equals(result)) {
                    return null;
                }
                try {
                    // With maxValue 100, typing "1001" is rejected at the fourth digit, while
                    // "100.0" passes because it equals the limit.
                    return Double.parseDouble(result) > maxValue ? "" : null;
                } catch (NumberFormatException e) {
                    // Text that does not parse as a number, such as "1-", is rejected.
                    return "";
                }
            }
        };
    }
}
