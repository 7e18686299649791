/*
 * Two order actions: submit a room-measuring order from its many positional form fields, and
 * submit a phone number with its verification code.
 */
package unnamed;

/**
 * 下单操作：提交量房订单、校验验证码后下单
 */
public interface AddOrderActions {

    void submitMeasuringOrder(boolean isTenderBooking, String uid, String uname, String phone, String titleForm, String feng, String houseSource, String houseNum, String token, String extra, String channelId, String date, String companyName, String companyId, String city, String cityId, String time1, String time2, String remark);

    void submitVerifyCode(boolean isWinningBidding, String mobile, String code, String itemNum, String room, String city, String directionsId);
}
