/*
 * Holds one quotation as shown to a customer: foreman details, order and goods identifiers,
 * prices, included items, coupons and package data. Most fields are private strings behind getters
 * and setters. A later group are public fields whose JSON keys are set with Gson's
 * @SerializedName, so their Java names differ from the keys that fill them. The private fields
 * have no annotation, so under Gson's default naming each field name is its key. getIs_intention
 * is the only member that computes anything, turning stored text into a boolean; every other
 * member stores and returns its value unchanged.
 */
package com.cylerio.api.bean.pay;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cylerio.api.bean.user.Coupon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 报价信息
 */
public class QuotationInfo implements Serializable {
    private String decorate_type;
    private String avatar_img;//工长头像
    private String role;//身份标识
    private String is_pay;//是否已支付所有款项
    private String goods_code;//商品编号
    private String house_type;//房屋类型
    private String order_no;//订单编号
    private String total_price;//惠装价
    /**
     * standard, upgrade and platform_price share one nested type, and each stays null when its key
     * is missing.
     */
    private QuotationAdapterItemInfo standard;//标准包含项
    private QuotationAdapterItemInfo upgrade;//升级包含项
    private String total_day;//施工天数
    private String foreman_id;//接单工头id
    private String foreman_mobile;//接单工头联系方式
    private String foreman_name;//接单工头名字
    private String finance_amount;         //应该支付定金金额
    private String has_saved;              //已节省金额
    private String type;                   //类型：1，2，3
    /**
     * bz_txt and bz_btn are separate texts with separate accessors; neither is built from the
     * other or from bzContent.
     */
    private String bz_txt;                 //保证介绍文字
    private String bz_btn;                 //保证页面文字
    private String is_intention;           //是否在意向工长
    private String orientation_order;      //是否定向大额订单
    private String foreman_coupon_money;    //工长首次造梦红包金额
    private String foreman_coupon_tips;     //工长首次造梦红包提示语
    private String market_price;
    private String user_name;               //用户名字
    private String cate_id;                 //城市ID
    private QuotationAdapterItemInfo platform_price;    //平台推荐套餐的名称+价格
    /**
     * Null, not empty, when no coupon list was supplied, because nothing initializes it.
     */
    private List<Coupon> foreman_coupon_list;//优惠券列表

    /**
     * The Java name differs from the key; renaming the field keeps the mapping, but editing the
     * annotation string changes which key fills it.
     */
    @SerializedName("order_id")
    public String orderId;
    /**
     * Starts as "0", so it is not null when the key is absent, though an explicit null in the data
     * still overwrites it.
     */
    @SerializedName("house_area")
    public String houseArea = "0";
    /**
     * "switch" and "package" are Java keywords, so these fields take other names, and the
     * annotation maps them back to those keys.
     */
    @SerializedName("switch")
    public String switchX;
    /**
     * Also defaults to "0" rather than null; despite its Java name, it is filled from the
     * quotation_time key.
     */
    @SerializedName("quotation_time")
    public String addTime = "0";
    /**
     * Starts as an empty list, so callers can iterate it without a null check when the key is
     * absent; an explicit null in the data would still replace it.
     */
    @SerializedName("quotation_img")
    public List<String> imgList = new ArrayList<>();
    @SerializedName("is_foreman_list")
    public String isForemanList;
    @SerializedName("bz_content")
    public String bzContent;
    @SerializedName("quotation_tip_button")
    public String quotationTipButton;
    /**
     * Read directly as a public field, with no accessor, like the others in this group.
     */
    @SerializedName("intention_foreman_id")
    public String intentionForemanId;
    @SerializedName("housing_id")
    public String housingId;
    @SerializedName("package")
    public String packageX;
    @SerializedName("site_id")
    public String siteId;
    @SerializedName("package_buyout_price")
    public String packageBuyoutPrice;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("package_id")
    public String packageId;
    @SerializedName("package_price")
    public String packagePrice;

    /**
     * Public and without a default, so it reads null when the key is missing.
     */
    @SerializedName("parent_id")
    public String parentId;

    public String getDecorate_type() {
        return decorate_type;
    }

    public void setDecorate_type(String decorate_type) {
        this.decorate_type = decorate_type;
    }

    public QuotationAdapterItemInfo getPlatform_price() {
        return platform_price;
    }

    public void setPlatform_price(QuotationAdapterItemInfo platform_price) {
        this.platform_price = platform_price;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public QuotationAdapterItemInfo getStandard() {
        return standard;
    }

    public void setStandard(QuotationAdapterItemInfo standard) {
        this.standard = standard;
    }

    public QuotationAdapterItemInfo getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(QuotationAdapterItemInfo upgrade) {
        this.upgrade = upgrade;
    }

    public String getTotal_day() {
        return total_day;
    }

    public void setTotal_day(String total_day) {
        this.total_day = total_day;
    }

    public String getForeman_id() {
        return foreman_id;
    }

    public void setForeman_id(String foreman_id) {
        this.foreman_id = foreman_id;
    }

    public String getForeman_mobile() {
        return foreman_mobile;
    }

    public void setForeman_mobile(String foreman_mobile) {
        this.foreman_mobile = foreman_mobile;
    }

    public String getForeman_name() {
        return foreman_name;
    }

    public void setForeman_name(String foreman_name) {
        this.foreman_name = foreman_name;
    }

    public String getFinance_amount() {
        return finance_amount;
    }

    public void setFinance_amount(String finance_amount) {
        this.finance_amount = finance_amount;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getBz_txt() {
        return bz_txt;
    }

    public void setBz_txt(String bz_txt) {
        this.bz_txt = bz_txt;
    }

    public String getBz_btn() {
        return bz_btn;
    }

    public void setBz_btn(String bz_btn) {
        this.bz_btn = bz_btn;
    }

    /**
     * Returns false for null, for an empty string or for exactly "0", and true for any other text.
     * For example, "1" and "2" give true, while "" and "0" give false. " 0" with a leading space
     * gives true, because the comparison is exact.
     */
    public boolean getIs_intention() {
        return !TextUtils.isEmpty(is_intention) && !is_intention.equals("0");
    }

    /**
     * Stores the raw text, but the getter only exposes a boolean, so the original string cannot be
     * read back through this class.
     */
    public void setIs_intention(String is_intention) {
        this.is_intention = is_intention;
    }

    public String getOrientation_order() {
        return orientation_order;
    }

    public void setOrientation_order(String orientation_order) {
        this.orientation_order = orientation_order;
    }

    public String getForeman_coupon_money() {
        return foreman_coupon_money;
    }

    public void setForeman_coupon_money(String foreman_coupon_money) {
        this.foreman_coupon_money = foreman_coupon_money;
    }

    public String getForeman_coupon_tips() {
        return foreman_coupon_tips;
    }

    public void setForeman_coupon_tips(String foreman_coupon_tips) {
        this.foreman_coupon_tips = foreman_coupon_tips;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getHas_saved() {
        return has_saved;
    }

    public void setHas_saved(String has_saved) {
        this.has_saved = has_saved;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this object's coupons.
     */
    public List<Coupon> getForeman_coupon_list() {
        return foreman_coupon_list;
    }

    public void setForeman_coupon_list(List<Coupon> foreman_coupon_list) {
        this.foreman_coupon_list = foreman_coupon_list;
    }
}
