package unnamed;

import android.text.TextUtils;

public class ServerConfig {

    /**
     * The text shown for a failed request: the server's message, or a general one when it sent
     * none.
     */
    public static String getErrorMessage(String message) {
        return TextUtils.isEmpty(message) ? "当前服务异常，请稍后再试" : message;
    }

    /**
     * The booking source of a page: the page's source name, followed by "_" and the entry's tag
     * when there is one.
     */
    public static String getSource(String source, String tag) {
        return TextUtils.isEmpty(tag) ? source : source + "_" + tag;
    }
}
