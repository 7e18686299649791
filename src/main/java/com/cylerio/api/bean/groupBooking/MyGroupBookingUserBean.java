/*
 * Public-field data holder with no methods. Every field is read and written directly, and
 * user_data reuses SuperGroupBooking.TopBean rather than defining its own row type.
 */
package com.cylerio.api.bean.groupBooking;

import java.util.List;

/**
 * @desc 我的超级团-其他用户
 */
public class MyGroupBookingUserBean {

    public String banner_img;
    public String title;
    public String gift_desc;
    public List<String> invite_skill;
    public String rule_title;
    public List<String> rule_info;
    public List<String> rule_detail;
    public String invite_img;
    public String small_img;

    public List<SuperGroupBooking.TopBean> user_data;

    public String done_group_buy;


}
