/*
 * Holds one product or package offer of a company for its detail page: promo image and link, shop
 * id and logo, name, type, description, current and original price, unit, discount text, video,
 * praise figures, booking state and count, button text, banner images, sample comments with tags,
 * after-sale warranty tags and a booking page link. Comments and warranty tags reuse the
 * CommentBean and TagsBean types of CompanyDetailResult. Every member is a field with a plain
 * getter and setter. Prices and the booking count are Strings, while comment_count and the two
 * flags are ints.
 */
package com.cylerio.api.bean.company;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no serialVersionUID, so Java derives one from the class shape; adding or
 * removing a member changes it, and copies serialized earlier no longer read back.
 */
public class CompanyProductDetail implements Serializable {


    private String propaganda_img_url;
    private String propaganda_target_url;

    private String shop_id;
    private String logo_img;

    private String product_name;
    /**
     * Kept as text, so test it with "1".equals(product_type), which gives false for null instead
     * of throwing.
     */
    private String product_type; //1产品详情，2优惠套餐
    private String product_info;
    /**
     * Prices stay text, so no rounding happens here; parse price and original_price before
     * comparing them, since "100" sorts before "99" as text.
     */
    private String price;
    private String original_price;
    /**
     * An int that is 0 when never set, so a 0 here cannot tell no comments apart from a missing
     * value.
     */
    private int comment_count;
    private String unit;
    private String discount_content;
    private String video;

    private String video_img;
    private String public_praise;
    /**
     * Unlike comment_count, this count is a String and null when absent.
     */
    private String reservation_number; //预定数量

    /**
     * Java lets this getter appear above the field it reads; is_active is declared further down
     * with the other flag.
     */
    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    /**
     * The explicit 0 equals Java's default, so an object created with new starts in the can-book
     * state unless this is set.
     */
    private int reservation_full = 0; // 0:可以预定，1：预定人数已满

    private int is_active = 0; // 0:不是活动信息，1：是活动信息
    private String public_praise_txt;
    private String button_name;
    /**
     * Serializing this object succeeds only while these CommentBean elements, and the TagsBean
     * ones below, are Serializable as well.
     */
    private List<CompanyDetailResult.CommentBean> comment;
    private List<String> banner_imgs;

    private String product_url_h5;//预定地址

    private String discount_title;
    private String short_name;

    private List<String> comment_tags;

    private List<CompanyDetailResult.TagsBean> service_after_warranty;

    public int getReservation_full() {
        return reservation_full;
    }

    public void setReservation_full(int reservation_full) {
        this.reservation_full = reservation_full;
    }

    public String getPropaganda_img_url() {
        return propaganda_img_url;
    }

    public void setPropaganda_img_url(String propaganda_img_url) {
        this.propaganda_img_url = propaganda_img_url;
    }

    public String getPropaganda_target_url() {
        return propaganda_target_url;
    }

    public void setPropaganda_target_url(String propaganda_target_url) {
        this.propaganda_target_url = propaganda_target_url;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    /**
     * Returns the stored list, not a copy, so changes a caller makes show up in this object.
     */
    public List<String> getBanner_imgs() {
        return banner_imgs;
    }

    public String getDiscount_title() {
        return discount_title;
    }

    public void setDiscount_title(String discount_title) {
        this.discount_title = discount_title;
    }

    public void setBanner_imgs(List<String> banner_imgs) {
        this.banner_imgs = banner_imgs;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_info() {
        return product_info;
    }

    public void setProduct_info(String product_info) {
        this.product_info = product_info;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_url_h5() {
        return product_url_h5;
    }

    public void setProduct_url_h5(String product_url_h5) {
        this.product_url_h5 = product_url_h5;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDiscount_content() {
        return discount_content;
    }

    public void setDiscount_content(String discount_content) {
        this.discount_content = discount_content;
    }

    public List<CompanyDetailResult.CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CompanyDetailResult.CommentBean> comment) {
        this.comment = comment;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public List<String> getComment_tags() {
        return comment_tags;
    }

    public void setComment_tags(List<String> comment_tags) {
        this.comment_tags = comment_tags;
    }

    public String getPublic_praise() {
        return public_praise;
    }

    public void setPublic_praise(String public_praise) {
        this.public_praise = public_praise;
    }

    public String getPublic_praise_txt() {
        return public_praise_txt;
    }

    public void setPublic_praise_txt(String public_praise_txt) {
        this.public_praise_txt = public_praise_txt;
    }

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public List<CompanyDetailResult.TagsBean> getService_after_warranty() {
        return service_after_warranty;
    }

    public void setService_after_warranty(List<CompanyDetailResult.TagsBean> service_after_warranty) {
        this.service_after_warranty = service_after_warranty;
    }

    public String getReservation_number() {
        return reservation_number;
    }

    public void setReservation_number(String reservation_number) {
        this.reservation_number = reservation_number;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }
}
