/*
 * Form-encodes a string as UTF-8, so a space becomes + and / becomes %2F. Null gives an empty
 * string, and an encoding failure returns the input unchanged.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 按 UTF-8 编码链接，用作分享参数
 */
public class UrlEncoder {

    public static String encode(String url) {
        if (url == null) {
            return "";
        }
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }
}
