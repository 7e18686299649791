package unnamed;

/**
 * 图片地址加上图片处理参数
 */
public class ImageUrlUtil {

    /**
     * @param params 以 "?" 开头的处理参数；地址已带参数时原样返回
     */
    public static String appendParams(String url, String params) {
        if (url == null || url.length() == 0) {
            return "";
        }
        if (url.contains("?")) {
            return url;
        }
        return url + params;
    }
}
