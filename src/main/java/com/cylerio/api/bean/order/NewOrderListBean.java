/*
 * Holds one entry of an order list as private fields with getter and setter pairs. No accessor
 * checks, converts or derives anything, so each value comes back exactly as it was set, including
 * null. All fields are strings except total_price, which is an int and reads 0 when never set. The
 * class implements Serializable, and every field it holds is a String or an int, so an instance
 * can be passed whole wherever Java serialization is used.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class NewOrderListBean implements Serializable {
    private String mobile;
    private String name;
    private String order_id;
    private String add_time;
    private String pay_title;
    private String top_title;
    private String house_area;
    private String area_name;
    private String package_name;
    private String site_name;
    private String order_down_type;
    /**
     * This is the only numeric field. Being a primitive int, it can't hold null and stays 0 when
     * unset. The other prices, evaluate_price and package_goods_price, stay strings.
     */
    private int total_price;
    private String housing_name;
    private String status_name;
    private String decorate_type;
    private String partial_decoration_txt;
    private String evaluate_price;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public void setHousing_name(String housing_name) {
        this.housing_name = housing_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    /**
     * These accessors use camelCase names, unlike the field and every other accessor here.
     * Getter-based bean introspection therefore sees a property named orderDownType, while
     * field-based mapping sees order_down_type.
     */
    public String getOrderDownType() {
        return order_down_type;
    }

    public void setOrderDownType(String order_down_type) {
        this.order_down_type = order_down_type;
    }

    public String getPartial_decoration_txt() {
        return partial_decoration_txt;
    }

    public void setPartial_decoration_txt(String partial_decoration_txt) {
        this.partial_decoration_txt = partial_decoration_txt;
    }

    public String getDecorate_type() {
        return decorate_type;
    }

    public void setDecorate_type(String decorate_type) {
        this.decorate_type = decorate_type;
    }

    public String getTop_title() {
        return top_title;
    }

    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }

    public String getEvaluate_price() {
        return evaluate_price;
    }

    public void setEvaluate_price(String evaluate_price) {
        this.evaluate_price = evaluate_price;
    }

    public String getPay_title() {
        return pay_title;
    }

    public void setPay_title(String pay_title) {
        this.pay_title = pay_title;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getHouse_area() {
        return house_area;
    }

    public void setHouse_area(String house_area) {
        this.house_area = house_area;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    /**
     * This field is declared after the accessors but is handled like the others: a plain string
     * with no default, set and returned unchanged.
     */
    private String package_goods_price;

    public String getPackage_goods_price() {
        return package_goods_price;
    }

    public void setPackage_goods_price(String package_goods_price) {
        this.package_goods_price = package_goods_price;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }
}
