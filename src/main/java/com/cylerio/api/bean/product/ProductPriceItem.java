/*
 * Holds one price entry of the product comparison block, reusing a subset of ProductDetailsInfo1's
 * keys so the same payload names map into either bean. It keeps the display name, show price, list
 * name, daily and market prices, quality tags, advert links, head icons and a count, each with a
 * plain accessor pair. It has no package_id or bargain_price and no conversion to
 * PackageConfigItem, so an entry cannot by itself produce a package config. Prices and the count
 * stay strings.
 */
package com.cylerio.api.bean.product;

import java.io.Serializable;
import java.util.List;

/**
 * 产品详情比较块内容，3个相同的部分
 */
public class ProductPriceItem implements Serializable {

    private String product_goods_name;
    /**
     * Like ProductDetailsInfo1.show_price this is a string, so a whole-number display price must
     * be formatted by the caller.
     */
    private String show_price;
    private String goods_name;
    private String price; //每日价
    private String market_price; //市场价格
    private List<QualityTag> quality_tags;//产品质量标签标题
    private List<cqcBean> cqc; // 广告链接

    /**
     * Holds icon strings as received; this bean does not check or load them.
     */
    private List<String> head_icons;

    private String dated_user_nbr;//": "4390", 次数

    public List<cqcBean> getCqc() {
        return cqc;
    }

    public void setCqc(List<cqcBean> cqc) {
        this.cqc = cqc;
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

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<QualityTag> getQuality_tags() {
        return quality_tags;
    }

    public void setQuality_tags(List<QualityTag> quality_tags) {
        this.quality_tags = quality_tags;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public List<String> getHead_icons() {
        return head_icons;
    }

    public void setHead_icons(List<String> head_icons) {
        this.head_icons = head_icons;
    }

    public String getDated_user_nbr() {
        return dated_user_nbr;
    }

    public void setDated_user_nbr(String dated_user_nbr) {
        this.dated_user_nbr = dated_user_nbr;
    }
    
}
