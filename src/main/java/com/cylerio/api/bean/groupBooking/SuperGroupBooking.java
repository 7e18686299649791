/*
 * Public-field holder whose top, middle and tail lists share the nested TopBean row type,
 * alongside several image and text strings. The nested JoinGroup wraps one private int and derives
 * two booleans from it with different tests.
 */
package com.cylerio.api.bean.groupBooking;

import java.util.List;

/**
 * @msg: 超级团
 */
public class SuperGroupBooking {

    public String top_url;

    public String done_group_buy;

    public String activity_detail_img;

    public static class TopBean {
        public String avatar;
        public String mobile;

        public String housing_name;
        public String content;
        public String time_text;

        public String site_name;


    }


    /**
     * <b>Description:</b> 当前用户是否一键报名过 and 是否报名过同一栋楼
     */
    public static class JoinGroup {

        private int has_order;

        public int getHas_order() {
            return has_order;
        }

        public void setHas_order(int has_order) {
            this.has_order = has_order;
        }

        /**
         * 是否一键报名成功
         *
         * @return true: 一键报名 false:普通登录、注册、报名
         */
        public boolean isHasOrder() {
            // Any nonzero value counts here: 1, 2 or -1 all give true, and only 0 gives false.
            return has_order != 0;
        }

        /**
         * 是否报名同一栋楼
         *
         * @return true:同一栋楼
         */
        public boolean isHasSign() {
            // Stricter than isHasOrder: only exactly 1 gives true. So has_order 2 yields
            // isHasOrder true but isHasSign false.
            return has_order == 1;
        }
    }

    public List<TopBean> top;

    public String on_group_buy;

    public String platform_guarantee_img;

    public String activity_process_img;

    public List<TopBean> middle;

    public List<TopBean> tail;


}
