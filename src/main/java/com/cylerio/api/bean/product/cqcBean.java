/*
 * Holds an advert image, its pixel size and link as public fields.
 */
package com.cylerio.api.bean.product;

import java.io.Serializable;

public class cqcBean implements Serializable {
    public String pic;//图片地址
    public int width;//图片宽
    public int height;//图片高
    public String url;// 过新品测试跳过来的URL
}
