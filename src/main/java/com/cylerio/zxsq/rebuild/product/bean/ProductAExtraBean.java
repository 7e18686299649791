/*
 * Gathers the data a product page shows into one serializable object: navigation extras, web tabs,
 * service provider, comments, price block, banners, package configuration, order list, tip and
 * button texts, and video details. Each part is filled separately through its setter and read back
 * unchanged. The class holds no logic, so callers decide which parts may be null.
 */
package com.cylerio.zxsq.rebuild.product.bean;

import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.product.BannerImg;
import com.cylerio.api.bean.product.ProductOrderListBean;
import com.cylerio.api.bean.product.ServiceProviderBean;
import com.cylerio.api.bean.product.TabWeb;
import com.cylerio.zxsq.http.bean.product.CommentItem;
import com.cylerio.zxsq.http.bean.product.ProductPriceItem;

import java.io.Serializable;
import java.util.List;
import com.cylerio.api.bean.product.ProductExtraBean;

/**
 * Declares no serialVersionUID, so its serialized identity changes with any field edit; every
 * referenced type must be serializable for the whole object to serialize.
 */
public class ProductAExtraBean implements Serializable {
    /**
     * This field's type is the api package ProductExtraBean from the explicit import, not the
     * same-named class in this package, because a single-type import shadows classes of the same
     * package.
     */
    private ProductExtraBean extraBean;
    private List<TabWeb> webs;
    private ServiceProviderBean serviceProviderBean;
    private CommentItem commentItem;
    private ProductPriceItem priceItem;
    private List<BannerImg> bannerImg;
    /**
     * Stored on its own; no method here copies it into or out of extraBean.
     */
    private PackageConfigItem packageConfig;
    private List<ProductOrderListBean> orderList;

    /**
     * The tip and button texts are shown as given; no default is supplied when they are not set,
     * so their getters return null.
     */
    private String type_tips;      //标准化施工 tips
    private String price_tips;    //质量保证金 Tips
    private String video_button_text;    //按钮文字
    private String cqc_button_text;    //按钮文字

    /**
     * The three video fields are independent: setting the url does not set the title or image, so
     * a caller showing a video must check each one.
     */
    private String videoUrl;
    private String videoTitle;
    private String videoImg;

    public String getType_tips() {
        return type_tips;
    }

    public void setType_tips(String type_tips) {
        this.type_tips = type_tips;
    }

    public String getVideo_button_text() {
        return video_button_text;
    }

    public void setVideo_button_text(String video_button_text) {
        this.video_button_text = video_button_text;
    }

    public String getPrice_tips() {
        return price_tips;
    }

    public void setPrice_tips(String price_tips) {
        this.price_tips = price_tips;
    }

    public String getCqc_button_text() {
        return cqc_button_text;
    }

    public void setCqc_button_text(String cqc_button_text) {
        this.cqc_button_text = cqc_button_text;
    }

    /**
     * Returns the stored list itself, so any change made through it is seen by this object.
     */
    public List<ProductOrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<ProductOrderListBean> orderList) {
        this.orderList = orderList;
    }

    public ProductExtraBean getExtraBean() {
        return extraBean;
    }

    public void setExtraBean(ProductExtraBean extraBean) {
        this.extraBean = extraBean;
    }

    public PackageConfigItem getPackageConfig() {
        return packageConfig;
    }

    public void setPackageConfig(PackageConfigItem packageConfig) {
        this.packageConfig = packageConfig;
    }

    public List<BannerImg> getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(List<BannerImg> bannerImg) {
        this.bannerImg = bannerImg;
    }

    public ProductPriceItem getPriceItem() {
        return priceItem;
    }

    public void setPriceItem(ProductPriceItem priceItem) {
        this.priceItem = priceItem;
    }

    public CommentItem getCommentItem() {
        return commentItem;
    }

    public void setCommentItem(CommentItem commentItem) {
        this.commentItem = commentItem;
    }

    public ServiceProviderBean getServiceProviderBean() {
        return serviceProviderBean;
    }

    public void setServiceProviderBean(ServiceProviderBean serviceProviderBean) {
        this.serviceProviderBean = serviceProviderBean;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public List<TabWeb> getWebs() {
        return webs;
    }

    public void setWebs(List<TabWeb> webs) {
        this.webs = webs;
    }
}
