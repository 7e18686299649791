package unnamed;

/**
 * 地址上追加查询参数
 */
public class UrlUtil {

    /**
     * 例如 appendParam("a.html", "x=1") 为 "a.html?x=1"，appendParam("a.html?y=2", "x=1") 为 "a.html?y=2&x=1"
     */
    public static String appendParam(String url, String param) {
        if (StringUtils3.isEmpty(param)) {
            return url;
        }
        if (url == null) {
            url = "";
        }
        return url + (url.contains("?") ? "&" : "?") + param;
    }
}
