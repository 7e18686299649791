/*
 * Carries the basic-information section of a product detail view as mutable strings, lists and
 * nested beans, filled through setters and read through getters with no checks or defaults. Prices
 * and the purchase count stay strings, so any caller that does arithmetic must parse them and
 * handle null or blank values itself. Each list field keeps whatever list reference its setter
 * received, and its getter hands that same list back, so changing it changes the bean. toString
 * prints every one of the fifteen fields, relying on each nested type's own toString.
 */
package com.cylerio.zxsq.http.bean.product;

import java.util.List;

/**
 * 产品详情一栏基本信息
 *
 */
public class ProductInfo {

    private String package_id;
    /**
     * Kept as text, so a value such as "12.50" keeps its formatting; comparing two prices as
     * strings would order "9" after "12".
     */
    private String goods_price;
    private String buy_num;
    private String goods_name;
    private String goods_description;
    private String bargain_price;//讲价优惠

    private String button_official;
    private String content_official;

    /**
     * bz_info and active_info hold the same ActiveInfo element type; the field an item arrives in
     * is all that separates the two groups.
     */
    private List<ActiveInfo> bz_info;
    private List<ActiveInfo> active_info;
    /**
     * A single object that wraps a list of ProductComment rather than the list itself, so readers
     * reach the comments through getUser_evaluate().getData() and must check both levels for null.
     */
    private ProductOwnerComment user_evaluate;
    private CouponInfo coup_info;

    /**
     * These three lists share the ProductImageInfo element type, and each may be null
     * independently of the others, so check each one before iterating.
     */
    private List<ProductImageInfo> page_card;//详情运营卡片
    private List<ProductImageInfo> circulation_img;//详情流通卡片
    private List<ProductImageInfo> guarantee_img;//详情保障卡片

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_description() {
        return goods_description;
    }

    public void setGoods_description(String goods_description) {
        this.goods_description = goods_description;
    }

    public String getBargain_price() {
        return bargain_price;
    }

    public void setBargain_price(String bargain_price) {
        this.bargain_price = bargain_price;
    }

    public List<ProductImageInfo> getCirculation_img() {
        return circulation_img;
    }

    public void setCirculation_img(List<ProductImageInfo> circulation_img) {
        this.circulation_img = circulation_img;
    }

    public List<ProductImageInfo> getGuarantee_img() {
        return guarantee_img;
    }

    public void setGuarantee_img(List<ProductImageInfo> guarantee_img) {
        this.guarantee_img = guarantee_img;
    }

    public List<ProductImageInfo> getPage_card() {
        return page_card;
    }

    public void setPage_card(List<ProductImageInfo> page_card) {
        this.page_card = page_card;
    }

    public ProductOwnerComment getUser_evaluate() {
        return user_evaluate;
    }

    public void setUser_evaluate(ProductOwnerComment user_evaluate) {
        this.user_evaluate = user_evaluate;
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

    public List<ActiveInfo> getBz_info() {
        return bz_info;
    }

    public void setBz_info(List<ActiveInfo> bz_info) {
        this.bz_info = bz_info;
    }

    public List<ActiveInfo> getActive_info() {
        return active_info;
    }

    public void setActive_info(List<ActiveInfo> active_info) {
        this.active_info = active_info;
    }

    public CouponInfo getCoup_info() {
        return coup_info;
    }

    public void setCoup_info(CouponInfo coup_info) {
        this.coup_info = coup_info;
    }

    /**
     * String concatenation turns a null field into the text null rather than throwing, so a partly
     * filled bean still prints.
     */
    @Override
    public String toString() {
        return "ProductInfo [package_id=" + package_id + ", goods_price="
                + goods_price + ", buy_num=" + buy_num + ", goods_name="
                + goods_name + ", goods_description=" + goods_description
                + ", bargain_price=" + bargain_price + ", button_official="
                + button_official + ", content_official=" + content_official
                + ", bz_info=" + bz_info + ", active_info=" + active_info
                + ", user_evaluate=" + user_evaluate + ", coup_info="
                + coup_info + ", page_card=" + page_card + ", circulation_img="
                + circulation_img + ", guarantee_img=" + guarantee_img + "]";
    }

}
