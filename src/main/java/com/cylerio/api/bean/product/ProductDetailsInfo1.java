/*
 * Holds the basic part of a product-details payload as plain string and list fields whose
 * snake_case names match the keys quoted in the field comments. Prices and counts stay strings, so
 * any parsing, arithmetic or formatting is left to callers. The two getPackageConfig overloads
 * copy five of these fields into a new PackageConfigItem, the second also stamping a
 * caller-supplied goods code. extraBean is a separate holder that callers set themselves; nothing
 * here fills it from the other fields. Because the class is Serializable, every value held in its
 * fields must be serializable too for Java serialization to succeed.
 */
package com.cylerio.api.bean.product;

import com.cylerio.api.bean.common.PackageConfigItem;

import java.io.Serializable;
import java.util.List;

/**
 * 产品详情，基本部分
 */

public class ProductDetailsInfo1 implements Serializable {

    private String product_id;//": "26409",
    private String product_goods_name;//": "套内面积80-100㎡",手机端需要使用的名字
    private String goods_name;//": "通盈优品-身份保障",列表使用的名字
    private String market_price;//":"", 市场价，没有时不显示
    /**
     * This daily price, not goods_price or show_price, is the value that getPackageConfig passes
     * on as goodsPrice.
     */
    private String price;//":"999", 每日价
    private String show_price;//": "9999",  现价，整形
    private String goods_price;//": "1500", 现价，非整形
    private String bargain_price;//" :"8000", 砍价金额
    /**
     * Copied into the package config as packageId, so it identifies the chosen area package when
     * an order is built from that config.
     */
    private String package_id;//": "31276", 室内面积scope
    private String type_tips;// 在列表页面中滑块“套内面积” 后显示需要显示的套内面积范围
    private String price_tips;// 价格单位提示
    /**
     * Passed on as buyNum in the package config; kept as a string, so "4390" is never checked to
     * be numeric.
     */
    private String dated_user_nbr;//": "4390", 购买的人数
    private String video_button_text;// 视频按钮文字
    private String cqc_button_text;// cqc按钮文字

    //平台承诺
    private List<String> head_icons;
    private List<TabWeb> tab_web;//标签页banner图片

    private List<BannerImg> banner_imgs;//头部banner图片地址
    private List<QualityTag> quality_tags;//产品质量标签标题，第一个只支付保障
    private List<cqcBean> cqc; // 广告链接
    private String video_url;// 视频
    private String video_title;
    private String video_img;// 视频封面
    private ServiceProviderBean service_provider;//服务提供者

    /**
     * Unlike the other fields this one is camelCase and not a payload key; it is only set and read
     * through its accessors and is not touched by getPackageConfig.
     */
    private ProductExtraBean extraBean;
    
    /**
     * Returns the held reference, not a copy; it is null until setExtraBean is called.
     */
    public ProductExtraBean getExtraBean() {
        return extraBean;
    }

    public void setExtraBean(ProductExtraBean extraBean) {
        this.extraBean = extraBean;
    }

    public String getBargain_price() {
        return bargain_price;
    }

    public void setBargain_price(String bargain_price) {
        this.bargain_price = bargain_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }


    public List<QualityTag> getQuality_tags() {
        return quality_tags;
    }

    public void setQuality_tags(List<QualityTag> quality_tags) {
        this.quality_tags = quality_tags;
    }

    public List<cqcBean> getCqc() {
        return cqc;
    }

    public void setCqc(List<cqcBean> cqc) {
        this.cqc = cqc;
    }

    public ServiceProviderBean getService_provider() {
        return service_provider;
    }

    public void setService_provider(ServiceProviderBean service_provider) {
        this.service_provider = service_provider;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }


    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_button_text() {
        return video_button_text;
    }

    public void setVideo_button_text(String video_button_text) {
        this.video_button_text = video_button_text;
    }

    public String getCqc_button_text() {
        return cqc_button_text;
    }

    public void setCqc_button_text(String cqc_button_text) {
        this.cqc_button_text = cqc_button_text;
    }

    public String getDated_user_nbr() {
        return dated_user_nbr;
    }

    public void setDated_user_nbr(String dated_user_nbr) {
        this.dated_user_nbr = dated_user_nbr;
    }

    public List<String> getHead_icons() {
        return head_icons;
    }

    public void setHead_icons(List<String> head_icons) {
        this.head_icons = head_icons;
    }

    public List<TabWeb> getTab_web() {
        return tab_web;
    }

    public void setTab_web(List<TabWeb> tab_web) {
        this.tab_web = tab_web;
    }

    public List<BannerImg> getBanner_imgs() {
        return banner_imgs;
    }

    public void setBanner_imgs(List<BannerImg> banner_imgs) {
        this.banner_imgs = banner_imgs;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getProduct_goods_name() {
        return product_goods_name;
    }

    public void setProduct_goods_name(String product_goods_name) {
        this.product_goods_name = product_goods_name;
    }

    public String getShow_price() {
        return show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public String getType_tips() {
        return type_tips;
    }

    public void setType_tips(String type_tips) {
        this.type_tips = type_tips;
    }

    public String getPrice_tips() {
        return price_tips;
    }

    public void setPrice_tips(String price_tips) {
        this.price_tips = price_tips;
    }
    
    /**
     * Builds a fresh PackageConfigItem on every call, so edits to the returned item never flow
     * back into this bean. Only goodsName, goodsPrice, buyNum, packageId and bargainPrice are set;
     * null fields pass through as null.
     */
    public PackageConfigItem getPackageConfig() {
        PackageConfigItem config = new PackageConfigItem();
        config.goodsName = getGoods_name();
        // For example, with price "999" and goods_price "1500" the config carries "999".
        config.goodsPrice = getPrice();
        config.buyNum = getDated_user_nbr();
        config.packageId = getPackage_id();
        config.bargainPrice = getBargain_price();
        return config;
    }
    
    /**
     * Does the same five copies as the no-argument overload and then sets goodsCode. The
     * assignments are written out twice, so a field added to one overload must be added to the
     * other to keep both configs alike.
     */
    public PackageConfigItem getPackageConfig(String goodsCode) {
        PackageConfigItem config = new PackageConfigItem();
        config.goodsName = getGoods_name();
        config.goodsPrice = getPrice();
        config.buyNum = getDated_user_nbr();
        config.packageId = getPackage_id();
        config.bargainPrice = getBargain_price();
        // The goods code comes only from the argument, since this bean has no goods code field of
        // its own; a null argument leaves goodsCode null.
        config.goodsCode = goodsCode;
        return config;
    }

}
