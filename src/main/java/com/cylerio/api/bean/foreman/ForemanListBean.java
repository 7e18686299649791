/*
 * Holds one page of a foreman list response: page count, area tags, foremen, sketch images, an
 * is_true flag and recommended foremen.
 */
package com.cylerio.api.bean.foreman;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import com.cylerio.zxsq.http.bean.foreman.EffectImgs;

public class ForemanListBean implements Serializable{
    @SerializedName("page_count")
    public String pageCount;
    public List<TagBean> area;
    public List<ForemanBean> foremanList;
    public List<EffectImgs> skethList;
    @SerializedName("is_true")
    public String isture;
    public List<ForemanBean> recommend_foreman;

    /**
     * A null or empty pageCount gives 1, and "3" gives 3. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getCount() {
        return TextUtils.isEmpty(pageCount) ? 1 : Integer.parseInt(pageCount);
    }
}
