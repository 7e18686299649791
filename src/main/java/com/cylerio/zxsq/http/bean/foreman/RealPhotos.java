/*
 * Holds one set of photos together with its housing, order, area, price and completion data. Every
 * field is text except img_list, a list of Strings, and the getter for that list never returns
 * null.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RealPhotos implements Serializable {
    private String done_comment;
    private String end_time;
    private String house_area;
    private String housing_id;
    private String housing_name;
    private List<String> img_list;
    private String order_id;
    /**
     * quote_total_price is a String, so sums and currency formatting happen in callers.
     */
    private String quote_total_price;

    public String getQuote_total_price() {
        return quote_total_price;
    }

    public String getDone_comment() {
        return done_comment;
    }

    public void setDone_comment(String done_comment) {
        this.done_comment = done_comment;
    }

    public void setQuote_total_price(String quote_total_price) {
        this.quote_total_price = quote_total_price;
    }

    public String getHouse_area() {
        return house_area;
    }

    public void setHouse_area(String house_area) {
        this.house_area = house_area;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setHousing_id(String housing_id) {
        this.housing_id = housing_id;
    }

    public void setHousing_name(String housing_name) {
        this.housing_name = housing_name;
    }

    public void setImg_list(List<String> img_list) {
        this.img_list = img_list;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getHousing_id() {
        return housing_id;
    }

    public String getHousing_name() {
        return housing_name;
    }

    /**
     * If no list is set, this creates and stores an empty ArrayList on first read, so callers can
     * iterate or add without a null check. Because the new list is kept, items added to the
     * returned list stay in this object. After setImg_list(null), the next call returns a fresh
     * empty list.
     */
    public List<String> getImg_list() {
        if (img_list == null) {
            img_list = new ArrayList<String>();
        }
        return img_list;
    }

    public String getOrder_id() {
        return order_id;
    }
}
