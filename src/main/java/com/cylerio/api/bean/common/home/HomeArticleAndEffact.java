/*
 * Holds a title, type, content, digest, a single img and url, plus a list of EffectImgs. All
 * fields are read-only; imgs is null when not filled, so check before iterating.
 */
package com.cylerio.api.bean.common.home;

import java.io.Serializable;
import java.util.List;

public class HomeArticleAndEffact implements Serializable {

    private List<EffectImgs> imgs;
    private String title;
    private String type;
    private String content;
    private String digest;
    private String img;
    private String url;

    public List<EffectImgs> getImgs() {
        return imgs;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getDigest() {
        return digest;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
