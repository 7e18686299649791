/*
 * Describes an order's progress: trace is an ordered list of Track steps and orderInfo is one
 * TrackInfo summary of the order itself. Both nested classes implement Serializable, which Java
 * serialization needs for every object it writes. Track keeps setters for imgLevel, desc, url,
 * btnDesc and track_status, so display code can adjust those after parsing, while its other fields
 * and all of TrackInfo are read-only.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;
import java.util.List;

public class OrderTrack implements Serializable {


    /**
     * One step of the progress list; its booleans read false and imgLevel reads 0 when absent.
     */
    public static class Track implements Serializable {

        private int imgLevel;
        private String desc;
        private String add_time;
        private boolean enableBottom;
        private boolean enable;
        private String foreman_id;
        private String url;
        private String btnDesc;
        private String track_status;
        /**
         * is_height is a String, not a boolean, so compare it as text.
         */
        private String is_height;
        private String img;
        private String pay_txt;
        private String avatar_img;
        /**
         * comment_rate is text; parse it before any numeric use.
         */
        private String comment_rate;
        private String real_name;

        public int getImgLevel() {
            return imgLevel;
        }

        public void setImgLevel(int imgLevel) {
            this.imgLevel = imgLevel;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAdd_time() {
            return add_time;
        }

        public boolean isEnableBottom() {
            return enableBottom;
        }

        public boolean isEnable() {
            return enable;
        }

        public String getForeman_id() {
            return foreman_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBtnDesc() {
            return btnDesc;
        }

        public void setBtnDesc(String btnDesc) {
            this.btnDesc = btnDesc;
        }

        public String getTrack_status() {
            return track_status;
        }

        public void setTrack_status(String track_status) {
            this.track_status = track_status;
        }

        public String getIs_height() {
            return is_height;
        }

        public String getImg() {
            return img;
        }

        public String getPay_txt() {
            return pay_txt;
        }

        public String getAvatar_img() {
            return avatar_img;
        }

        public String getComment_rate() {
            return comment_rate;
        }

        public String getReal_name() {
            return real_name;
        }
    }

    /**
     * Summary of the order, every field a String, including house_area and order_down_type.
     */
    public static class TrackInfo implements Serializable {

        private String type;
        private String add_time;
        private String order_no;
        private String img_url;
        private String housing_name;
        private String goods_name;
        private String url;
        private String foreman_mobile;
        /**
         * A String here, whereas Lottery holds order_down_type as an int, so comparing the two
         * needs a conversion.
         */
        private String order_down_type;
        private String decorate_type;
        /**
         * Text; parsing it for a calculation fails on a null or non-numeric value.
         */
        private String house_area;

        public String getType() {
            return type;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getHousing_name() {
            return housing_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getUrl() {
            return url;
        }

        public String getForeman_mobile() {
            return foreman_mobile;
        }

        public String getOrder_down_type() {
            return order_down_type;
        }

        public String getDecorate_type() {
            return decorate_type;
        }

        public String getHouse_area() {
            return house_area;
        }
    }

    /**
     * The list keeps the steps in the order they were received; it is null when absent.
     */
    private List<OrderTrack.Track> trace;
    /**
     * Null when absent, so callers check it before reading its fields.
     */
    private OrderTrack.TrackInfo orderInfo;

    public List<OrderTrack.Track> getTrace() {
        return trace;
    }

    public OrderTrack.TrackInfo getOrderInfo() {
        return orderInfo;
    }
}
