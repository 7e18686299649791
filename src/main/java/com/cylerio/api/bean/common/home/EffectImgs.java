/*
 * Wraps one read-only img_url string; HomeArticleAndEffact holds a list of these.
 */
package com.cylerio.api.bean.common.home;

import java.io.Serializable;

/**
 * 效果图
 */
public class EffectImgs implements Serializable {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
