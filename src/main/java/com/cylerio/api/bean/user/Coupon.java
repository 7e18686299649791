/*
 * Models one coupon as received from the server. Most values are kept as raw strings and a few as
 * ints under explicit Gson key names, alongside client-side fields for list display such as
 * selection, expansion and counters. Plain getters and setters read and write each private field
 * with no checks or conversion, so a null or unexpected value passes straight through. isWithOther
 * is the only accessor that interprets a value, and toString prints a fixed subset of fields for
 * logging. Instances are Serializable, so every field's runtime value must be serializable too.
 */
package com.cylerio.api.bean.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券，实体类
 */

public class Coupon implements Serializable {

    /**
     * Fixed version id for Java serialization. Changing it makes previously serialized Coupon
     * objects fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3876829634732451188L;

    /**
     * 存在默认值的判断问题，该属性仅用于判断、选 择的时候出错，比如默认选择了第0位置的数据，而实际把
     * 它抹去的时候，集合中其实已经没有了第0位的数据
     */
    private String sparseArrayKey;
    /**
     * These field names are written in the server's snake_case, so under Gson's default naming
     * they match JSON keys of the same spelling without annotations. Renaming one breaks that
     * match.
     */
    private String goods_code;    //商品id
    private String id;    //领用券表id
    private String user_id;  //用户id
    private String amount;   //面值
    private String promo_type;    //活动类型：1微信 2微博 3新浪博客 4邮件 5邀请人注册 6邀请人装修 7礼品券 8订单优惠券
    // 9分享有佣 10抽奖优惠券 11装修高亏赠送10%优惠券 12普通装修优惠券
    private String start_time;    //优惠券生效时间
    private String add_time;    //领取时间
    private String end_time;    //失效时间
    private String remak;    //备注
    private String share_order_id;    //来源关联ID 如果是订单ID，即为有单用户发起，反之为无单
    private String order_id;    //使用到的订单id
    private String status;    //优惠券状态
    private String is_timeout;    //是否过期
    /**
     * Stored as a string and independent of is_check below. Setting one never updates the other,
     * so code that selects a coupon must read and write the same flag consistently.
     */
    private String isChecked;    //是否被选中（这个属性存在判断问题）
    private boolean isOpen;    //商品详情是否展开
    private String description;    //备注（很多用此标识券使用场景）
    private boolean is_check;    //是否选中（另一个标识，跟isChecked同理，只能用一个）
    private String with_other;    //是否可以和其他优惠券叠加使用
    private String sort;
    private String ckey;    //订单编号（有单状况）
    private String is_user;    //订单是不是提交优惠券
    private String use_number;    //已使用次数
    private String order_number;    //使用总数（后台没有这个属性，为了方便即将在前端用此属性）
    /**
     * txt and text are separate lists and neither is initialised, so both stay null until they are
     * set or filled from JSON.
     */
    private List<String> txt;    //列表显示文本
    private String sender_type_text;
    private String activate_text;
    private String site_limit;
    private String site_limit_text;
    private List<String> text;    //我的优惠券模块，详情文本
    /**
     * Public annotated fields like this one bypass the getters. The annotation pins the JSON key,
     * so the Java name can change without affecting parsing, and a key absent from the JSON leaves
     * these ints at 0.
     */
    @SerializedName("type")
    public int type;
    private String title;
    @SerializedName("is_new_user")
    public int isNewUser;
    @SerializedName("number")
    public String number;
    @SerializedName("sender_type")
    public int sender_type;

    @SerializedName("jump_type")
    public int jumpType;

    private String enough_use;
    /**
     * Held as an int, unlike most fields here, while its display wording is stored separately in
     * activate_text.
     */
    private int activate;
    private String coupon_type;
    private String shop_id;

    /**
     * shop_id, coupon_type and enough_use are plain strings with no conversion, so any numeric
     * meaning must be parsed by whoever reads them.
     */
    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getEnough_use() {
        return enough_use;
    }

    public void setEnough_use(String enough_use) {
        this.enough_use = enough_use;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public List<String> getTxt() {
        return txt;
    }

    public void setTxt(List<String> txt) {
        this.txt = txt;
    }

    public String getSender_type_text() {
        return sender_type_text;
    }

    public void setSender_type_text(String sender_type_text) {
        this.sender_type_text = sender_type_text;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getActivate() {
        return activate;
    }

    public void setActivate(int activate) {
        this.activate = activate;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getActivate_text() {
        return activate_text;
    }

    public void setActivate_text(String activate_text) {
        this.activate_text = activate_text;
    }

    public List<String> getText() {
        return text;
    }

    public void setText(List<String> text) {
        this.text = text;
    }

    /**
     * The face value is kept as text exactly as received. Arithmetic needs an explicit parse,
     * which fails on null or non-numeric text.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPromo_type() {
        return promo_type;
    }

    public void setPromo_type(String promo_type) {
        this.promo_type = promo_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getRemak() {
        return remak;
    }

    public void setRemak(String remak) {
        this.remak = remak;
    }

    public String getShare_order_id() {
        return share_order_id;
    }

    public void setShare_order_id(String share_order_id) {
        this.share_order_id = share_order_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_timeout() {
        return is_timeout;
    }

    public void setIs_timeout(String is_timeout) {
        this.is_timeout = is_timeout;
    }

    public boolean is_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    public String getWith_other() {
        return with_other;
    }

    /**
     * Treats with_other as a flag: only the exact text "1" gives true. Null, "0", "" or any other
     * value gives false, since equalsIgnoreCase returns false for a null argument.
     */
    public boolean isWithOther() {
        return "1".equalsIgnoreCase(with_other);
    }

    public void setWith_other(String with_other) {
        this.with_other = with_other;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSparseArrayKey() {
        return sparseArrayKey;
    }

    public void setSparseArrayKey(String sparseArrayKey) {
        this.sparseArrayKey = sparseArrayKey;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getCkey() {
        return ckey;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
    }

    public String getIs_user() {
        return is_user;
    }

    public void setIs_user(String is_user) {
        this.is_user = is_user;
    }

    public String getUse_number() {
        return use_number;
    }

    public void setUse_number(String use_number) {
        this.use_number = use_number;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    /**
     * Prints a fixed subset for logging. It leaves out isOpen, txt, text, sender_type_text,
     * activate_text, site_limit, site_limit_text, the five annotated public fields, enough_use,
     * activate, coupon_type and shop_id, and it labels goods_code as goodsCode. A new field
     * appears here only if it is added by hand.
     */
    @Override
    public String toString() {
        // A null field prints as the word null, inside quotes for string fields, for example
        // id='null'.
        return "Coupon{" +
                "goodsCode='" + goods_code + '\'' +
                ", id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", amount='" + amount + '\'' +
                ", promo_type='" + promo_type + '\'' +
                ", start_time='" + start_time + '\'' +
                ", add_time='" + add_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", remak='" + remak + '\'' +
                ", share_order_id='" + share_order_id + '\'' +
                ", order_id='" + order_id + '\'' +
                ", status='" + status + '\'' +
                ", is_timeout='" + is_timeout + '\'' +
                ", is_check=" + is_check +
                ", with_other='" + with_other + '\'' +
                ", description='" + description + '\'' +
                ", sparseArrayKey='" + sparseArrayKey + '\'' +
                ", isChecked='" + isChecked + '\'' +
                ", sort='" + sort + '\'' +
                ", ckey='" + ckey + '\'' +
                ", is_user='" + is_user + '\'' +
                ", use_number='" + use_number + '\'' +
                ", order_number='" + order_number + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    public String getSite_limit() {
        return site_limit;
    }

    public void setSite_limit(String site_limit) {
        this.site_limit = site_limit;
    }

    public String getSite_limit_text() {
        return site_limit_text;
    }

    public void setSite_limit_text(String site_limit_text) {
        this.site_limit_text = site_limit_text;
    }

    /**
     * Exposes the serialization constant through a static method; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
