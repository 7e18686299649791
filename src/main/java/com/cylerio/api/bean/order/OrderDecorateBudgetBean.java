/*
 * Holds one order's decoration budget, read by Gson. It covers order and foreman identity, package
 * details, an image list, a platform price as BudgetItemInfo, and three nested breakdowns for the
 * standard, upgrade and variation parts. Totals and the day count are strings, so summing or
 * comparing them requires parsing first.
 */
package com.cylerio.api.bean.order;

import com.google.gson.annotations.SerializedName;
import com.cylerio.api.bean.pay.BudgetItemInfo;

import java.io.Serializable;
import java.util.List;

public class OrderDecorateBudgetBean implements Serializable {

    @SerializedName("role")
    public String role;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("foreman_id")
    public String foremanId;
    @SerializedName("foreman_name")
    public String foremanName;
    @SerializedName("foreman_mobile")
    public String foremanMobile;
    @SerializedName("order_total_title")
    public String orderTotalTitle;
    @SerializedName("order_total_price")
    public String orderTotalPrice;
    @SerializedName("img_list")
    public List<String> imgList;
    /**
     * Since package is a reserved word in Java, the field is packageX and the annotation restores
     * the key.
     */
    @SerializedName("package")
    public String packageX;
    @SerializedName("decorate_type")
    public String decorateType;
    @SerializedName("house_type")
    public String houseType;
    @SerializedName("goods_code")
    public String goodsCode;
    @SerializedName("package_id")
    public String packageId;
    @SerializedName("package_name")
    public String packageName;
    /**
     * Java-serializing a whole budget also requires BudgetItemInfo to be Serializable, as the
     * inner beans here are.
     */
    @SerializedName("platform_price")
    public BudgetItemInfo platformPrice;
    @SerializedName("standard")
    public StandardBean standard;
    @SerializedName("upgrade")
    public UpgradeBean upgrade;
    @SerializedName("variation")
    public VariationBean variation;
    @SerializedName("total_price")
    public String totalPrice;
    @SerializedName("total_day")
    public String totalDay;

    /**
     * Each part carries an amount string. Variation and upgrade add a count, upgrade also adds
     * describe, more and title texts, and standard adds a formula and a title.
     */
    public static class VariationBean implements Serializable {
        @SerializedName("amount")
        public String amount;
        @SerializedName("count")
        public String count;
    }

    public static class UpgradeBean implements Serializable {
        @SerializedName("count")
        public String count;
        @SerializedName("amount")
        public String amount;
        @SerializedName("describe")
        public String describe;
        @SerializedName("more")
        public String more;
        @SerializedName("title")
        public String title;
    }

    public static class StandardBean implements Serializable {
        @SerializedName("amount")
        public String amount;
        @SerializedName("formula")
        public String formula;
        @SerializedName("title")
        public String title;
    }
}
