/*
 * Holds the extra fields carried with one message: ids for an order, user, album, foreman, shop,
 * product, comment and more, plus a title, links, and node and stage strings. Every field is
 * private with a getter only, so values are set by reflective deserialization and stay fixed for
 * callers. Most are Strings that default to null; order_down_type is an int defaulting to 0 and
 * newQuote a boolean defaulting to false, so a missing key reads the same as an explicit 0 or
 * false.
 */
package com.cylerio.api.bean.common;

import java.io.Serializable;

public class MsgExtras implements Serializable {

    /**
     * Ids are Strings, so numeric ids arrive as text and are compared with equals, not ==.
     */
    private String order_id;
    private String title;
    private String url;
    private String detail_id;
    private String node;
    private String node_id;
    private String type;
    private String user_id;
    private String album_id;
    private String foreman_id;
    private String foreman_name;
    private String goods_code;
    /**
     * A String rather than a boolean, so checks on it compare text.
     */
    private String is_check_time_change;
    private String order_finance_id;
    private String stage_id;
    private String order_pay_stage;
    private String id;
    private String room_style;
    private String showcase_id;
    private String comment_id;
    private int order_down_type;
    private String product_id;
    private String shop_id;
    private String target_url;
    private boolean newQuote;

    public String getOrder_id() {
        return order_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public String getNode() {
        return node;
    }

    public String getNode_id() {
        return node_id;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getForeman_id() {
        return foreman_id;
    }

    public String getForeman_name() {
        return foreman_name;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public String getIs_check_time_change() {
        return is_check_time_change;
    }

    public String getOrder_finance_id() {
        return order_finance_id;
    }

    public String getStage_id() {
        return stage_id;
    }

    public String getOrder_pay_stage() {
        return order_pay_stage;
    }

    public String getId() {
        return id;
    }

    public String getRoom_style() {
        return room_style;
    }

    public String getShowcase_id() {
        return showcase_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public int getOrder_down_type() {
        return order_down_type;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getTarget_url() {
        return target_url;
    }

    public boolean isNewQuote() {
        return newQuote;
    }
}
