/*
 * Declares two booking calls for implementers. submitBooking takes the booking form as strings
 * plus the isTenderBooking flag, and submitVerifyCode takes the contact and house details together
 * with the entered verification code.
 */
package unnamed;

/**
 * 预约装修公司：提交预约、校验验证码后提交
 */
public interface CompanyBookingActions {

    void submitBooking(boolean isTenderBooking, String uid, String uname, String phone, String titleForm, String feng, String houseSource, String houseNum, String token, String extra, String channelId, String date, String companyName, String companyId, String city, String cityId, String time1, String time2, String designerId, String remark);

    void submitVerifyCode(String mobile, String name, String style, String budget, String acreage, String houseType, String community, String address, String verifyCode);
}
