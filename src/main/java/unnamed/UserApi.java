/*
 * Declares the Retrofit service for account, message-centre, company, group-buy, wallet and
 * bookkeeping endpoints. Each is a POST whose reply is parsed into a BaseResponse or
 * BaseListResponse of a bean and returned as an ApiCallSupport.ApiCall that the caller runs.
 * Methods with parameters are form-encoded and take either a free-form map of fields or named
 * @Field arguments. The methods without parameters leave out @FormUrlEncoded, since Retrofit
 * rejects a form-encoded method that has no field. Some paths are declared more than once with
 * different signatures, for example the code login as a map or as a mobile and code pair.
 */
package unnamed;

import com.cylerio.api.bean.account.BaseMsgBean;
import com.cylerio.api.bean.account.FocusBean;
import com.cylerio.api.bean.account.MessageBroadcast;
import com.cylerio.api.bean.account.MessageComment;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.VerificationCodeBean;
import com.cylerio.api.bean.common.home.HomeNewBean;
import com.cylerio.api.bean.company.CompanyCommentCount;
import com.cylerio.api.bean.company.CompanyCommentResult;
import com.cylerio.api.bean.company.CompanyDesign;
import com.cylerio.api.bean.company.CompanyDetailResult;
import com.cylerio.api.bean.company.CompanyInfo;
import com.cylerio.api.bean.company.CompanyListResult;
import com.cylerio.api.bean.company.CompanyProductDetail;
import com.cylerio.api.bean.grouppurchase.GroupPurchaseInfo;
import com.cylerio.api.bean.grouppurchase.LotteryResult;
import com.cylerio.api.bean.grouppurchase.MeasureActiveOrder;
import com.cylerio.api.bean.grouppurchase.MeasureActiveCheckResult;
import com.cylerio.api.bean.grouppurchase.MeasureCheckResult;
import com.cylerio.api.bean.grouppurchase.SignCheckResult;
import com.cylerio.api.bean.user.MsgRecommend;
import com.cylerio.api.bean.user.PraiseAndComment;
import com.cylerio.api.bean.user.SettingUserActivityBean;
import com.cylerio.api.bean.user.UnReadMsg;
import com.cylerio.api.bean.common.MsgCount;
import com.cylerio.zxsq.http.bean.msgcenter.MessageInfo;
import com.cylerio.zxsq.http.bean.msgcenter.RecommendInfo;
import com.google.gson.JsonObject;
import com.cylerio.api.bean.user.User;
import com.cylerio.api.bean.user.UserCommentBean;
import com.cylerio.api.bean.user.Zxbd;
import com.cylerio.api.bean.user.ZxbdDetail;
import com.cylerio.api.bean.user.complaint.CustomerComplaintInfoBean;
import com.cylerio.api.bean.user.complaint.CustomerComplaintResultInfoBean;
import com.cylerio.api.bean.user.guide.GuideUserInfoBean;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountChartRecord;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountRecord;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountsCategory;
import com.cylerio.api.bean.user.mywallet.BandkItem;
import com.cylerio.api.bean.user.mywallet.BankCardInfo;
import com.cylerio.api.bean.user.mywallet.MyWalletBean;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 *  用户接口：登录、用户信息、消息、钱包、记账本
 *
 */
public interface UserApi {

    /**
     * A static method on the interface, so callers can write UserApi.getInstance(). It builds
     * nothing itself and returns whatever ApiManager.getInstance().getUserApi() returns. Static
     * interface methods need Java 8 language support in the build.
     */
    static UserApi getInstance() {
        return ApiManager.getInstance().getUserApi();
    }

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("/user/Login/loginByCode.do")
    ApiCallSupport.ApiCall<BaseResponse<User>> login(@FieldMap Map<String, String> params);

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("/user/Login/loginByCode.do")
    ApiCallSupport.ApiCall<BaseResponse<User>> loginWithCode(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/messageapi/common/Common/sendCode.do")
    ApiCallSupport.ApiCall<BaseResponse<VerificationCodeBean>> sendVerifyCode(@Field("cate_type") String cateType, @Field("mobile") String mobile);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/messageapi/common/Common/sendCode.do")
    ApiCallSupport.ApiCall<BaseResponse> requestSmsCode(@FieldMap Map<String, String> params);

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST("/messageapi/common/Common/verifyCode.do")
    ApiCallSupport.ApiCall<BaseResponse> verifyCode(@FieldMap Map<String, String> params);

    /**
     * 基础数据
     */
    @FormUrlEncoded
    @POST("/commonapi/common/index/getBaseData.do")
    ApiCallSupport.ApiCall<BaseResponse> getBaseData(@FieldMap Map<String, String> params);

    /**
     * 当前用户信息
     */
    @FormUrlEncoded
    @POST("/user/Index/getUserInfo.do")
    ApiCallSupport.ApiCall<BaseResponse<User>> getCurrentUser(@FieldMap Map<String, String> params);

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("/user/Index/bindMobile.do")
    ApiCallSupport.ApiCall<BaseResponse<User>> bindMobile(@FieldMap Map<String, String> params);

    /**
     * 第三方账号绑定手机号
     */
    @FormUrlEncoded
    @POST("/user/Login/bindThirdMobile.do")
    ApiCallSupport.ApiCall<BaseResponse<User>> submitEvaluation(@FieldMap Map<String, String> params);

    /**
     * 更换手机号
     */
    @FormUrlEncoded
    @POST("/user/Index/changeMobile.do")
    ApiCallSupport.ApiCall<BaseResponse> changeMobile(@FieldMap Map<String, String> params);

    /**
     * 绑定支付宝账号
     */
    @FormUrlEncoded
    @POST("/hzapi/user/cash/bindAlipay.do")
    ApiCallSupport.ApiCall<BaseResponse<Object>> bindAlipay(@Field("alipay_user_id") String alipayAccount,
                                                           @Field("alipay_user_name") String realName);

    /**
     * 解除支付宝绑定
     */
    @FormUrlEncoded
    @POST("/hzapi/user/cash/unbindAlipay.do")
    ApiCallSupport.ApiCall<BaseResponse<Object>> unbindAlipay(@FieldMap Map<String, String> params);

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("/hzapi/user/cash/bindWechat.do")
    ApiCallSupport.ApiCall<BaseResponse<Object>> bindWechat(@Field("union_id") String unionId,
                                                           @Field("open_id") String openId,
                                                           @Field("headimgurl") String headImageUrl,
                                                           @Field("nickname") String nickname,
                                                           @Field("sex") String gender);

    /**
     * 引导页用户资料
     */
    @FormUrlEncoded
    @POST("/user/Index/getGuideUserInfo.do")
    ApiCallSupport.ApiCall<BaseResponse<GuideUserInfoBean>> getGuideUserInfo(@FieldMap Map<String, String> params);

    /**
     * 修改引导页用户资料
     */
    @FormUrlEncoded
    @POST("/user/Index/updateGuideUserInfo.do")
    ApiCallSupport.ApiCall<BaseResponse> updateGuideUserInfo(@FieldMap Map<String, String> params);

    /**
     * 设置页活动
     */
    @FormUrlEncoded
    @POST("/user/Activity/getSettingActivity.do")
    ApiCallSupport.ApiCall<BaseResponse<SettingUserActivityBean>> getSettingActivity(@FieldMap Map<String, String> params);

    /**
     * 装修风格
     */
    @FormUrlEncoded
    @POST("/user/Index/setDecorateStyle.do")
    ApiCallSupport.ApiCall<BaseResponse> getDecorateStrategy(@FieldMap Map<String, String> params);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("/commonapi/user/feedback/add.do")
    ApiCallSupport.ApiCall<BaseResponse> submitFeedback(@FieldMap Map<String, String> params);

    /**
     * 消息中心未读数
     */
    @FormUrlEncoded
    @POST("/messageapi/user/Message/getUnreadMsg.do")
    ApiCallSupport.ApiCall<BaseResponse<UnReadMsg>> getUnreadMsg(@FieldMap Map<String, String> params);

    /**
     * 消息中心通告
     */
    @FormUrlEncoded
    @POST("/messageapi/user/Message/getRecommend.do")
    ApiCallSupport.ApiCall<BaseResponse<MsgRecommend>> getMsgRecommend(@FieldMap Map<String, String> params);

    /**
     * 消息中心广播
     */
    @FormUrlEncoded
    @POST("/messageapi/user/Message/getBroadcast.do")
    ApiCallSupport.ApiCall<BaseResponse<BaseMsgBean<MessageBroadcast>>> getBroadcastMessages(@FieldMap Map<String, String> params);

    /**
     * 消息列表（旧版消息中心）
     */
    @FormUrlEncoded
    @POST("/messageapi/user/Message/getMessageList.do")
    ApiCallSupport.ApiCall<BaseResponse<MessageInfo>> getMessageList(@FieldMap Map<String, String> params);

    /**
     * 设置消息状态，返回未读条数
     */
    @FormUrlEncoded
    @POST("/messageapi/user/Message/setMsgStatus.do")
    ApiCallSupport.ApiCall<BaseResponse<MsgCount>> setMessageStatus(@FieldMap Map<String, String> params);

    /**
     * Each map entry becomes one URL-encoded form field. Retrofit rejects a null key or a null
     * value in the map when the request is built, so callers must leave absent fields out of the
     * map instead of putting null. The reply data is parsed as a RecommendInfo.
     */
    @FormUrlEncoded
    @POST("/messageapi/user/Message/getRecommendList.do")
    ApiCallSupport.ApiCall<BaseResponse<RecommendInfo>> getRecommendList(@FieldMap Map<String, String> params);

    /**
     * The data is kept as a raw Gson JsonObject rather than a typed bean, so callers read its
     * members by name and must handle absent ones themselves.
     */
    @FormUrlEncoded
    @POST("/messageapi/user/Message/getMsgType.do")
    ApiCallSupport.ApiCall<BaseResponse<JsonObject>> getMsgType(@FieldMap Map<String, String> params);

    /**
     * Its reply is parsed as a MsgCount, like setMessageStatus. deleteMessage is a separate
     * endpoint whose reply is parsed as an UnReadMsg, so the two are not interchangeable.
     */
    @FormUrlEncoded
    @POST("/messageapi/user/Message/deleteMsg.do")
    ApiCallSupport.ApiCall<BaseResponse<MsgCount>> deleteMsg(@FieldMap Map<String, String> params);

    /**
     * Its reply is parsed as a MsgCount. markMessageRead is a separate endpoint that replies with
     * an UnReadMsg, so switching between them changes what the caller gets back.
     */
    @FormUrlEncoded
    @POST("/messageapi/user/Message/readMsg.do")
    ApiCallSupport.ApiCall<BaseResponse<MsgCount>> readMsg(@FieldMap Map<String, String> params);

    /**
     * 消息已读
     */
    @FormUrlEncoded
    @POST("/messageapi/user/Message/read.do")
    ApiCallSupport.ApiCall<BaseResponse<UnReadMsg>> markMessageRead(@FieldMap Map<String, String> params);

    /**
     * 删除消息
     */
    @FormUrlEncoded
    @POST("/messageapi/user/Message/delete.do")
    ApiCallSupport.ApiCall<BaseResponse<UnReadMsg>> deleteMessage(@FieldMap Map<String, String> params);

    /**
     * 赞和评论
     */
    @FormUrlEncoded
    @POST("/messageapi/user/Message/getPraise.do")
    ApiCallSupport.ApiCall<BaseResponse<PraiseAndComment>> getPraiseAndComments(@FieldMap Map<String, String> params);

    /**
     * 评论消息
     */
    @FormUrlEncoded
    @POST("/messageapi/user/Message/getComment.do")
    ApiCallSupport.ApiCall<BaseResponse<BaseMsgBean<MessageComment>>> getCommentMessages(@FieldMap Map<String, String> params);

    /**
     * 单条消息
     */
    @FormUrlEncoded
    @POST("/messageapi/user/Message/getUniqueMsg.do")
    ApiCallSupport.ApiCall<BaseResponse<UnReadMsg>> getUniqueMsg(@FieldMap Map<String, String> params);

    /**
     * 装修宝典
     */
    @FormUrlEncoded
    @POST("/hz/user/Zxbd/getZxbd.do")
    ApiCallSupport.ApiCall<BaseResponse<Zxbd>> getZxbd(@FieldMap Map<String, String> params);

    /**
     * 装修宝典详情
     */
    @FormUrlEncoded
    @POST("/hz/user/Zxbd/getZxbdDetail.do")
    ApiCallSupport.ApiCall<BaseResponse<ZxbdDetail>> getZxbdDetail(@FieldMap Map<String, String> params);

    /**
     * 企业承诺宝公司信息
     */
    @FormUrlEncoded
    @POST("/shopapi/show/ShopDetail/getShopInfo.do")
    ApiCallSupport.ApiCall<BaseResponse<CompanyInfo>> getCompanyInfo(@FieldMap Map<String, String> params);

    /**
     * 首页资讯分页
     */
    @FormUrlEncoded
    @POST("/common/Home/indexV643.do")
    ApiCallSupport.ApiCall<BaseListResponse<HomeNewBean>> getHomeNewList(@Field("page") int page,
                                                                        @Field("pagesize") int pageSize,
                                                                        @Field("site_id") String siteId,
                                                                        @Field("lat") String lat,
                                                                        @Field("lng") String lng,
                                                                        @Field("protocol_version") String protocolVersion);

    /**
     * 公司列表
     */
    @FormUrlEncoded
    @POST("/shopapi/show/index/getShopList.do")
    ApiCallSupport.ApiCall<BaseResponse<CompanyListResult>> getCompanyList(@Field("area_id") int area,
                                                                           @Field("category") int category,
                                                                           @Field("min_score") int minScore,
                                                                           @Field("max_score") int maxScore,
                                                                           @Field("service_features") String serviceFeatures,
                                                                           @Field("level") int level,
                                                                           @Field("shop_name") String companyName,
                                                                           @Field("lat") String lat,
                                                                           @Field("lng") String lng,
                                                                           @Field("search_lat") String searchLat,
                                                                           @Field("search_lng") String searchLng,
                                                                           @Field("distance") int distance,
                                                                           @Field("page") int page,
                                                                           @Field("pagesize") int pageSize,
                                                                           @Field("undertake_housing") String undertakeHousing,
                                                                           @Field("room_type") String roomType,
                                                                           @Field("hall_type") String hallType,
                                                                           @Field("is_recommend") int isRecommend,
                                                                           @Field("sort_type") int sortType);

    /**
     * 关注的公司
     */
    @FormUrlEncoded
    @POST("/circle2/index/Collect/getCollectList.do")
    ApiCallSupport.ApiCall<BaseResponse<FocusBean>> getShopCollectList(@Field("type") String type, @Field("page") int page, @Field("pagesize") int pageSize);

    /**
     * 公司产品详情
     */
    @FormUrlEncoded
    @POST("/shopapi/show/Index/getProductDetail.do")
    ApiCallSupport.ApiCall<BaseResponse<CompanyProductDetail>> getCompanyProductDetail(@Field("id") String id);

    /**
     * 公司设计方案
     */
    @FormUrlEncoded
    @POST("/shopapi/show/Index/getDesignScheme.do")
    ApiCallSupport.ApiCall<BaseListResponse<CompanyDetailResult.DesignSchemeBean>> getCompanyDesignSchemes(@Field("page") int page,
                                                                                                          @Field("style") String style,
                                                                                                          @Field("house_type") String houseType);

    /**
     * 公司设计作品
     */
    @FormUrlEncoded
    @POST("/shopapi/show/Index/getDesignList.do")
    ApiCallSupport.ApiCall<BaseListResponse<CompanyDesign>> getCompanyDesigns(@Field("city_id") String cityId,
                                                                             @Field("page") int page,
                                                                             @Field("tag") String tag,
                                                                             @Field("house_type") String houseType,
                                                                             @Field("style") String style,
                                                                             @Field("company_type") String companyType);

    /**
     * 我的公司评价数
     */
    @POST("/commentapi/user/Comment/getShopCommentCount.do")
    ApiCallSupport.ApiCall<BaseResponse<CompanyCommentCount>> getCommentCount();

    /**
     * 我的公司评价
     */
    @FormUrlEncoded
    @POST("/commentapi/user/Comment/getShopCommentList.do")
    ApiCallSupport.ApiCall<BaseListResponse<CompanyCommentResult.ListBean>> getCompanyComments(@Field("page") int page, @Field("type") int type);

    /**
     * 用户评价列表
     */
    @FormUrlEncoded
    @POST("/commentapi/user/Comment/getUserComments.do")
    ApiCallSupport.ApiCall<BaseListResponse<UserCommentBean>> getUserComments(@Field("site_id") String siteId);

    /**
     * 我的投诉
     */
    @FormUrlEncoded
    @POST("/hz/user/Dispute/getList.do")
    ApiCallSupport.ApiCall<BaseResponse<CustomerComplaintInfoBean>> getComplaintList(@FieldMap Map<String, String> params);

    /**
     * 投诉结果
     */
    @FormUrlEncoded
    @POST("/hz/user/Dispute/getDetail.do")
    ApiCallSupport.ApiCall<BaseResponse<CustomerComplaintResultInfoBean>> getComplaintResult(@Field("id") String id);

    /**
     * 团购信息
     */
    @POST("/hzapi/order/GroupBuy/getGroupBuyInfo.do")
    ApiCallSupport.ApiCall<BaseResponse<GroupPurchaseInfo>> getGroupPurchaseInfo();

    /**
     * 量房活动订单
     */
    @POST("/hzapi/order/GroupBuy/getMeasureActiveOrders.do")
    ApiCallSupport.ApiCall<BaseListResponse<MeasureActiveOrder>> getMeasureActiveOrders();

    /**
     * 团购量房检查
     */
    @FormUrlEncoded
    @POST("/hzapi/order/GroupBuy/checkMeasure.do")
    ApiCallSupport.ApiCall<BaseResponse<MeasureCheckResult>> checkMeasure(@Field("ids") String ids, @Field("order_id") String orderId);

    /**
     * 量房活动检查
     */
    @FormUrlEncoded
    @POST("/hzapi/order/GroupBuy/checkMeasureActive.do")
    ApiCallSupport.ApiCall<BaseResponse<MeasureActiveCheckResult>> checkMeasureActive(@Field("shop_id") String shopId, @Field("order_id") String orderId);

    /**
     * 签约检查
     */
    @FormUrlEncoded
    @POST("/hzapi/order/GroupBuy/checkSign.do")
    ApiCallSupport.ApiCall<BaseResponse<SignCheckResult>> checkSign(@Field("order_id") String orderId);

    /**
     * 抽奖
     */
    @FormUrlEncoded
    @POST("/activity/order/drawLottery.do")
    ApiCallSupport.ApiCall<BaseResponse<LotteryResult>> drawLottery(@Field("order_id") String orderId);

    /**
     * 我的钱包
     */
    @POST("/wallet/Index/getMyWallet.do")
    ApiCallSupport.ApiCall<BaseResponse<MyWalletBean>> getMyWallet();

    /**
     * 银行卡信息
     */
    @POST("/user/cash/getBankInfo.do")
    ApiCallSupport.ApiCall<BaseResponse<BankCardInfo>> getBankCardInfo();

    /**
     * 银行卡信息
     */
    @POST("/user/cash/getBankInfo.do")
    ApiCallSupport.ApiCall<BaseResponse<BankCardInfo>> getBankCard();

    /**
     * 银行列表
     */
    @POST("/user/cash/getBankList.do")
    ApiCallSupport.ApiCall<BaseResponse<BandkItem>> getBankList();

    /**
     * 记账列表
     */
    @POST("/user/Account/getRecords.do")
    ApiCallSupport.ApiCall<BaseResponse<KeepAccountRecord>> getRecords();

    /**
     * 记一笔
     */
    @FormUrlEncoded
    @POST("/user/Account/addRecord.do")
    ApiCallSupport.ApiCall<BaseResponse> addRecord(@FieldMap Map<String, String> params);

    /**
     * 修改记账
     */
    @FormUrlEncoded
    @POST("/user/Account/updateRecord.do")
    ApiCallSupport.ApiCall<BaseResponse> updateRecord(@FieldMap Map<String, String> params);

    /**
     * 删除记账
     */
    @FormUrlEncoded
    @POST("/user/Account/deleteRecord.do")
    ApiCallSupport.ApiCall<BaseResponse> deleteRecord(@Field("id") String id);

    /**
     * 记账分类
     */
    @POST("/user/Account/getCategories.do")
    ApiCallSupport.ApiCall<BaseResponse<KeepAccountsCategory>> getCategories();

    /**
     * 记账统计
     */
    @POST("/user/Account/getChartData.do")
    ApiCallSupport.ApiCall<BaseResponse<KeepAccountChartRecord>> getChartData();
}
