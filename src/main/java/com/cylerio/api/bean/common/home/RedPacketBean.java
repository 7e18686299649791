/*
 * Holds red-package popup data as Java-serializable values: top-level amount and popup texts plus
 * a nested RPCheckInfo with its own amount, image, button text, show flag and countdown fields.
 * Amounts and show flags are kept as Strings and nothing here parses them.
 */
package com.cylerio.api.bean.common.home;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, the JVM derives one from the class structure, so adding or
 * removing fields makes previously serialized instances fail to deserialize with
 * InvalidClassException.
 */
public class RedPacketBean implements Serializable{

    private RPCheckInfo check_info; //工长直接赠送的红包信息
    private String amount;	//工长直接赠送的红包,金额
    private String amount_title;	//工长直接赠送的红包,金额标语
    private String popup_title;	//工长直接赠送的红包,标题
    private String popup_describe;	//工长直接赠送的红包，描述
    private String popup_info;	//工长直接赠送的红包，底部标语
    private String is_popup;	//工长直接赠送的红包，真正需要的弹窗显示
    private String goods_code;
    /**
     * possession_jump is an int here, whereas RedPackage keeps a field of the same name as a
     * String, so values cannot be copied between the two without conversion.
     */
    private int possession_jump;
    private String prompt_img;

    public RPCheckInfo getCheck_info() {
        return check_info;
    }

    public void setCheck_info(RPCheckInfo check_info) {
        this.check_info = check_info;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public int getPossession_jump() {
        return possession_jump;
    }

    public void setPossession_jump(int possession_jump) {
        this.possession_jump = possession_jump;
    }

    public String getIs_popup() {
        return is_popup;
    }

    public void setIs_popup(String is_popup) {
        this.is_popup = is_popup;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount_title() {
        return amount_title;
    }

    public void setAmount_title(String amount_title) {
        this.amount_title = amount_title;
    }

    public String getPopup_title() {
        return popup_title;
    }

    public void setPopup_title(String popup_title) {
        this.popup_title = popup_title;
    }

    public String getPopup_describe() {
        return popup_describe;
    }

    public void setPopup_describe(String popup_describe) {
        this.popup_describe = popup_describe;
    }

    public String getPopup_info() {
        return popup_info;
    }

    public String getPrompt_img() {
        return prompt_img;
    }

    public void setPrompt_img(String prompt_img) {
        this.prompt_img = prompt_img;
    }

    public void setPopup_info(String popup_info) {
        this.popup_info = popup_info;
    }

    /**
     * Must also implement Serializable because it is stored in the check_info field; otherwise
     * serializing a RedPacketBean with a non-null check_info throws NotSerializableException.
     * Being static, it holds no hidden reference to an outer instance.
     */
    public static class RPCheckInfo implements Serializable{
        private String amount;	//红包金额
        private String img;	//红包弹窗顶部广告
        private String button_txt;	//红包弹窗按钮标题
        private String is_show;	//是否显示红包弹窗
        /**
         * add_time is a long and surplus_time an int; neither is converted or checked here, so any
         * time unit is whatever the source supplied.
         */
        private long add_time;	//红包弹窗倒计时时间
        private int surplus_time;
        public int getSurplus_time() {
            return surplus_time;
        }

        public void setSurplus_time(int surplus_time) {
            this.surplus_time = surplus_time;
        }
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getButton_txt() {
            return button_txt;
        }

        public void setButton_txt(String button_txt) {
            this.button_txt = button_txt;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }
    }
}
