package com.cylerio.api.bean.groupBooking;

/**
 * @desc 我的超级团_组装数据
 */
public class MyGroupBookingBean {

}
