/*
 * Holds one effect-image album (name, digest, share image, two text fields and its image list) and
 * works out whether the album is collected. The collected flag has two sources: an explicit value
 * set through setCollect, or a scan of the images when no value has been set. The first image that
 * reports collected caches true through setCollect, and after that the list is no longer read.
 */
package com.cylerio.zxsq.http.bean.hzone.effect;

import java.io.Serializable;
import java.util.List;

public class EffectImgList implements Serializable {

    /**
     * Only meaningful once isSetCollect is true; before that, isConllect may derive the answer
     * from the list.
     */
    private boolean isCollect = false;

    /**
     * Set only by setCollect, so any explicit set, including false, stops the list scan for good.
     */
    private boolean isSetCollect = false;
    private String album_name;
    private String album_digest;
    private String button_official;
    private String content_official;
    private String share_img;
    private List<EffectImg> list;

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getAlbum_digest() {
        return album_digest;
    }

    public void setAlbum_digest(String album_digest) {
        this.album_digest = album_digest;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public List<EffectImg> getList() {
        return list;
    }

    public void setList(List<EffectImg> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "EffectImgList [list=" + list + "]";
    }

    public String getButton_official() {
        return button_official;
    }

    public void setButton_official(String button_official) {
        this.button_official = button_official;
    }

    public String getContent_official() {
        return content_official;
    }

    public void setContent_official(String content_official) {
        this.content_official = content_official;
    }

    // Until set explicitly, the album counts as collected if any image in it is collected
    public boolean isConllect() {
        // A null or empty list skips the scan and returns the default false. For a list whose
        // flags are "0" and "1", the loop reaches the second image and returns true.
        if (!isSetCollect && list != null && list.size() > 0) {
            for (EffectImg effectImg : list) {
                // Each image's is_sc must be non-null here, or equals throws before the loop can
                // finish.
                if (effectImg.getIs_sc().equals("1")) {
                    // Caching through setCollect means later changes to the list or its images no
                    // longer affect the result.
                    setCollect(true);
                    return true;
                }
            }
            // When no image matches, nothing is cached, so each later call scans the whole list
            // again.
            return isCollect;
        }
        return isCollect;
    }

    /**
     * Marks the value as explicit, so isConllect returns it as is and skips the list.
     */
    public void setCollect(boolean isCollect) {
        this.isSetCollect = true;
        this.isCollect = isCollect;
    }
}
