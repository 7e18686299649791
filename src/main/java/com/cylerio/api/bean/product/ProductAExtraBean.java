/*
 * Groups the pieces of a product detail view into one object, such as pricing, comments, package
 * config, video data, tab links and an order list. It has no logic: each setter stores the
 * reference it is given and each getter returns it unchanged. Everything therefore reads null
 * until set, and the holder shares, rather than copies, any list or object passed in.
 */
package com.cylerio.api.bean.product;

import com.cylerio.api.bean.common.PackageConfigItem;

import java.io.Serializable;
import java.util.List;

public class ProductAExtraBean implements Serializable {


    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape and any field
     * change breaks reading of earlier serialized copies. Serializing also needs every type
     * referenced here to be Serializable.
     */
    private ProductExtraBean extraBean;
    private PackageConfigItem packageConfig;
    private List<BannerImg> bannerImg;
    private ProductPriceItem priceItem;
    private CommentItem commentItem;
    private ServiceProviderBean serviceProviderBean;
    private String videoUrl;
    private String videoTitle;
    private String videoImg;
    private List<TabWeb> webs;

    /**
     * These five text fields keep the underscore names used by the product detail beans, while the
     * fields above use camel case, so the accessors of the two groups follow different naming
     * patterns.
     */
    private String cqc_button_text;
    /**
     * Holds the list passed to setOrderList itself, so a caller that keeps and edits that list
     * changes what this object returns.
     */
    private List<ProductOrderListBean> orderList;
    private String video_button_text;
    private String price_tips;
    private String type_tips;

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
