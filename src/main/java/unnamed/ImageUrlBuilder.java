/*
 * Appends a suffix to an image address and returns the address unchanged when the suffix is empty.
 */
package unnamed;

/**
 * 图片地址加上缩放参数，例如 "?imageView2/1/w/50/format/yjpg"；地址为空时返回空串
 */
public class ImageUrlBuilder {

    public static String build(String url, String suffix) {
        if (StringUtils3.isEmpty(url)) {
            return "";
        }
        return StringUtils3.isEmpty(suffix) ? url : url + suffix;
    }
}
