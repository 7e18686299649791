/*
 * Holds one red package offer's texts, images, amounts and flags, and lets it travel between
 * Android components as a Parcelable. The Parcel constructor reads every field back in exactly the
 * order writeToParcel writes them, and CREATOR is the entry point the platform uses to rebuild
 * instances. All other members are plain get and set access with no validation.
 */
package com.cylerio.api.bean.common.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RedPackage implements Parcelable {

    private String p_title; //标题
    private String c_title; //标题
    private String coupon_key;
    private String describe;
    private String sub_title;
    private String have_room;
    private String not_room;
    private String appointment3;
    private String appointment_title;
    private String alert_txt;
    /**
     * money is a long and is sent with writeLong and readLong; changing its type means changing
     * both the write call and the read call, or every later field in the parcel is read from the
     * wrong position.
     */
    private long money;
    private String over_3_day_img;
    private String over_3_day_target;
    private String success;//领取成功文案
    private int is_rec;
    private String receive_active_img;
    private String title;
    private String remark;
    private String intro;
    private String end_time;
    /**
     * use_time is a float paired with writeFloat and readFloat; the same type-matching rule
     * applies to is_rec, is_deal, make_num and is_shop_red, which use writeInt and readInt.
     */
    private float use_time;
    private String surplus;
    private int is_deal;
    private int make_num;
    private String is_alert;
    private String bespeak_offer;
    private String today_bespeak;
    private String explain;
    private String red_explain;
    private String link_type;
    private String goods_code;
    private String possession_jump;
    private String no_possession_jump;
    /**
     * info_txt goes through writeStringList and createStringArrayList, so a null list comes back
     * as null and a non-null one comes back as a new ArrayList holding the same strings.
     */
    private List<String> info_txt;
    private int is_shop_red;//店铺红包标示
    /**
     * alert_shop_data is written with writeParcelable, which requires ShopAlertData to implement
     * Parcelable; a null value is written and read back as null.
     */
    private ShopAlertData alert_shop_data;//店铺代金券数据
    private String home_red_img;
    private String coupon_show_img;
    private String receive_success_img;
    private String receive_img;
    /**
     * need_code starts as "1" for objects made with the no-argument constructor; the Parcel
     * constructor overwrites it with whatever was written, including null.
     */
    private String need_code = "1";

    /**
     * Leaves every field at its default: null for Strings, lists and alert_shop_data, 0 for
     * numbers, and "1" for need_code.
     */
    public RedPackage() {
    }

    /**
     * Reads fields in the exact sequence writeToParcel writes them; a Parcel carries no field
     * names, so each read simply takes the next value. Adding a field means inserting the read and
     * the write at the same position in both methods.
     */
    protected RedPackage(Parcel in) {
        p_title = in.readString();
        c_title = in.readString();
        coupon_key = in.readString();
        money = in.readLong();
        title = in.readString();
        remark = in.readString();
        intro = in.readString();
        end_time = in.readString();
        use_time = in.readFloat();
        surplus = in.readString();
        is_rec = in.readInt();
        over_3_day_img = in.readString();
        over_3_day_target = in.readString();
        is_deal = in.readInt();
        describe = in.readString();
        make_num = in.readInt();
        sub_title = in.readString();
        not_room = in.readString();
        have_room = in.readString();
        is_alert = in.readString();
        alert_txt = in.readString();
        bespeak_offer = in.readString();
        today_bespeak = in.readString();
        success = in.readString();
        explain = in.readString();
        red_explain = in.readString();
        appointment3 = in.readString();
        appointment_title = in.readString();
        link_type = in.readString();
        no_possession_jump = in.readString();
        possession_jump = in.readString();
        goods_code = in.readString();
        // Must stay between the goods_code and is_shop_red reads to mirror writeToParcel's
        // writeStringList call.
        info_txt = in.createStringArrayList();
        is_shop_red = in.readInt();
        receive_active_img = in.readString();
        home_red_img = in.readString();
        coupon_show_img = in.readString();
        receive_success_img = in.readString();
        receive_img = in.readString();
        // Uses ShopAlertData's class loader so the nested object's class can be resolved when the
        // parcel is read; this read comes second to last, right before need_code.
        alert_shop_data = in.readParcelable(ShopAlertData.class.getClassLoader());
        need_code = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name when unmarshalling;
     * createFromParcel delegates to the Parcel constructor and newArray allocates a null-filled
     * array of the requested size.
     */
    public static final Creator<RedPackage> CREATOR = new Creator<RedPackage>() {
        @Override
        public RedPackage createFromParcel(Parcel in) {
            return new RedPackage(in);
        }

        @Override
        public RedPackage[] newArray(int size) {
            return new RedPackage[size];
        }
    };

    /**
     * Returns "1" unless setNeed_code or the Parcel constructor replaced it; a null written into
     * the parcel comes back as null.
     */
    public String getNeed_code() {
        return need_code;
    }

    public void setNeed_code(String need_code) {
        this.need_code = need_code;
    }

    public String getReceive_success_img() {
        return receive_success_img;
    }

    public void setReceive_success_img(String receive_success_img) {
        this.receive_success_img = receive_success_img;
    }

    public String getReceive_img() {
        return receive_img;
    }

    public void setReceive_img(String receive_img) {
        this.receive_img = receive_img;
    }

    public String getCoupon_show_img() {
        return coupon_show_img;
    }

    public void setCoupon_show_img(String coupon_show_img) {
        this.coupon_show_img = coupon_show_img;
    }

    public ShopAlertData getAlert_shop_data() {
        return alert_shop_data;
    }

    public void setAlert_shop_data(ShopAlertData alert_shop_data) {
        this.alert_shop_data = alert_shop_data;
    }

    public String getHome_red_img() {
        return home_red_img;
    }

    public void setHome_red_img(String home_red_img) {
        this.home_red_img = home_red_img;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this object's state.
     */
    public List<String> getInfo_txt() {
        return info_txt;
    }

    public void setInfo_txt(List<String> info_txt) {
        this.info_txt = info_txt;
    }

    public int getIs_shop_red() {
        return is_shop_red;
    }

    public void setIs_shop_red(int is_shop_red) {
        this.is_shop_red = is_shop_red;
    }

    public String getNo_possession_jump() {
        return no_possession_jump;
    }

    public void setNo_possession_jump(String no_possession_jump) {
        this.no_possession_jump = no_possession_jump;
    }

    public String getPossession_jump() {
        return possession_jump;
    }

    public void setPossession_jump(String possession_jump) {
        this.possession_jump = possession_jump;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public String getAppointment3() {
        return appointment3;
    }

    public void setAppointment3(String appointment3) {
        this.appointment3 = appointment3;
    }

    public String getAppointment_title() {
        return appointment_title;
    }

    public void setAppointment_title(String appointment_title) {
        this.appointment_title = appointment_title;
    }

    public String getBespeak_offer() {
        return bespeak_offer;
    }

    public void setBespeak_offer(String bespeak_offer) {
        this.bespeak_offer = bespeak_offer;
    }

    public String getToday_bespeak() {
        return today_bespeak;
    }

    public void setToday_bespeak(String today_bespeak) {
        this.today_bespeak = today_bespeak;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getRed_explain() {
        return red_explain;
    }

    public void setRed_explain(String red_explain) {
        this.red_explain = red_explain;
    }

    public String getP_title() {
        return p_title;
    }

    public String getC_title() {
        return c_title;
    }

    public void setC_title(String c_title) {
        this.c_title = c_title;
    }

    public void setP_title(String p_title) {
        this.p_title = p_title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCoupon_key() {
        return coupon_key;
    }

    public void setCoupon_key(String coupon_key) {
        this.coupon_key = coupon_key;
    }

    /**
     * money is returned unchanged as a long; no unit conversion or formatting happens here.
     */
    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOver_3_day_img() {
        return over_3_day_img;
    }

    public int getMake_num() {
        return make_num;
    }

    public void setMake_num(int make_num) {
        this.make_num = make_num;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getNot_room() {
        return not_room;
    }

    public void setNot_room(String not_room) {
        this.not_room = not_room;
    }

    public String getHave_room() {
        return have_room;
    }

    public void setHave_room(String have_room) {
        this.have_room = have_room;
    }

    public void setOver_3_day_img(String over_3_day_img) {
        this.over_3_day_img = over_3_day_img;
    }

    public String getOver_3_day_target() {
        return over_3_day_target;
    }

    public void setOver_3_day_target(String over_3_day_target) {
        this.over_3_day_target = over_3_day_target;
    }

    public int getIs_deal() {
        return is_deal;
    }

    public void setIs_deal(int is_deal) {
        this.is_deal = is_deal;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public float getUse_time() {
        return use_time;
    }

    public void setUse_time(float use_time) {
        this.use_time = use_time;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public String getReceive_active_img() {
        return receive_active_img;
    }

    public void setReceive_active_img(String receive_active_img) {
        this.receive_active_img = receive_active_img;
    }

    public String getIs_alert() {
        return is_alert;
    }

    public void setIs_alert(String is_alert) {
        this.is_alert = is_alert;
    }

    public String getAlert_txt() {
        return alert_txt;
    }

    public void setAlert_txt(String alert_txt) {
        this.alert_txt = alert_txt;
    }

    /**
     * Returns 0, reporting no special contents such as file descriptors for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(p_title);
        parcel.writeString(c_title);
        parcel.writeString(coupon_key);
        parcel.writeLong(money);
        parcel.writeString(title);
        parcel.writeString(remark);
        parcel.writeString(intro);
        parcel.writeString(end_time);
        parcel.writeFloat(use_time);
        parcel.writeString(surplus);
        parcel.writeInt(is_rec);
        parcel.writeString(over_3_day_img);
        parcel.writeString(over_3_day_target);
        parcel.writeInt(is_deal);
        parcel.writeString(describe);
        parcel.writeInt(make_num);
        parcel.writeString(sub_title);
        parcel.writeString(not_room);
        parcel.writeString(have_room);
        parcel.writeString(is_alert);
        parcel.writeString(alert_txt);
        parcel.writeString(bespeak_offer);
        parcel.writeString(today_bespeak);
        parcel.writeString(success);
        parcel.writeString(explain);
        parcel.writeString(red_explain);
        parcel.writeString(appointment3);
        parcel.writeString(appointment_title);
        parcel.writeString(link_type);
        parcel.writeString(no_possession_jump);
        parcel.writeString(possession_jump);
        parcel.writeString(goods_code);
        parcel.writeStringList(info_txt);
        parcel.writeInt(is_shop_red);
        parcel.writeString(receive_active_img);
        parcel.writeString(home_red_img);
        parcel.writeString(coupon_show_img);
        parcel.writeString(receive_success_img);
        parcel.writeString(receive_img);
        // writeParcelable records the concrete class name before the object's own data, and
        // readParcelable uses that name with the given class loader to rebuild it.
        parcel.writeParcelable(alert_shop_data, i);
        // need_code is written last; a new field appended after it must also be read after
        // need_code in the constructor.
        parcel.writeString(need_code);
    }
}
