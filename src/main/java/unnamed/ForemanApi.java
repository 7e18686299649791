package unnamed;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.QuotedPriceDetailsBean;
import com.cylerio.api.bean.foreman.AcceptanceReport;
import com.cylerio.api.bean.foreman.CheckReportBean;
import com.cylerio.api.bean.foreman.CompanyConstructionSiteBean;
import com.cylerio.api.bean.foreman.ConstructionDetailBean;
import com.cylerio.api.bean.foreman.ConstructionSiteBean;
import com.cylerio.api.bean.foreman.ConstructionSiteListBean;
import com.cylerio.api.bean.foreman.PendingConstructionSiteBean;
import com.cylerio.api.bean.foreman.ForemanDetailBean;
import com.cylerio.api.bean.foreman.ForemanListBean;
import com.cylerio.api.bean.foreman.nearby.NearbyForemanList;
import com.cylerio.api.bean.foreman.ForemanNumberBean;
import com.cylerio.api.bean.foreman.ForemanLivingConstructionInfo;
import com.cylerio.api.bean.foreman.UserCommentListBean;
import com.cylerio.api.bean.solution.OwnersEvaluation;
import com.cylerio.zxsq.http.bean.foreman.ForemanListInteractBean;
import com.cylerio.zxsq.http.bean.foreman.NewConstructsItem;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.ApiCallSupport.ApiCall;

/**
 * @Description: 业主工长相关接口
 */
public interface ForemanApi {

    /**
     * 工长详情首页
     */
    @FormUrlEncoded
    @POST("/search/SearchForeman/foremanDetail.do")
    ApiCall<BaseResponse<ForemanDetailBean>> getForemanDetail(@FieldMap Map<String, String> paramMap);

    /**
     * 根据房型匹配工长首页 我的工长列表
     */
    @FormUrlEncoded
    @POST("/search/SearchForeman/getForemanByHouse.do")
    ApiCall<BaseResponse<ForemanListBean>> getForemanByHouse(@FieldMap Map<String, String> paramMap);

    /**
     * 根据小区匹配的工长的施工现场（附近地图页），列表在list中
     */
    @FormUrlEncoded
    @POST("/search/SearchForeman/getShowcaseByHouse.do")
    ApiCall<BaseResponse<ConstructionSiteListBean<ConstructionSiteBean>>> getShowcaseByHouse(@FieldMap Map<String, String> paramMap);

    /**
     * 站点待开工工地（附近地图页），列表在list中
     */
    @FormUrlEncoded
    @POST("/search/SearchForeman/getWaitShowcaseList.do")
    ApiCall<BaseResponse<ConstructionSiteListBean<PendingConstructionSiteBean>>> getWaitShowcaseList(@Field(value = "site_id") String siteId, @Field(value = "page") int page, @Field(value = "pagesize") int pageSize);

    /**
     * 业主添加当前工长接口(添加为我的工长)
     */
    @FormUrlEncoded
    @POST("/search/SearchForeman/addUserByForemanId.do")
    ApiCall<BaseResponse> addUserByForemanId(@Field(value = "foreman_id") String foremanId);

    /**
     * 工长的全部施工现场（地图页），列表在items中
     */
    @FormUrlEncoded
    @POST("/search/SearchForeman/foremanShowcaseListNew.do")
    ApiCall<BaseResponse<ConstructionSiteBean>> getForemanSites(@Field(value = "foreman_id") String foremanId, @Field(value = "lat") String lat, @Field(value = "lng") String lng);

    /**
     * 站点内某位置附近的工长
     */
    @FormUrlEncoded
    @POST("/search/SearchForeman/getNearbyForeman.do")
    ApiCall<BaseResponse<NearbyForemanList>> getNearbyForemen(@Field(value = "site_id") String siteId, @Field(value = "lat") String lat, @Field(value = "lng") String lng);

    /**
     * 获取工长在建工地列表
     */
    @FormUrlEncoded
    @POST("/search/SearchForeman/foremanShowcaseListNew.do")
    ApiCall<BaseListResponse<ConstructionSiteBean>> getForemanShowcaseListNew(@Field(value = "foreman_id") String foremanId, @Field(value = "lat") String lat, @Field(value = "lng") String lng);

    /**
     * 获取工长全部施工现场
     */
    @FormUrlEncoded
    @POST("/search/SearchForeman/foremanConstructList.do")
    ApiCall<BaseResponse<NewConstructsItem>> getForemanConstructList(@Field(value = "foreman_id") String foremanId);

    /**
     * 获取工长全部业主互动
     */
    @FormUrlEncoded
    @POST("/search/SearchForeman/foremanInteractList.do")
    ApiCall<BaseResponse<ForemanListInteractBean>> getForemanInteractList(@Field(value = "foreman_id") String foremanId, @Field(value = "page") int page);

    /**
     * 站点待预约人数
     */
    @FormUrlEncoded
    @POST("/search/SearchForeman/getForemanNumber.do")
    ApiCall<BaseResponse<ForemanNumberBean>> getForemanNumber(@Field(value = "site_id") String siteId);

    /**
     * 获取工长的在建工地详细信息接口
     */
    @FormUrlEncoded
    @POST("/search/SearchForeman/showcaseDetail.do")
    ApiCall<BaseResponse<ForemanLivingConstructionInfo>> getShowcaseDetail(@Field(value = "id") String showcase_id);

    /**
     * 工长验收列表
     */
    @FormUrlEncoded
    @POST("/hz/foreman/index/getAcceptanceReportPhaseList.do")
    ApiCall<BaseResponse<CheckReportBean>> getAcceptanceReportPhaseList(@Field(value = "order_id") String order_id);

    /**
     * 工长验收详情
     */
    @FormUrlEncoded
    @POST("/hz/foreman/index/getAcceptanceReportPhaseDetail.do")
    ApiCall<BaseResponse<AcceptanceReport>> getAcceptanceReportPhaseDetail(@FieldMap Map<String, String> paramMap);

    /**
     * 工长工地评论列表
     */
    @FormUrlEncoded
    @POST("/search/SearchForeman/getForemanCaseComment.do")
    ApiCall<BaseResponse<UserCommentListBean>> getForemanCaseComment(@FieldMap Map<String,String> paramMap);

    //公司工地接口
    @FormUrlEncoded
    @POST("/orderapi/order/HzDetail/getBuildingSiteList.do")
    ApiCall<BaseListResponse<CompanyConstructionSiteBean>> getBuildingSiteList(@Field("building_site_status") String building_site_status, @Field(value = "lat") String lat, @Field(value = "lng") String lng);

    //预算
    @FormUrlEncoded
    @POST("/hz/foreman/index/getFuturePrices.do")
    ApiCall<BaseResponse<QuotedPriceDetailsBean>> getFuturePrices(@Field("order_id") String order_id);

    /**
     * 新版详情页
     */
    @FormUrlEncoded
    @POST("/hz/foreman/index/getNewShowCaseDetail.do")
    ApiCall<BaseResponse<ConstructionDetailBean>> getNewShowCaseDetail(@Field("showcase_id") String showcase_id, @Field("lat") String lat, @Field("lng") String lng);

    //获取当前阶段的星评
    @FormUrlEncoded
    @POST("/hz/common/evaluate/stageIndex_new.do")
    ApiCall<BaseResponse<OwnersEvaluation>> getStageIndex(@FieldMap Map<String,String> params);
}
