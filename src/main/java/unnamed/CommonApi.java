/*
 * Declares the app's general-purpose backend calls as a Retrofit service interface, covering
 * payment, comments, articles, group buying, verification codes, housing, the home feed, feedback
 * and event reporting. Every method returns an ApiCallSupport.ApiCall over a response envelope
 * (BaseResponse, BaseListResponse or BaseResponseL), and every request is a POST whose body
 * Retrofit builds from the annotations, so the interface holds no state and sets no call order of
 * its own. Most methods forward a map built by the caller as form fields, and the rest bind fixed
 * field names to typed parameters. The post and postForm methods replace the base URL with one the
 * caller supplies. Some paths are bound more than once with different result types, such as
 * applyPay.do four times and successCall.do twice, so the method a caller picks decides how the
 * reply's data is parsed.
 */
package unnamed;

import com.cylerio.api.bean.account.CommentWait;
import com.cylerio.api.bean.account.FeedbackProblem;
import com.cylerio.api.bean.account.FeedbackRecord;
import com.cylerio.api.bean.account.FeedbackType;
import com.cylerio.api.bean.area.DistrictArea;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.BaseResponseL;
import com.cylerio.api.bean.common.AddOrderResultInfo;
import com.cylerio.api.bean.common.DecorationBudgetMessageInfoBean;
import com.cylerio.api.bean.common.DecorationBudgetPriceBean;
import com.cylerio.api.bean.common.MemorialBookBean;
import com.cylerio.api.bean.common.NewAdvertiseBean;
import com.cylerio.zxsq.http.bean.common.NewVersionInfo;
import com.cylerio.api.bean.common.PackageConfig;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.common.ServiceTel;
import com.cylerio.api.bean.common.ShareNum;
import com.cylerio.api.bean.common.ShortUrlResult;
import com.cylerio.api.bean.common.VerificationCodeBean;
import com.cylerio.api.bean.common.home.HomeAlert;
import com.cylerio.api.bean.common.home.HomeAllBean;
import com.cylerio.api.bean.common.home.HomeArticleBean;
import com.cylerio.api.bean.common.home.HomeCaseBean;
import com.cylerio.api.bean.common.home.HomeNewBean;
import com.cylerio.api.bean.common.home.HomePageInfo;
import com.cylerio.api.bean.common.home.JumpBean;
import com.cylerio.api.bean.company.CompanyCommentResult;
import com.cylerio.api.bean.company.GroupData;
import com.cylerio.api.bean.groupBooking.MyGroupBookingUserBean;
import com.cylerio.api.bean.groupBooking.SuperGroupBooking;
import com.cylerio.api.bean.home.NewOrderStage;
import com.cylerio.api.bean.order.ImageVerifyBean;
import com.cylerio.api.bean.order.OrderTextConfigBean;
import com.cylerio.api.bean.owner.HzArticleDetail;
import com.cylerio.api.bean.pay.ActivePay;
import com.cylerio.api.bean.pay.AlipayPayInfo;
import com.cylerio.api.bean.pay.CommonPayInfo;
import com.cylerio.api.bean.pay.CommonPayParams;
import com.cylerio.api.bean.pay.CommonPayResult;
import com.cylerio.api.bean.pay.PayResult;
import com.cylerio.api.bean.pay.WXPayInfo;
import com.cylerio.api.bean.pay.YeePayInfo;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.api.bean.user.User;

import com.cylerio.zxsq.http.bean.wallet.decmoney.DecorationMoneyItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 公共交互接口
 *
 */
public interface CommonApi {

    /**
     * A form posted to a URL named by the caller (HttpClient).
     */
    @FormUrlEncoded
    @POST
    ApiCallSupport.ApiCall<BaseResponse<JsonElement>> post(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 支付成功通知
     */
    @FormUrlEncoded
    @POST("/financeapi/pay/Pay/successCall.do")
    ApiCallSupport.ApiCall<BaseResponse<CommonPayResult>> notifyPaySuccess(@FieldMap Map<String, String> params);

    /**
     * 获取待评价
     */
    @FormUrlEncoded
    @POST("/commentapi/common/Index/getCommentList.do")
    ApiCallSupport.ApiCall<BaseListResponse<CommentWait>> getCommentList(@FieldMap Map<String, String> params);

    /**
     * 获取评论详情
     */
    @FormUrlEncoded
    @POST("/commentapi/common/Index/getCommentInfo.do")
    ApiCallSupport.ApiCall<BaseResponse<CompanyCommentResult.ListBean>> getCommentInfo(@FieldMap Map<String, String> params);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/commentapi/common/Praise/setCommentPraise.do")
    ApiCallSupport.ApiCall<BaseResponse> setCommentPraise(@FieldMap Map<String, String> params);

    /**
     * 获取帖子详情
     */
    @FormUrlEncoded
    @POST("/circle2/article/index/articleDetialV2.do")
    ApiCallSupport.ApiCall<BaseResponse<HzArticleDetail>> getArticleDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/circle2/article/index/praise.do")
    ApiCallSupport.ApiCall<BaseResponse> praiseArticle(@FieldMap Map<String, String> params);

    /**
     * 点击首页广告
     */
    @FormUrlEncoded
    @POST("/common/Home/clickAd.do")
    ApiCallSupport.ApiCall<BaseResponse> clickAd(@FieldMap Map<String, String> params);

    /**
     * Records a click on a home-feed article. Together with the exposure and time-spent reports
     * below, it makes up the article tracking calls under /common/Home, and each of them carries
     * only what the caller puts in the map.
     */
    @FormUrlEncoded
    @POST("/common/Home/clickArticle.do")
    ApiCallSupport.ApiCall<BaseResponse> clickArticle(@FieldMap Map<String, String> params);

    /**
     * Reports that articles were shown in the home feed. Like the other tracking calls it returns
     * no typed data, so a reply has nothing to unpack beyond the envelope.
     */
    @FormUrlEncoded
    @POST("/common/Home/articleExposure.do")
    ApiCallSupport.ApiCall<BaseResponse> reportArticleExposure(@FieldMap Map<String, String> params);

    /**
     * Reports how long an article was viewed. The duration and article identifiers travel only as
     * entries in the caller's map, because no field names are fixed in this declaration.
     */
    @FormUrlEncoded
    @POST("/common/Home/articleTimeSpend.do")
    ApiCallSupport.ApiCall<BaseResponse> reportArticleTimeSpend(@FieldMap Map<String, String> params);

    /**
     * Loads group-buy data parsed as SuperGroupBooking. The joinGroup call below reads its data as
     * the nested SuperGroupBooking.JoinGroup type, so both calls share one bean family.
     */
    @FormUrlEncoded
    @POST("/user/Index/getGroupBuyData.do")
    ApiCallSupport.ApiCall<BaseResponse<SuperGroupBooking>> getGroupBuyData(@FieldMap Map<String, String> params);

    /**
     * Joins a group buy. The reply's data is read as SuperGroupBooking.JoinGroup rather than as
     * the full SuperGroupBooking that getGroupBuyData returns.
     */
    @FormUrlEncoded
    @POST("/user/Index/joinGroup.do")
    ApiCallSupport.ApiCall<BaseResponse<SuperGroupBooking.JoinGroup>> joinGroup(@FieldMap Map<String, String> params);

    /**
     * Lists group-buy members. The result is parsed into GroupData from the company bean package,
     * not from the group-booking package used by the calls around it.
     */
    @FormUrlEncoded
    @POST("/user/Index/getGroupBuyMember.do")
    ApiCallSupport.ApiCall<BaseResponse<GroupData>> getGroupBuyMembers(@FieldMap Map<String, String> params);

    /**
     * Loads the group-buy data shown to an invited user, parsed as MyGroupBookingUserBean.
     */
    @FormUrlEncoded
    @POST("/user/Index/getInvitedGroupBuyData.do")
    ApiCallSupport.ApiCall<BaseResponse<MyGroupBookingUserBean>> getInvitedGroupBuyData(@FieldMap Map<String, String> params);


    /**
     * Checks an ad verification code under /commonapi/common/common. The verifyAdCode method
     * further down posts to the same action name under /common/common and also reads its data as
     * User, so the two differ only in the path prefix the request is sent to.
     */
    @FormUrlEncoded
    @POST("/commonapi/common/common/verifyAdCode.do")
    ApiCallSupport.ApiCall<BaseResponse<User>> verifyAdCodeForUser(@FieldMap Map<String, String> params);


    @POST("/commonapi/common/index/getSitesV1.do")
    ApiCallSupport.ApiCall<BaseListResponse<SiteInfo>> getSites();

    /**
     * Requests an image verification code at a size the caller chooses. Retrofit turns each int
     * into its decimal text, so a width of 200 and a height of 80 are sent as width=200&height=80.
     */
    @FormUrlEncoded
    @POST("/commonapi/code/index/genrate.do")
    ApiCallSupport.ApiCall<BaseResponse<ImageVerifyBean>> getImageVerifyCode(@Field("width") int width,
                                                                             @Field("height") int height);

    /**
     * Pages through the text configurations of one type. The Java names pageNo and pageSize go
     * over the wire as the lowercase fields pageno and pagesize, so getTextConfigList(2, 1, 20)
     * sends type=2&pageno=1&pagesize=20.
     */
    @FormUrlEncoded
    @POST("/commonapi/common/common/getTextConfigList.do")
    ApiCallSupport.ApiCall<BaseListResponse<OrderTextConfigBean>> getTextConfigList(@Field("type") int type,
                                                                                    @Field("pageno") int pageNo,
                                                                                    @Field("pagesize") int pageSize);

    @FormUrlEncoded
    @POST("/messageapi/common/Common/sendCallCode.do")
    ApiCallSupport.ApiCall<BaseResponse<VerificationCodeBean>> sendCallCode(@Field("mobile") String mobile);

    /**
     * Sends a code to the given mobile number and passes cate_type through as text. Both this call
     * and sendCallCode parse the reply's data as VerificationCodeBean.
     */
    @FormUrlEncoded
    @POST("/messageapi/common/Common/sendCode.do")
    ApiCallSupport.ApiCall<BaseResponse<VerificationCodeBean>> sendVerificationCode(@Field("mobile") String mobile,
                                                                                    @Field("cate_type") String cate_type);

    /**
     * 单独发送短信验证码
     *
     * @param sms_key    校验码
     * @param sms_mobile 手机号码
     */
    @FormUrlEncoded
    @POST("/common/Common/onlySendSms.do")
    ApiCallSupport.ApiCall<BaseResponse> sendSmsOnly(@Field("sms_key") String sms_key,
                                                     @Field("sms_mobile") String sms_mobile,
                                                     @Field("price") String price);


    /**
     * 获取首页窗口
     *
     * @param siteId   站点id
     * @param version  当前app版本
     * @param channel_name 渠道
     */
    @FormUrlEncoded
    @POST("/common/Home/getAppIndexWindow.do")
    ApiCallSupport.ApiCall<BaseResponse<NewAdvertiseBean>> getAppIndexWindow(@Field("site_id") String siteId,
                                                                             @Field("version") String version,
                                                                             @Field("app_type") String appType,
                                                                             @Field("channel_name") String channel_name);

    /**
     * 验证图片和验证码是否正确
     *
     * @param pic_code 验证码
     */
    @FormUrlEncoded
    @POST("/commonapi/common/verify/verifyTicket.do")
    ApiCallSupport.ApiCall<BaseResponse> verifyTicket(@Field("type") String type,
                                                      @Field("pic_code") String pic_code,
                                                      @Field("ticket") String ticket,
                                                      @Field("randstr") String randstr,
                                                      @Field("mobile") String mobile);

    /**
     * 设置房屋信息
     *
     * @param room_style    房间样式
     * @param housing_name  小区
     * @param address       小区地址
     * @param area          区域id
     * @param structure     结构
     * @param lat           纬度
     * @param lng           经度
     * @param room_type     户型
     * @param hall_type     厅
     * @return BaseResponse
     */
    /**
     * 小区已预约装修的邻居数，data为{"count": 数量}
     */
    @FormUrlEncoded
    @POST("/common/Home/getHousingCount.do")
    ApiCallSupport.ApiCall<BaseResponse<JsonObject>> getHousingCount(@Field("site_id") String siteId,
                                                                     @Field("lat") String lat,
                                                                     @Field("lng") String lng,
                                                                     @Field("housing_name") String housingName,
                                                                     @Field("address") String address);

    /**
     * 创建新小区
     */
    @FormUrlEncoded
    @POST("/common/Home/addHousing.do")
    ApiCallSupport.ApiCall<BaseResponse<Object>> createHousing(@Field("site_id") String siteId,
                                                              @Field("lat") String lat,
                                                              @Field("lng") String lng,
                                                              @Field("housing_name") String housingName,
                                                              @Field("district") String district,
                                                              @Field("area_id") String areaId);

    /**
     * Saves the user's house information. Two parameters go out under names different from their
     * Java names: area is sent as area_id and structure as structure_type. Any null argument is
     * dropped from the form rather than sent as an empty value.
     */
    @FormUrlEncoded
    @POST("/common/Home/setHouseInfo.do")
    ApiCallSupport.ApiCall<BaseResponse> setHouseInfo(@Field("room_style") String room_style,
                                                      @Field("housing_name") String housing_name,
                                                      @Field("address") String address,
                                                      @Field("area_id") String area,
                                                      @Field("structure_type") String structure,
                                                      @Field("lat") String lat,
                                                      @Field("lng") String lng,
                                                      @Field("room_type") String room_type,
                                                      @Field("hall_type") String hall_type);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("/common/common/adviceCode.do")
    ApiCallSupport.ApiCall<BaseResponse<VerificationCodeBean>> getAdviceCode(@FieldMap Map<String, String> params);

    /**
     * Fetches the level-2 area list with an empty POST body, and each entry is parsed as
     * DistrictArea.
     */
    @POST("/commonapi/common/common/getLevel2AreaList.do")
    ApiCallSupport.ApiCall<BaseListResponse<DistrictArea>> getLevel2AreaList();

    /**
     * 请求首页需要的所有数据
     */
    @FormUrlEncoded
    @POST("/hz/common/Home/index.do")
    ApiCallSupport.ApiCall<BaseResponse<HomePageInfo>> getHomePageInfo(@Field("site_id") String siteId);

    /**
     * 验证验证码
     */
    @FormUrlEncoded
    @POST("/common/common/verifyAdCode.do")
    ApiCallSupport.ApiCall<BaseResponse<User>> verifyAdCode(@FieldMap Map<String, String> params);

    /**
     * 获取所有的客服电话
     */
    @POST("/hz/common/index/getServiceTel.do")
    ApiCallSupport.ApiCall<BaseResponse<ServiceTel>> getServiceTel();

    /**
     * 统一上传json格式的数据
     */
    @FormUrlEncoded
    @POST("/reportapi/index/index/report.do")
    ApiCallSupport.ApiCall<BaseResponse> reportJson(@Field("json") String json);

    /**
     * 获取套餐配置
     */
    @FormUrlEncoded
    @POST("/common/home/getPackageConfig.do")
    ApiCallSupport.ApiCall<BaseResponseL<PackageConfig, PackageConfigItem>> getPackageConfig(@FieldMap Map<String, String> params);

    /**
     * 订单提醒
     */
    @POST("/order/OrderAlert/alertManage.do")
    ApiCallSupport.ApiCall<BaseResponse<NewOrderStage>> getOrderAlert();

    /**
     * 获取拼团弹窗
     */
    @FormUrlEncoded
    @POST("/common/Home/getGroupBuyPopup.do")
    ApiCallSupport.ApiCall<BaseResponse<HomeAlert>> getGroupBuyPopup(@FieldMap Map<String, String> hashMap);

    /**
     * 上传客户信息
     */
    @POST("/commonapi/common/Index/setClientInfo.do")
    ApiCallSupport.ApiCall<BaseResponse> setClientInfo();

    /**
     * 获取别人的纪念册信息
     */
    @FormUrlEncoded
    @POST("/user/MemorialBook/getOtherMemorialBook.do")
    ApiCallSupport.ApiCall<BaseResponse<MemorialBookBean>> getOtherMemorialBook(@FieldMap Map<String, String> params);

    /**
     * 添加消息用户（不推送）
     */
    @POST("/commonapi/user/MsgUser/addMsgUserNoPush.do")
    ApiCallSupport.ApiCall<BaseResponse> addMsgUserNoPush();

    /**
     * 获取有关报价器记录列表
     *
     * @return ApiCall
     */
    @FormUrlEncoded
    @POST("/work/Common/getRenovationBudgetList.do")
    ApiCallSupport.ApiCall<BaseListResponse<DecorationBudgetMessageInfoBean>> getRenovationBudgetList(@FieldMap Map<String, String> params);

    /**
     * 获取广告列表
     */
    @POST("/hzapi/common/Home/adList.do")
    ApiCallSupport.ApiCall<BaseResponse<JumpBean>> getAdList();

    /**
     * 获取有关报价器询价金额
     *
     * @return ApiCall
     */
    @FormUrlEncoded
    @POST("/work/Common/countRenovationBudget.do")
    ApiCallSupport.ApiCall<BaseResponse<DecorationBudgetPriceBean>> countRenovationBudget(@FieldMap Map<String, String> params);

    /**
     * 订单验证码验证
     *
     * @return BaseResponse
     */
    @FormUrlEncoded
    @POST("/hz/order/index/verifyclue.do")
    ApiCallSupport.ApiCall<BaseResponse<AddOrderResultInfo>> verifyClue(@FieldMap Map<String, String> params);

    /**
     * 开启商品配置通知
     *
     * @return BaseResponse
     */
    @FormUrlEncoded
    @POST("/order/Product/openGoodsConfigNotice.do")
    ApiCallSupport.ApiCall<BaseResponse> openGoodsConfigNotice(@FieldMap Map<String, String> params);

    /**
     * 上报接口
     */
    @FormUrlEncoded
    @POST("/common/Common/report.do")
    ApiCallSupport.ApiCall<BaseResponse> reportCommon(@FieldMap Map<String, String> params);

    /**
     * A form posted to a whole address that a screen holds (the reply's data read as JSON).
     */
    @FormUrlEncoded
    @POST
    ApiCallSupport.ApiCall<BaseResponse<JsonObject>> postForm(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 未开通城市的预约提醒
     */
    @FormUrlEncoded
    @POST("/common/common/submitInquiry.do")
    ApiCallSupport.ApiCall<BaseResponse> submitInquiry(@FieldMap Map<String, String> params);

    /**
     * 获取反馈问题列表
     */
    @FormUrlEncoded
    @POST("/commonapi/user/feedback/getList.do")
    ApiCallSupport.ApiCall<BaseResponse<FeedbackProblem>> getFeedbackProblems(@FieldMap Map<String, String> params);

    /**
     * 获取反馈分类列表
     */
    @FormUrlEncoded
    @POST("/commonapi/user/feedback/typeList.do")
    ApiCallSupport.ApiCall<BaseListResponse<FeedbackType>> getFeedbackTypes(@FieldMap Map<String, String> params);

    /**
     * 获取反馈信息
     */
    @FormUrlEncoded
    @POST("/commonapi/user/feedback/getFeedBackList.do")
    ApiCallSupport.ApiCall<BaseResponse<FeedbackRecord>> getFeedbackRecords(@FieldMap Map<String, String> params);

    /**
     * 反馈反评
     *
     * @return BaseResponse
     */
    @FormUrlEncoded
    @POST("/commonapi/user/Feedback/review.do")
    ApiCallSupport.ApiCall<BaseResponse> reviewFeedback(@FieldMap Map<String, String> params);

    /**
     * 获取首页全部数据
     */
    @FormUrlEncoded
    @POST("/common/Home/indexPart1.do")
    ApiCallSupport.ApiCall<BaseResponse<HomeAllBean>> getHomeAll(@FieldMap Map<String, String> params);

    /**
     * 获取首页最新列表
     */
    @FormUrlEncoded
    @POST("/common/Home/indexV643.do")
    ApiCallSupport.ApiCall<BaseListResponse<HomeNewBean>> getHomeNews(@FieldMap Map<String, String> params);

    /**
     * 获取首页案例列表
     */
    @FormUrlEncoded
    @POST("/common/Home/indexV64.do")
    ApiCallSupport.ApiCall<BaseListResponse<HomeCaseBean>> getHomeCases(@FieldMap Map<String, String> params);

    /**
     * 获取首页帖子列表
     */
    @FormUrlEncoded
    @POST("/common/Home/indexV64Article.do")
    ApiCallSupport.ApiCall<BaseListResponse<HomeArticleBean>> getHomeArticles(@FieldMap Map<String, String> params);

    /**
     * 获取纠纷分类
     *
     * @return ApiCall
     */
    @FormUrlEncoded
    @POST("/hz/user/Dispute/getCategory.do")
    ApiCallSupport.ApiCall<BaseResponse<FeedbackType>> getDisputeCategories(@FieldMap Map<String, String> params);

    /**
     * 获取短链接
     *
     * @return ApiCall
     */
    @FormUrlEncoded
    @POST("/user/Activity/getSmsUrl.do")
    ApiCallSupport.ApiCall<BaseResponse<ShortUrlResult>> getShortSmsUrl(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/user/Activity/recommend.do")
    ApiCallSupport.ApiCall<BaseResponse> recommendActivity(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/user/Activity/getActivityInfo.do")
    ApiCallSupport.ApiCall<BaseResponse<ShareNum>> getActivityInfo(@FieldMap Map<String, String> params);

    /**
     * 检查更新
     */
    @FormUrlEncoded
    @POST("/hz/common/AppUpdate/fixApp.do")
    ApiCallSupport.ApiCall<BaseResponse<NewVersionInfo>> checkAppUpdate(@FieldMap Map<String, String> params);

    /**
     * 上报数据
     */
    @FormUrlEncoded
    @POST("/report/gatherhzapp.do")
    ApiCallSupport.ApiCall<BaseResponse> gatherAppReport(@FieldMap Map<String, String> params);

    /**
     * 装修款列表，pay_status为"0"待支付、"1"已支付
     */
    @FormUrlEncoded
    @POST("/financeapi/pay/Pay/decorationMoneyList.do")
    ApiCallSupport.ApiCall<BaseResponse<DecorationMoneyItem>> getDecorationMoneyList(@Field("pay_status") String payStatus);

    /**
     * 装修款申请退款（仅定金阶段）
     */
    @FormUrlEncoded
    @POST("/financeapi/pay/Pay/applyRefund.do")
    ApiCallSupport.ApiCall<BaseResponse<Object>> applyDecorationMoneyRefund(@Field("order_finance_id") String orderFinanceId);

    /**
     * 支付流程，获取支付信息
     */
    @FormUrlEncoded
    @POST("/financeapi/pay/Pay/payInfo.do")
    ApiCallSupport.ApiCall<BaseResponse<CommonPayInfo>> getPayInfo(@FieldMap Map<String, String> params);

    /**
     * 活动订单的支付信息（金额、钱包余额、费用明细、抽奖信息）
     */
    @FormUrlEncoded
    @POST("/activity/order/getActivePayInfo.do")
    ApiCallSupport.ApiCall<BaseResponse<ActivePay>> getActivePayInfo(@FieldMap Map<String, String> params);

    /**
     * 活动订单支付下单：支付宝
     */
    @FormUrlEncoded
    @POST("/financeapi/pay/Pay/applyPay.do")
    ApiCallSupport.ApiCall<BaseResponse<AlipayPayInfo>> applyActiveAlipay(@FieldMap Map<String, String> params);

    /**
     * 活动订单支付下单：微信
     */
    @FormUrlEncoded
    @POST("/financeapi/pay/Pay/applyPay.do")
    ApiCallSupport.ApiCall<BaseResponse<WXPayInfo>> applyActiveWechatPay(@FieldMap Map<String, String> params);

    /**
     * 活动订单支付下单：易宝
     */
    @FormUrlEncoded
    @POST("/financeapi/pay/Pay/applyPay.do")
    ApiCallSupport.ApiCall<BaseResponse<YeePayInfo>> applyActiveYeePay(@FieldMap Map<String, String> params);

    /**
     * 活动订单支付结果
     */
    @FormUrlEncoded
    @POST("/financeapi/pay/Pay/successCall.do")
    ApiCallSupport.ApiCall<BaseResponse<PayResult>> getActivePayResult(@FieldMap Map<String, String> params);

    /**
     * 支付流程，申请支付第三方参数
     */
    @FormUrlEncoded
    @POST("/financeapi/pay/Pay/applyPay.do")
    ApiCallSupport.ApiCall<BaseResponse<CommonPayParams>> applyPay(@FieldMap Map<String, String> params);

    /**
     * Reports the user's operations on a page, sent as a JSON array of entries.
     */
    @FormUrlEncoded
    @POST("/common/Operation/report.do")
    ApiCallSupport.ApiCall<BaseResponse> postOperationReport(@Field("data") String data);
}
