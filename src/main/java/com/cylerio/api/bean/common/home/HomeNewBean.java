/*
 * One recursive shape serves many kinds of list entries: a HomeNewBean can be a leaf or hold child
 * lists of further HomeNewBean objects. Which fields are filled varies by entry; most are Strings
 * that stay null when missing, and the few ints read 0. Several fields are public and also have
 * getters, so callers may read either way, and a group of order and group-buy fields have setters
 * so entries can be built or edited in code.
 */
package com.cylerio.api.bean.common.home;

import com.cylerio.api.bean.order.NewOrderDetailBean.ShopList;
import com.cylerio.api.bean.order.NewOrderDetailBean;
import java.io.Serializable;
import java.util.List;

public class HomeNewBean implements Serializable {

    /**
     * Holds a plain String here, unlike the typed data payload of BaseResponse.
     */
    private String data;
    /**
     * Children can hold further lists in turn, so code walking the tree must handle null at every
     * level.
     */
    private List<HomeNewBean> list;
    private String url;
    public String id;
    /**
     * A list of strings, unlike img_url further down, which is a single string.
     */
    private List<String> img;
    public String title;
    public String type;
    private String l_num;
    private String shop_name;
    private List<HomeNewBean> decorating_list;
    public String shop_id;
    /**
     * A String, not a boolean, so a test on it compares text.
     */
    private String show_big_image;
    private String logo_img;
    private String model;
    private String orderId;
    public String target_url;
    private String cate_id;
    /**
     * A public int that also has a setter, so it can be changed in place; it reads 0 when missing.
     */
    public int colleted;
    /**
     * shopList and statusNameBean reuse types nested in NewOrderDetailBean, so order-shaped
     * entries share the order detail's classes.
     */
    private List<ShopList> shopList;
    private NewOrderDetailBean.StatusNameBean statusNameBean;
    private String mdName;
    private String group_buy_able;
    private String group_buy_back_amount;
    private String group_buy_invite_amount;
    /**
     * An int, unlike the other group_buy_ fields, which are Strings.
     */
    private int group_buy_opened;
    private String model_key;
    private String name;
    /**
     * A String here, whereas HomeInfoBean.HomeBase keeps need_share as an int.
     */
    public String need_share;
    public String user_id;
    private String version_tag;
    private String house_name;
    private String add_time;
    private String cover_img;
    private String intro;
    private String short_name;
    private String style;
    private String orderType;
    private String group_buy_back_content;
    private String group_buy_back_title;
    private String group_buy_banner;
    private String orderStatus;
    private String orderSub;
    private String orderTime;
    private String orderTrace;
    private String order_finance_id;
    private String index;
    private String mdTitle;
    private String view_num;
    public String room_style;
    /**
     * The public fields from room_style down to version_type have no getters, so callers read the
     * fields directly.
     */
    public String room_part;
    public String room_space;
    public String room_type;
    public String sketch_type;
    public String album_id;
    public String goods_code;
    public String version_type;

    public String getData() {
        return data;
    }

    public List<HomeNewBean> getList() {
        return list;
    }

    public String getUrl() {
        return url;
    }

    /**
     * url has a setter so an entry's link can be rewritten after loading; target_url is a separate
     * public field with a getter only.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public List<String> getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getL_num() {
        return l_num;
    }

    /**
     * l_num is a String with a setter, so its shown text can be replaced on an existing entry.
     */
    public void setL_num(String l_num) {
        this.l_num = l_num;
    }

    public String getShop_name() {
        return shop_name;
    }

    public List<HomeNewBean> getDecorating_list() {
        return decorating_list;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShow_big_image() {
        return show_big_image;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public String getModel() {
        return model;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTarget_url() {
        return target_url;
    }

    public String getCate_id() {
        return cate_id;
    }

    public int getColleted() {
        return colleted;
    }

    public void setColleted(int colleted) {
        this.colleted = colleted;
    }

    public List<ShopList> getShopList() {
        return shopList;
    }

    public void setShopList(List<ShopList> shopList) {
        this.shopList = shopList;
    }

    public NewOrderDetailBean.StatusNameBean getStatusNameBean() {
        return statusNameBean;
    }

    public void setStatusNameBean(NewOrderDetailBean.StatusNameBean statusNameBean) {
        this.statusNameBean = statusNameBean;
    }

    public String getMdName() {
        return mdName;
    }

    public void setMdName(String mdName) {
        this.mdName = mdName;
    }

    public String getGroup_buy_able() {
        return group_buy_able;
    }

    public void setGroup_buy_able(String group_buy_able) {
        this.group_buy_able = group_buy_able;
    }

    public String getGroup_buy_back_amount() {
        return group_buy_back_amount;
    }

    public void setGroup_buy_back_amount(String group_buy_back_amount) {
        this.group_buy_back_amount = group_buy_back_amount;
    }

    public String getGroup_buy_invite_amount() {
        return group_buy_invite_amount;
    }

    public void setGroup_buy_invite_amount(String group_buy_invite_amount) {
        this.group_buy_invite_amount = group_buy_invite_amount;
    }

    public int getGroup_buy_opened() {
        return group_buy_opened;
    }

    public void setGroup_buy_opened(int group_buy_opened) {
        this.group_buy_opened = group_buy_opened;
    }

    public String getModel_key() {
        return model_key;
    }

    public String getName() {
        return name;
    }

    public String getNeed_share() {
        return need_share;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVersion_tag() {
        return version_tag;
    }

    public void setVersion_tag(String version_tag) {
        this.version_tag = version_tag;
    }

    /**
     * house_name's setter sits here, while its getter sits with the later block of fields.
     */
    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getIntro() {
        return intro;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getStyle() {
        return style;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * group_buy_back_content, group_buy_back_title and group_buy_banner have setters but no
     * getters in this class.
     */
    public void setGroup_buy_back_content(String group_buy_back_content) {
        this.group_buy_back_content = group_buy_back_content;
    }

    public void setGroup_buy_back_title(String group_buy_back_title) {
        this.group_buy_back_title = group_buy_back_title;
    }

    public void setGroup_buy_banner(String group_buy_banner) {
        this.group_buy_banner = group_buy_banner;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderSub(String orderSub) {
        this.orderSub = orderSub;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderTrace(String orderTrace) {
        this.orderTrace = orderTrace;
    }

    public void setOrder_finance_id(String order_finance_id) {
        this.order_finance_id = order_finance_id;
    }

    public String getIndex() {
        return index;
    }

    public String getMdTitle() {
        return mdTitle;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    /**
     * items also nests HomeNewBean entries, so a full tree walk checks list, decorating_list and
     * items.
     */
    private List<HomeNewBean> items;
    private String housing_name;
    private String contract_amount;
    private String house_area;
    private String building_site_status_text;
    /**
     * A String, so sorting by distance needs parsing first; in text order "10" comes before "9".
     */
    private String distance;
    private String img_url;

    public List<HomeNewBean> getItems() {
        return items;
    }

    public String getHouse_name() {
        return house_name;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTrace() {
        return orderTrace;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public String getContract_amount() {
        return contract_amount;
    }

    public String getHouse_area() {
        return house_area;
    }

    public String getBuilding_site_status_text() {
        return building_site_status_text;
    }

    public String getDistance() {
        return distance;
    }

    public String getImg_url() {
        return img_url;
    }
}
