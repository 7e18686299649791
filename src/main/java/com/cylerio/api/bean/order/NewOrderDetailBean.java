/*
 * Holds one order's detail response as a flat set of mostly String fields, plus nested beans for
 * the status, the alert, shop entries, recommended items and a log entry. The fields are meant to
 * be filled by Gson from JSON and read back through plain getters and setters. Under Gson's
 * default naming each field name is its JSON key, except for two fields renamed with
 * SerializedName. Nothing here checks values, converts them or links related fields to each other.
 * The only logic is two int checks that treat exactly 1 as true. Fields and accessors are
 * interleaved in no set order, so a getter often sits far above the field it returns.
 */
package com.cylerio.api.bean.order;

import com.google.gson.annotations.SerializedName;
import com.cylerio.api.bean.company.ShopButtons;
import com.cylerio.api.bean.map.MapMarkerBean;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so Gson can create an instance and run the field
 * initializers before it fills in matching keys. A key missing from the JSON leaves its field at
 * the initializer, or at the Java default: null for objects and 0 for ints.
 */
public class NewOrderDetailBean {

    /**
     * Identifiers and contact values are kept as raw Strings. If the JSON sends a number, Gson's
     * String reading keeps its text, so an order_id sent as 42 is stored as "42".
     */
    private String order_id;
    private String mobile;
    private String order_no;
    /**
     * Starts as an empty string, so a response without this key gives "" from getChild_order_id
     * rather than null. It is the only field at this level with an initializer.
     */
    private String child_order_id = "";
    private String name;
    private String foreman_id;
    private String add_time;
    /**
     * Must be a JSON object shaped like StatusNameBean, unlike the plain String status below. The
     * two are read from separate keys and stored independently.
     */
    private StatusNameBean status_name;
    private String status;
    private String node_name;
    /**
     * Amounts such as this one, cost_amount, measure_amount and deal_amount are Strings, so this
     * class does no arithmetic or rounding on them. They come back exactly as sent.
     */
    private String report_money;
    private String is_ad;
    private String cost_amount;
    /**
     * Null when the response has no alert_info object, so getAlert_info().isShowAlert() would
     * throw a NullPointerException in that case.
     */
    private AlertInfoBean alert_info;
    private String group_buy_able;
    /**
     * One of only two int fields at this level, the other being is_new_quote. A missing key reads
     * as 0, and a JSON value that is not a number makes Gson's parse fail instead of being kept as
     * text.
     */
    private int group_buy_opened;
    private String group_buy_banner;
    private String group_buy_back_title;
    private String group_buy_back_content;
    /**
     * Gson fills this field from the key group_buy_amount. Renaming the Java field keeps that
     * mapping, but dropping the annotation would make Gson look for group_buy_back_amount and
     * leave the field null.
     */
    @SerializedName("group_buy_amount")
    private String group_buy_back_amount;
    /**
     * Filled from the key invite_amount. The same renaming rule applies as for
     * group_buy_back_amount above.
     */
    @SerializedName("invite_amount")
    private String group_buy_invite_amount;
    /**
     * Most flags from here on are Strings returned exactly as received. Unlike is_new_quote and
     * AlertInfoBean.is_alert, none of them has a helper that turns it into a boolean.
     */
    private String is_diary_alert;
    private String diary_alert_url;
    private String is_send_dc;
    private String is_send_pq;
    private String is_pq_update;
    private String version_tag;
    private String is_stage;
    private String count_day;

    /**
     * Counts and titles are kept as text too, so a count of 3 sent as a number comes back from its
     * getter as "3".
     */
    private String alert_num;
    private String top_title;
    private String add_time_trace;
    private String area_name;
    private String site_name;
    private String material_is_pay;
    private String is_buy_material;
    private String show_material;
    private String measure_amount;
    /**
     * Each element is built as a ShopList. The list is null, not empty, when the key is missing.
     * The setter stores the given list itself and the getter returns that same object, so changes
     * made through either are visible here.
     */
    private List<ShopList> shop_list;
    private String material_tips_text;
    private String center_txt;
    private String decorate_type;
    private String center_img;
    private String partial_decoration_txt;
    /**
     * Follows the same null-when-absent and shared-reference rules as shop_list.
     */
    private List<OrderForemanBean> order_foreman;
    private String show_call_foreman;
    /**
     * A single object, not a list. A JSON array under this key would make Gson's parse fail.
     */
    private OrderLog order_log;


    /**
     * Filled with YouLikeBean elements. It shares the null-when-absent behaviour of the other
     * lists.
     */
    private List<YouLikeBean> you_like;
    private String measure_popup_type;
    private String deal_popup_type;
    private String deal_amount;
    /**
     * The raw number behind isNewQuote. It has its own getter and setter, so callers can read
     * either the number or the yes/no view.
     */
    private int is_new_quote;
    private String order_down_type;

    private String foreman_order_id;
    private String show_money_payment;
    private String activity_text;
    private String foreman_status_txt;

    private String op_site;

    public String getOp_site() {
        return op_site;
    }

    public void setOp_site(String op_site) {
        this.op_site = op_site;
    }

    public String getMeasure_popup_type() {
        return measure_popup_type;
    }

    public void setMeasure_popup_type(String measure_popup_type) {
        this.measure_popup_type = measure_popup_type;
    }

    public String getDeal_popup_type() {
        return deal_popup_type;
    }

    public void setDeal_popup_type(String deal_popup_type) {
        this.deal_popup_type = deal_popup_type;
    }

    public String getDeal_amount() {
        return deal_amount;
    }

    public void setDeal_amount(String deal_amount) {
        this.deal_amount = deal_amount;
    }

    public String getMeasure_amount() {
        return measure_amount;
    }

    public void setMeasure_amount(String measure_amount) {
        this.measure_amount = measure_amount;
    }

    public String getGroup_buy_able() {
        return group_buy_able;
    }

    public void setGroup_buy_able(String group_buy_able) {
        this.group_buy_able = group_buy_able;
    }

    public int getGroup_buy_opened() {
        return group_buy_opened;
    }

    public void setGroup_buy_opened(int group_buy_opened) {
        this.group_buy_opened = group_buy_opened;
    }

    public String getGroup_buy_banner() {
        return group_buy_banner;
    }

    public void setGroup_buy_banner(String group_buy_banner) {
        this.group_buy_banner = group_buy_banner;
    }

    public String getGroup_buy_back_title() {
        return group_buy_back_title;
    }

    public void setGroup_buy_back_title(String group_buy_back_title) {
        this.group_buy_back_title = group_buy_back_title;
    }

    public String getGroup_buy_back_content() {
        return group_buy_back_content;
    }

    public void setGroup_buy_back_content(String group_buy_back_content) {
        this.group_buy_back_content = group_buy_back_content;
    }

    public String getChild_order_id() {
        return child_order_id;
    }

    public void setChild_order_id(String child_order_id) {
        this.child_order_id = child_order_id;
    }

    /**
     * Declared here among the accessors rather than with the other fields. Where it sits does not
     * change how Gson maps it.
     */
    private String is_single;

    /**
     * Returns true only when is_new_quote is exactly 1: 1 gives true, while 0, 2 or -1 give false.
     * A missing key leaves the int at 0, so the result is false. Gson reads fields rather than
     * methods, so this helper adds no JSON key of its own.
     */
    public boolean isNewQuote() {
        return is_new_quote == 1;
    }

    public int getIs_new_quote() {
        return is_new_quote;
    }

    public void setIs_new_quote(int is_new_quote) {
        this.is_new_quote = is_new_quote;
    }

    public String getOrder_down_type() {
        return order_down_type;
    }

    public void setOrder_down_type(String order_down_type) {
        this.order_down_type = order_down_type;
    }

    public String getShow_material() {
        return show_material;
    }

    public void setShow_material(String show_material) {
        this.show_material = show_material;
    }

    public String getIs_buy_material() {
        return is_buy_material;
    }

    public void setIs_buy_material(String is_buy_material) {
        this.is_buy_material = is_buy_material;
    }

    public String getArea_name() {
        return area_name;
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

    public String getMaterial_is_pay() {
        return material_is_pay;
    }

    public void setMaterial_is_pay(String material_is_pay) {
        this.material_is_pay = material_is_pay;
    }

    /**
     * May return null when the response had no shop_list. The returned list is the stored object,
     * not a copy.
     */
    public List<ShopList> getShop_list() {
        return shop_list;
    }

    public void setShop_list(List<ShopList> shop_list) {
        this.shop_list = shop_list;
    }

    public String getMaterial_tips_text() {
        return material_tips_text;
    }

    public void setMaterial_tips_text(String material_tips_text) {
        this.material_tips_text = material_tips_text;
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

    public String getCenter_txt() {
        return center_txt;
    }

    /**
     * Returns decorate_type. Its setter sits further down, after setCenter_img.
     */
    public String getDecorate_type() {
        return decorate_type;
    }

    public String getCenter_img() {
        return center_img;
    }

    public void setCenter_img(String center_img) {
        this.center_img = center_img;
    }

    public void setDecorate_type(String decorate_type) {
        this.decorate_type = decorate_type;
    }

    public String getPartial_decoration_txt() {
        return partial_decoration_txt;
    }

    public void setPartial_decoration_txt(String partial_decoration_txt) {
        this.partial_decoration_txt = partial_decoration_txt;
    }

    public void setCenter_txt(String center_txt) {
        this.center_txt = center_txt;
    }

    public String getForeman_order_id() {
        return foreman_order_id;
    }

    public void setForeman_order_id(String foreman_order_id) {
        this.foreman_order_id = foreman_order_id;
    }

    public String getShow_money_payment() {
        return show_money_payment;
    }

    public void setShow_money_payment(String show_money_payment) {
        this.show_money_payment = show_money_payment;
    }

    public String getForeman_status_txt() {
        return foreman_status_txt;
    }

    public void setForeman_status_txt(String foreman_status_txt) {
        this.foreman_status_txt = foreman_status_txt;
    }

    public String getActivity_text() {
        return activity_text;
    }

    public void setActivity_text(String activity_text) {
        this.activity_text = activity_text;
    }

    /**
     * Returns the stored list itself, or null when the key was absent.
     */
    public List<OrderForemanBean> getOrder_foreman() {
        return order_foreman;
    }

    public void setOrder_foreman(List<OrderForemanBean> order_foreman) {
        this.order_foreman = order_foreman;
    }

    public OrderLog getOrder_log() {
        return order_log;
    }

    public void setOrder_log(OrderLog order_log) {
        this.order_log = order_log;
    }

    public String getShow_call_foreman() {
        return show_call_foreman;
    }

    public void setShow_call_foreman(String show_call_foreman) {
        this.show_call_foreman = show_call_foreman;
    }

    public String getIs_diary_alert() {
        return is_diary_alert;
    }

    public void setIs_diary_alert(String is_diary_alert) {
        this.is_diary_alert = is_diary_alert;
    }

    public String getDiary_alert_url() {
        return diary_alert_url;
    }

    public void setDiary_alert_url(String diary_alert_url) {
        this.diary_alert_url = diary_alert_url;
    }

    /**
     * Returns a field that is declared much lower in the class, among the observe and foreman
     * fields. Java allows a use ahead of the declaration.
     */
    public String getIntention_foreman_name() {
        return intention_foreman_name;
    }

    public void setIntention_foreman_name(String intention_foreman_name) {
        this.intention_foreman_name = intention_foreman_name;
    }

    /**
     * Static nested, so Gson can build elements without an enclosing NewOrderDetailBean. A
     * non-static inner class would need that outer instance to exist.
     */
    public static class ShopList {
        /**
         * The explicit 0 equals the int default, so a missing key and an explicit 0 look the same
         * through getOnline.
         */
        private int online=0;
        private String discount_alert;
        private String logo_img;
        /**
         * Read from its own key inside each shop element and separate from the outer order_id.
         * Nothing here keeps the two equal.
         */
        private String order_id;
        private String short_name;
        private String shop_id;
        private String avg_comment_score;
        /**
         * A nested object of the ShopButtons type from the company package. It is null when the
         * shop element has no shop_buttons.
         */
        private ShopButtons shop_buttons;
        private String comment_node;
        private String guarantee_url;

        public String getComment_node() {
            return comment_node;
        }

        public void setComment_node(String comment_node) {
            this.comment_node = comment_node;
        }

        public String getGuarantee_url() {
            return guarantee_url;
        }

        public void setGuarantee_url(String guarantee_url) {
            this.guarantee_url = guarantee_url;
        }

        public String getDiscount_alert() {
            return discount_alert;
        }

        public void setDiscount_alert(String discount_alert) {
            this.discount_alert = discount_alert;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }

        public String getAvg_comment_score() {
            return avg_comment_score;
        }

        public void setAvg_comment_score(String avg_comment_score) {
            this.avg_comment_score = avg_comment_score;
        }

        public ShopButtons getShop_buttons() {
            return shop_buttons;
        }

        public void setShop_buttons(ShopButtons shop_buttons) {
            this.shop_buttons = shop_buttons;
        }

        public String getLogo_img() {
            return logo_img;
        }

        public void setLogo_img(String logo_img) {
            this.logo_img = logo_img;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }
    }

    /**
     * Four Strings per recommended entry. Its article_id and type are separate from
     * AlertInfoBean.article_id and the outer type field.
     */
    public static class YouLikeBean {

        private String article_id;
        private String type;
        private String txt;
        private String url;

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Reads foreman_txt, which is declared further down next to foreman_header.
     */
    public String getForeman_txt() {
        return foreman_txt;
    }

    public void setForeman_txt(String foreman_txt) {
        this.foreman_txt = foreman_txt;
    }

    /**
     * The key is camel case, unlike most keys here, so the JSON must use allNum exactly. Gson's
     * default name matching is case-sensitive, so all_num would not match.
     */
    public String getAllNum() {
        return allNum;
    }

    public void setAllNum(String allNum) {
        this.allNum = allNum;
    }

    public String getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(String successNum) {
        this.successNum = successNum;
    }

    /**
     * Its setter appears further down, after the technology accessors.
     */
    public String getSave_price() {
        return save_price;
    }

    /**
     * Another camel-case key, like allNum and successNum. It is matched only by the exact spelling
     * btnText.
     */
    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    /**
     * The technology text, count and url are three independent Strings. Nothing checks that they
     * are set together.
     */
    public String getTechnology_txt() {
        return technology_txt;
    }

    public void setTechnology_txt(String technology_txt) {
        this.technology_txt = technology_txt;
    }

    public String getTechnology_num() {
        return technology_num;
    }

    public void setTechnology_num(String technology_num) {
        this.technology_num = technology_num;
    }

    public String getTechnology_url() {
        return technology_url;
    }

    public void setTechnology_url(String technology_url) {
        this.technology_url = technology_url;
    }

    public void setSave_price(String save_price) {
        this.save_price = save_price;
    }

    private String foreman_header;
    private String foreman_txt;

    public String getForeman_header() {
        return foreman_header;
    }

    public void setForeman_header(String foreman_header) {
        this.foreman_header = foreman_header;
    }

    public String getIs_single() {
        return is_single;
    }

    public void setIs_single(String is_single) {
        this.is_single = is_single;
    }

    /**
     * Groups the fields of the alert_info object. Its only int is is_alert, which is also the only
     * field here with a boolean helper.
     */
    public static class AlertInfoBean {

        private String tips_msg;
        /**
         * A missing key leaves this at 0, which isShowAlert treats as false.
         */
        private int is_alert;
        private String tips_url;
        private String tips_button;
        /**
         * Filled from the article_id key inside alert_info, separate from YouLikeBean's field of
         * the same name.
         */
        private String article_id;
        private String tips_type;

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getTips_button() {
            return tips_button;
        }

        public void setTips_button(String tips_button) {
            this.tips_button = tips_button;
        }

        public String getTips_type() {
            return tips_type;
        }

        public void setTips_type(String tips_type) {
            this.tips_type = tips_type;
        }

        /**
         * Returns true only for exactly 1. The 0 left by a missing key, or any other number such
         * as 2, gives false.
         */
        public boolean isShowAlert(){
            return is_alert == 1;
        }

        public int getIs_alert() {
            return is_alert;
        }

        public void setIs_alert(int is_alert) {
            this.is_alert = is_alert;
        }

        public String getTips_msg() {
            return tips_msg;
        }

        public void setTips_msg(String tips_msg) {
            this.tips_msg = tips_msg;
        }

        public String getTips_url() {
            return tips_url;
        }

        public void setTips_url(String tips_url) {
            this.tips_url = tips_url;
        }
    }

    public String getCost_amount() {
        return cost_amount;
    }

    public void setCost_amount(String cost_amount) {
        this.cost_amount = cost_amount;
    }

    /**
     * Returns null when alert_info was absent, so check it before calling isShowAlert.
     */
    public AlertInfoBean getAlert_info() {
        return alert_info;
    }

    public void setAlert_info(AlertInfoBean alert_info) {
        this.alert_info = alert_info;
    }

    public String getTop_title() {
        return top_title;
    }

    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }

    public String getAdd_time_trace() {
        return add_time_trace;
    }

    public void setAdd_time_trace(String add_time_trace) {
        this.add_time_trace = add_time_trace;
    }

    public String getAlert_num() {
        return alert_num;
    }

    public void setAlert_num(String alert_num) {
        this.alert_num = alert_num;
    }

    public String getCount_day() {
        return count_day;
    }

    public void setCount_day(String count_day) {
        this.count_day = count_day;
    }

    public String getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(String is_ad) {
        this.is_ad = is_ad;
    }

    public String getIs_pq_update() {
        return is_pq_update;
    }

    public void setIs_pq_update(String is_pq_update) {
        this.is_pq_update = is_pq_update;
    }

    public String getIs_send_dc() {
        return is_send_dc;
    }

    public void setIs_send_dc(String is_send_dc) {
        this.is_send_dc = is_send_dc;
    }

    public String getIs_send_pq() {
        return is_send_pq;
    }

    public void setIs_send_pq(String is_send_pq) {
        this.is_send_pq = is_send_pq;
    }

    public String getVersion_tag() {
        return version_tag;
    }

    public void setVersion_tag(String version_tag) {
        this.version_tag = version_tag;
    }

    public String getIs_stage() {
        return is_stage;
    }

    public void setIs_stage(String is_stage) {
        this.is_stage = is_stage;
    }

    /**
     * Reads role, which is declared below among the observe and foreman fields.
     */
    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getObserve_id() {
        return observe_id;
    }

    public void setObserve_id(String observe_id) {
        this.observe_id = observe_id;
    }

    public String getObserve_name() {
        return observe_name;
    }

    public void setObserve_name(String observe_name) {
        this.observe_name = observe_name;
    }

    public String getObserve_avatar() {
        return observe_avatar;
    }

    public void setObserve_avatar(String observe_avatar) {
        this.observe_avatar = observe_avatar;
    }

    /**
     * The contract, comment and market values returned here are Strings declared further down,
     * after start_work_time and end_work_time.
     */
    public String getContract_amount() {
        return contract_amount;
    }

    public void setContract_amount(String contract_amount) {
        this.contract_amount = contract_amount;
    }

    public String getCommont_num() {
        return commont_num;
    }

    public void setCommont_num(String commont_num) {
        this.commont_num = commont_num;
    }

    public String getComment_rate() {
        return comment_rate;
    }

    public void setComment_rate(String comment_rate) {
        this.comment_rate = comment_rate;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public List<YouLikeBean> getYou_like() {
        return you_like;
    }

    public void setYou_like(List<YouLikeBean> you_like) {
        this.you_like = you_like;
    }

    /**
     * The observe and foreman identity fields are each read from their own key. The foreman_name
     * and foreman_mobile here are independent of the entries in order_foreman.
     */
    private String observe_id;
    private String observe_avatar;
    private String observe_name;
    private String observe_mobile;
    private String role;
    private String foreman_name;
    private String foreman_mobile;
    private String intention_foreman_name;

    public String getObserve_mobile() {
        return observe_mobile;
    }

    public void setObserve_mobile(String observe_mobile) {
        this.observe_mobile = observe_mobile;
    }

    /**
     * Fields for many accessors defined above. Java lets methods use fields declared after them,
     * so their position here does not matter.
     */
    private String allNum;
    private String successNum;
    private String save_price;
    private String btnText;
    private String is_more;
    private String trace;
    /**
     * Time values are plain Strings. No format is parsed or checked, and predict_house_time and
     * measuring_time may hold any text sent.
     */
    private String predict_house_time;
    private String measuring_time;
    private String house_area;
    /**
     * A top-level node_id, separate from both StatusNameBean.node_id and NodeBean.node_id. Each is
     * filled from its own place in the JSON.
     */
    private String node_id;
    private String package_goods_price;
    private String cause;
    private String show_txt;
    /**
     * A top-level type, independent of YouLikeBean.type.
     */
    private String type;
    private String house_address;
    private String finance_id;
    private String pay_title;
    /**
     * Like package_goods_price, this price stays a String and is not compared or combined with
     * other amounts here.
     */
    private String evaluate_price;
    private String package_name;
    private String is_delay_wait_check;
    private String goods_code;
    private String goods_site_code;
    private String house_name;
    private String technology_num;
    private String technology_txt;
    private String technology_url;

    public String getIs_more() {
        return is_more;
    }

    public void setIs_more(String is_more) {
        this.is_more = is_more;
    }

    /**
     * Start and end are independent Strings. Nothing here checks that the end comes after the
     * start.
     */
    private String start_work_time;
    private String end_work_time;

    private String contract_amount;
    /**
     * The Java name is the JSON key, so changing it, or show_case_commont's name, without a
     * SerializedName annotation would make Gson look for a different key and leave the field null.
     */
    private String commont_num;
    private String comment_rate;
    private String market_price;

    /**
     * Holds MapMarkerBean elements. It is null when the key is missing.
     */
    private List<MapMarkerBean> show_case_commont;

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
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


    public String getPredict_house_time() {
        return predict_house_time;
    }

    public void setPredict_house_time(String predict_house_time) {
        this.predict_house_time = predict_house_time;
    }

    public String getStart_work_time() {
        return start_work_time;
    }

    public void setStart_work_time(String start_work_time) {
        this.start_work_time = start_work_time;
    }

    public String getEnd_work_time() {
        return end_work_time;
    }

    public void setEnd_work_time(String end_work_time) {
        this.end_work_time = end_work_time;
    }

    public String getReport_money() {
        return report_money;
    }

    public void setReport_money(String report_money) {
        this.report_money = report_money;
    }


    /**
     * Holds node_id and stage_id both directly and inside node. The two pairs are separate fields
     * read from separate keys, and nothing here copies one into the other.
     */
    public static class StatusNameBean {

        private String master;
        private String left_text;
        private NodeBean node;
        private String stage_id;
        /**
         * Plain list of Strings. It is null, not empty, when sub is missing.
         */
        private List<String> sub;

        private String order_finance_id;
        private String node_id;

        public String getMaster() {
            return master;
        }

        public void setMaster(String master) {
            this.master = master;
        }

        public String getLeft_text() {
            return left_text;
        }

        public void setLeft_text(String left_text) {
            this.left_text = left_text;
        }

        /**
         * Returns null when the status object had no node, so getNode().getNode_id() would then
         * throw.
         */
        public NodeBean getNode() {
            return node;
        }

        public String getStage_id() {
            return stage_id;
        }

        public void setStage_id(String stage_id) {
            this.stage_id = stage_id;
        }

        public void setNode(NodeBean node) {
            this.node = node;
        }

        public List<String> getSub() {
            return sub;
        }

        public void setSub(List<String> sub) {
            this.sub = sub;
        }

        public String getOrder_finance_id() {
            return order_finance_id;
        }

        public void setOrder_finance_id(String order_finance_id) {
            this.order_finance_id = order_finance_id;
        }

        public String getNode_id() {
            return node_id;
        }

        public void setNode_id(String node_id) {
            this.node_id = node_id;
        }

        /**
         * Static nested inside StatusNameBean, so Gson can create it without either outer
         * instance.
         */
        public static class NodeBean {

            private String node_id;
            private String stage_id;

            public String getNode_id() {
                return node_id;
            }

            public void setNode_id(String node_id) {
                this.node_id = node_id;
            }

            public String getStage_id() {
                return stage_id;
            }

            public void setStage_id(String stage_id) {
                this.stage_id = stage_id;
            }
        }

    }

    public String getPackage_goods_price() {
        return package_goods_price;
    }

    public void setPackage_goods_price(String package_goods_price) {
        this.package_goods_price = package_goods_price;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShow_txt() {
        return show_txt;
    }

    public void setShow_txt(String show_txt) {
        this.show_txt = show_txt;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    /**
     * Returns null when the response had no status_name object.
     */
    public StatusNameBean getStatus_name() {
        return status_name;
    }

    public void setStatus_name(StatusNameBean status_name) {
        this.status_name = status_name;
    }

    public String getFinance_id() {
        return finance_id;
    }

    public void setFinance_id(String finance_id) {
        this.finance_id = finance_id;
    }

    public String getHouse_address() {
        return house_address;
    }

    public void setHouse_address(String house_address) {
        this.house_address = house_address;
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

    /**
     * Returns the top-level node_id only. StatusNameBean's values must be read through
     * getStatus_name.
     */
    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getHouse_area() {
        return house_area;
    }

    public void setHouse_area(String house_area) {
        this.house_area = house_area;
    }

    public String getMeasuring_time() {
        return measuring_time;
    }

    public void setMeasuring_time(String measuring_time) {
        this.measuring_time = measuring_time;
    }


    public String getForeman_id() {
        return foreman_id;
    }

    public void setForeman_id(String foreman_id) {
        this.foreman_id = foreman_id;
    }

    /**
     * The top-level add_time, separate from OrderLog.add_time, which comes from inside order_log.
     */
    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHouse_name() {
        return house_name;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public String getGoods_site_code() {
        return goods_site_code;
    }

    public void setGoods_site_code(String goods_site_code) {
        this.goods_site_code = goods_site_code;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getIs_delay_wait_check() {
        return is_delay_wait_check;
    }

    public void setIs_delay_wait_check(String is_delay_wait_check) {
        this.is_delay_wait_check = is_delay_wait_check;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    /**
     * The outer order_id. Each ShopList element carries its own order_id from its own key.
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, or null when the key was absent.
     */
    public List<MapMarkerBean> getShow_case_commont() {
        return show_case_commont;
    }

    public void setShow_case_commont(List<MapMarkerBean> show_case_commont) {
        this.show_case_commont = show_case_commont;
    }

    /**
     * A single log entry of three Strings read from the keys add_time, id and desc. Its getters
     * are listed before its setters, but the order has no effect.
     */
    public static class OrderLog {

        private String add_time;
        private String id;
        private String desc;

        public String getAdd_time() {
            return add_time;
        }

        public String getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

}
