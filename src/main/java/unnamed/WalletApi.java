package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.home.GetRedPackageResult;
import com.cylerio.api.bean.common.home.RedPackage;
import com.cylerio.api.bean.common.home.RedPacketBean;
import com.cylerio.api.bean.common.home.ShareImage;
import com.cylerio.api.bean.common.home.ShareRedPackage;
import com.cylerio.api.bean.user.Coupon;
import com.cylerio.api.bean.user.mywallet.CouponTextAndBgInfo;
import com.cylerio.api.bean.user.mywallet.WithdrawResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 *  钱包接口
 */
public interface WalletApi {

    /**
     * 获取新用户红包
     */
    @FormUrlEncoded
    @POST("/couponapi/activity/Index/getNewuserPacket.do")
    ApiCallSupport.ApiCall<BaseResponse<RedPackage>> getNewUserPacket(@FieldMap Map<String, String> params);

    /**
     * 领取优惠券
     *
     * @return ApiCall
     */
    @FormUrlEncoded
    @POST("/couponapi/activity/Index/receivePacket.do")
    ApiCallSupport.ApiCall<BaseResponse<GetRedPackageResult>> receiveRedPacket(@FieldMap Map<String, String> params);

    /**
     * 领取红包
     *
     * @return ApiCall
     */
    @FormUrlEncoded
    @POST("/couponapi/activity/Index/receivePacketV2.do")
    ApiCallSupport.ApiCall<BaseResponse<GetRedPackageResult>> receiveRedPacketV2(@FieldMap Map<String, String> params);

    /**
     * 获取优惠券详细
     *
     * @return ApiCall
     */
    @FormUrlEncoded
    @POST("/couponapi/activity/Index/getActDetails.do")
    ApiCallSupport.ApiCall<BaseResponse<ShareRedPackage>> getRedPacketDetails(@FieldMap Map<String, String> params);

    /**
     * 获取分享红包的图片和文字
     */
    @FormUrlEncoded
    @POST("/couponapi/activity/Index/getshareImg.do")
    ApiCallSupport.ApiCall<BaseResponse<ShareImage>> getShareImage(@FieldMap Map<String, String> params);

    /**
     * 获取用户优惠券弹窗
     */
    @FormUrlEncoded
    @POST("/user/Index/getUserCouponPopup.do")
    ApiCallSupport.ApiCall<BaseResponse<RedPacketBean>> getCouponPopup(@FieldMap Map<String, String> params);

    /**
     * 拆红包获取优惠券
     */
    @FormUrlEncoded
    @POST("/user/index/getCoupon.do")
    ApiCallSupport.ApiCall<BaseResponse<Coupon>> getCoupon(@FieldMap Map<String, String> params);

    /**
     * 获取用户所拥有的优惠券
     */
    @FormUrlEncoded
    @POST("/wallet/Index/getUserCoupon.do")
    ApiCallSupport.ApiCall<BaseResponse<Coupon>> getUserCoupons(@FieldMap Map<String, String> params);

    /**
     * 获取用户邀请信息
     */
    @FormUrlEncoded
    @POST("/wallet/Index/getUserInvite.do")
    ApiCallSupport.ApiCall<BaseResponse<CouponTextAndBgInfo>> getUserInvite(@FieldMap Map<String, String> params);

    /**
     * 申请提现
     */
    @FormUrlEncoded
    @POST("/user/cash/applyWithdraw.do")
    ApiCallSupport.ApiCall<BaseResponse> applyWithdraw(@FieldMap Map<String, String> params);

    /**
     * 发送提现验证码
     */
    @FormUrlEncoded
    @POST("/user/cash/sendCode.do")
    ApiCallSupport.ApiCall<BaseResponse> sendWithdrawCode(@FieldMap Map<String, String> params);

    /**
     * 提现验证码验证
     */
    @FormUrlEncoded
    @POST("/user/cash/verifyCode.do")
    ApiCallSupport.ApiCall<BaseResponse> verifyWithdrawCode(@FieldMap Map<String, String> params);

    /**
     * 提交银行信息
     */
    @FormUrlEncoded
    @POST("/user/cash/submitBankInfo.do")
    ApiCallSupport.ApiCall<BaseResponse> submitBankInfo(@FieldMap Map<String, String> params);

    /**
     * 使用兑换码
     */
    @FormUrlEncoded
    @POST("/user/Convert/useConvertCode.do")
    ApiCallSupport.ApiCall<BaseResponse> useConvertCode(@FieldMap Map<String, String> params);

    /**
     * 申请提现到微信
     */
    @FormUrlEncoded
    @POST("/hzapi/user/cash/applyWithdrawWechat.do")
    ApiCallSupport.ApiCall<BaseResponse<WithdrawResult>> applyWithdrawWechat(@FieldMap Map<String, String> params);
}
