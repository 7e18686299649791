/*
 * Holds a user's guide answers and profile as strings, with style as a list of strings. style is
 * the only field with a setter, so it is the one value a caller can replace in place; the others
 * stay as supplied. budget, house_area and the house type fields are raw text and need parsing
 * before any numeric use.
 */
package com.cylerio.api.bean.user.guide;

import java.io.Serializable;
import java.util.List;

public class GuideUserInfoBean implements Serializable {

    private String area_id;
    private List<String> style;
    private String gender;
    private String house_type_new;
    private String decoration_way;
    private String house_name;
    private String house_type;
    private String mobile;
    private String order_node;
    private String budget;
    private String house_area;
    private String img;
    private String nick_name;

    public String getArea_id() {
        return area_id;
    }

    public List<String> getStyle() {
        return style;
    }

    /**
     * Stores the given list reference as it is, so later changes the caller makes to that list
     * show through getStyle.
     */
    public void setStyle(List<String> style) {
        this.style = style;
    }

    public String getGender() {
        return gender;
    }

    public String getHouse_type_new() {
        return house_type_new;
    }

    public String getDecoration_way() {
        return decoration_way;
    }

    public String getHouse_name() {
        return house_name;
    }

    public String getHouse_type() {
        return house_type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrder_node() {
        return order_node;
    }

    public String getBudget() {
        return budget;
    }

    public String getHouse_area() {
        return house_area;
    }

    public String getImg() {
        return img;
    }

    public String getNick_name() {
        return nick_name;
    }
}
