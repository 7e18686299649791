/*
 * Declares the shop-related backend calls as a Retrofit interface of form-encoded POSTs. The
 * /shopapi and /commentapi paths serve recommended cases, shop picks and recommendations, shop
 * detail, albums and comments. The /orderapi paths serve signing, building-site detail, order
 * detail and order success, and one more call claims a coupon. Shop detail is fetched in two
 * calls, getShopDetail and getShopDetailLowerPart, and both are parsed into CompanyDetailResult.
 * Paging is sent as a String page in getRecommendCases and getShopAlbum but as an int in
 * getShopCollectList. Every method returns an ApiCallSupport.ApiCall over a response envelope, and
 * the interface holds no state.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.company.CompanyCase;
import com.cylerio.api.bean.company.CompanyAlbum;
import com.cylerio.api.bean.company.CompanyCaseDetail;
import com.cylerio.api.bean.company.CompanyCommentResult;
import com.cylerio.api.bean.company.CompanyConstructionDetailBean;
import com.cylerio.api.bean.company.CompanyDetailResult;
import com.cylerio.api.bean.company.CompanyListResult;
import com.cylerio.api.bean.company.CompanyOrderDetail;
import com.cylerio.api.bean.company.CompanyOrderSuccessBean;
import com.cylerio.api.bean.company.SelectData;
import com.cylerio.api.bean.company.SignInfo;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 *  公司接口
 *
 */
public interface CompanyApi {
    /**
     * 更多设计案例（分页，order_time为首页返回的快照时间）
     */
    @FormUrlEncoded
    @POST("/shopapi/show/Index/getRecommendCaseList.do")
    ApiCallSupport.ApiCall<BaseListResponse<CompanyCase>> getRecommendCases(@Field("page") String page,
                                                                        @Field("order_time") String orderTime);

    /**
     * 获取商家精选
     */
    @FormUrlEncoded
    @POST("/shopapi/show/Index/getShopChoice.do")
    ApiCallSupport.ApiCall<BaseResponse<SelectData>> getShopChoice(@Field("site_id") String site_id);

    /**
     * 推荐商家
     */
    @FormUrlEncoded
    @POST("/shopapi/common/common/getShopRecommend.do")
    ApiCallSupport.ApiCall<BaseResponse<CompanyListResult.CompanyListBean>> getShopRecommend(@Field("lng") String lng, @Field("lat") String lat);

    /**
     * 精选公司列表接口
     */
    @FormUrlEncoded
    @POST("/shopapi/show/index/getShopCollectList.do")
    ApiCallSupport.ApiCall<BaseResponse<CompanyListResult>> getShopCollectList(@Field("lat") String lat, @Field("lng") String lng, @Field("page") int page);

    /**
     * 获取公司案例
     */
    @FormUrlEncoded
    @POST("/shopapi/show/Index/getProductcase.do")
    ApiCallSupport.ApiCall<BaseResponse<CompanyCaseDetail>> getProductCase(@Field("id") String id,
                                                                           @Field("rownum") String rownum,
                                                                           @Field("base_id") String base_id,
                                                                           @Field("app_type") String app_type);
    /**
     * 公司相册，type为相册分类，page为页码
     */
    @FormUrlEncoded
    @POST("/shopapi/show/ShopDetail/getShopAlbum.do")
    ApiCallSupport.ApiCall<BaseResponse<CompanyAlbum>> getShopAlbum(@Field("shop_id") String shopId,
                                                                    @Field("type") String type,
                                                                    @Field("app_type") String appType,
                                                                    @Field("page") String page);

    /**
     * 获取商家详情
     *
     */
    @FormUrlEncoded
    @POST("/shopapi/show/ShopDetail/getShopDetailV1.do")
    ApiCallSupport.ApiCall<BaseResponse<CompanyDetailResult>> getShopDetail(@FieldMap Map<String, String> params);

    /**
     * 获取签约信息
     *
     */
    @FormUrlEncoded
    @POST("/orderapi/order/Detial/getSignInfo.do")
    ApiCallSupport.ApiCall<BaseResponse<SignInfo>> getSignInfo(@Field("order_id") String orderId);

    /**
     * 获取商家详情页的信息
     *
     */
    @FormUrlEncoded
    @POST("/shopapi/show/ShopDetail/getShopDetailLowerPartV1.do")
    ApiCallSupport.ApiCall<BaseResponse<CompanyDetailResult>> getShopDetailLowerPart(@FieldMap Map<String, String> params);

    /**
     * 确认签约
     *
     */
    @FormUrlEncoded
    @POST("/orderapi/order/hzDetail/sureSign.do")
    ApiCallSupport.ApiCall<BaseResponse> confirmSign(@Field("order_id") String orderId);

    /**
     * 获取工地详情
     *
     */
    @FormUrlEncoded
    @POST("/orderapi/order/HzDetail/getBuildingSiteDetail.do")
    ApiCallSupport.ApiCall<BaseResponse<CompanyConstructionDetailBean>> getBuildingSiteDetail(@FieldMap Map<String, String> params);


    /**
     * 获取公司详情中的评论列表
     *
     */
    @FormUrlEncoded
    @POST("/commentapi/shop/CommentShop/getCommentListByShopV1.do")
    ApiCallSupport.ApiCall<BaseResponse<CompanyCommentResult>> getShopCommentList(@FieldMap Map<String, String> params);

    /**
     * 获取订单详情
     *
     */
    @FormUrlEncoded
    @POST("/orderapi/order/HzDetail/hzOrderDetail.do")
    ApiCallSupport.ApiCall<BaseResponse<CompanyOrderDetail>> getOrderDetail(@FieldMap Map<String, String> params);

    /**
     * 下单成功
     *
     */
    @FormUrlEncoded
    @POST("/orderapi/order/Detial/orderDownSuccess.do")
    ApiCallSupport.ApiCall<BaseResponse<CompanyOrderSuccessBean>> getOrderSuccess(@FieldMap Map<String, String> params);

    /**
     * Claims a shop coupon using whatever fields the caller puts in the map. The raw BaseResponse
     * binds no data type, so success is read from the envelope alone. A null key or value in the
     * map makes Retrofit throw before anything is sent.
     */
    @FormUrlEncoded
    @POST("/couponapi/activity/Shop/receiveCoupon.do")
    ApiCallSupport.ApiCall<BaseResponse> receiveShopCoupon(@FieldMap Map<String, String> params);

}
