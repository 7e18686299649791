/*
 * Declares the order, construction, after-sale, complaint and product endpoints as Retrofit
 * methods. Each is a form-encoded POST whose reply is typed as a BaseResponse or BaseListResponse
 * and returned inside an ApiCall. Most methods take a field map the caller builds, so the request
 * fields come from the caller; a few fix their field names with @Field. Several paths are declared
 * by more than one method with different result types, such as productBasicDetail.do,
 * orderDetialV3.do and disputeInfo.do, so the same reply is read into whichever type the called
 * method names. The two cancelOrder overloads post to different paths, and so do the two
 * getCheckInfo overloads, so the choice of overload decides the endpoint.
 */
package unnamed;

import com.cylerio.api.bean.account.FeedbackType;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.AddOrderResultInfo;
import com.cylerio.api.bean.company.AddSheetGroupBean;
import com.cylerio.api.bean.complaints.ComplaintsLableInfoRoot;
import com.cylerio.api.bean.complaints.ComplaintsSubmitResult;
import com.cylerio.api.bean.company.AppointmentHistory;
import com.cylerio.api.bean.company.CompanyBookingParams;
import com.cylerio.api.bean.company.CompanyBookingRecommendResult;
import com.cylerio.api.bean.company.CompanyBookingResult;
import com.cylerio.api.bean.company.ConstructionHistoryBean;
import com.cylerio.api.bean.company.ConstructionHistoryDetailBean;
import com.cylerio.api.bean.foreman.ComplaintsResultBean;
import com.cylerio.api.bean.order.AddAndCutBean;
import com.cylerio.zxsq.http.bean.engin.addandreduce.AddAndReduceDetail;
import com.cylerio.zxsq.http.bean.engin.addandreduce.AllAddAndReduce;
import com.cylerio.zxsq.http.bean.engin.arrange.AllEnginArrange;
import com.cylerio.zxsq.http.bean.evaluation.NewScoreOptionItems;
import com.cylerio.zxsq.http.bean.norder.NewOrderDetail;
import com.cylerio.zxsq.http.bean.supervision.ComplaintsResult;
import com.google.gson.JsonElement;
import com.cylerio.zxsq.http.bean.engin.card.CardRecord;
import com.cylerio.zxsq.http.bean.engin.progress.ProgressDetail;
import com.cylerio.api.bean.order.AddAndCutStateBean;
import com.cylerio.api.bean.order.ChangeForemanDetail;
import com.cylerio.api.bean.order.CheckOrder;
import com.cylerio.api.bean.order.ChangeRecordItem;
import com.cylerio.api.bean.order.CheckInfo;
import com.cylerio.api.bean.order.CheckMinor;
import com.cylerio.api.bean.order.CheckRecord;
import com.cylerio.api.bean.order.EvaluateMoneyBean;
import com.cylerio.api.bean.order.EvaluationSuccessResult;
import com.cylerio.api.bean.order.HonbaoInfo;
import com.cylerio.api.bean.order.Lottery;
import com.cylerio.api.bean.order.LotteryGroup;
import com.cylerio.api.bean.order.NewCommentDetailInfo;
import com.cylerio.api.bean.order.NewCommentRootInfo;
import com.cylerio.api.bean.order.NewCostChange;
import com.cylerio.api.bean.order.NewDeylayChangeOrder;
import com.cylerio.api.bean.order.NewOrderDetailBean;
import com.cylerio.api.bean.order.NewOrderListBean;
import com.cylerio.api.bean.order.OptForeman;
import com.cylerio.api.bean.order.OrderBean;
import com.cylerio.api.bean.order.OrderCheckBean;
import com.cylerio.api.bean.order.OrderContractBean;
import com.cylerio.api.bean.order.OrderContractDeliveryBean;
import com.cylerio.api.bean.order.OrderContractFanBenBean;
import com.cylerio.api.bean.order.OrderDecorateBudgetBean;
import com.cylerio.api.bean.order.OrderDes;
import com.cylerio.api.bean.order.OrderNodesBean;
import com.cylerio.api.bean.order.OrderPaymentListBean;
import com.cylerio.api.bean.order.OrderTrack;
import com.cylerio.api.bean.order.PlanCheck;
import com.cylerio.api.bean.order.ProjectCheck;
import com.cylerio.api.bean.order.ProjectCheckMaterial;
import com.cylerio.api.bean.order.Rectify;
import com.cylerio.api.bean.order.RefundReasonItem;
import com.cylerio.api.bean.order.ScheduleListInfo;
import com.cylerio.api.bean.order.SettlementList;
import com.cylerio.api.bean.order.WangWangArticle;
import com.cylerio.api.bean.order.applyafter.AfterServerDetailBean;
import com.cylerio.api.bean.order.applyafter.AfterServerListRoot;
import com.cylerio.api.bean.order.applyafter.ApplyAfterOrder;
import com.cylerio.api.bean.order.applyafter.ApplyAfterReason;
import com.cylerio.api.bean.order.applyafter.ApplyAfterServerTypeBean;
import com.cylerio.api.bean.order.check.CheckPhotoList;
import com.cylerio.api.bean.order.check.NewCheckInfo;
import com.cylerio.api.bean.order.feemodify.FeeModifyAll;
import com.cylerio.api.bean.order.feemodify.OrderPay;
import com.cylerio.api.bean.pay.MaterialsQuotationInfo;
import com.cylerio.api.bean.pay.QuotationAddrInfo;
import com.cylerio.api.bean.pay.QuotationInfo;
import com.cylerio.api.bean.pay.QuotationPayInfo;
import com.cylerio.api.bean.product.CompanyProductDetailsInfo;
import com.cylerio.api.bean.product.ProductComment;
import com.cylerio.api.bean.product.ProductDetailsInfo;
import com.cylerio.zxsq.http.bean.product.ProductInfo;
import com.cylerio.api.bean.product.ProductDetailsInfo1;
import com.cylerio.api.bean.product.ProductDetailsInfo2;
import com.cylerio.zxsq.http.bean.norder.ComplaintsQuestionInfo;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import unnamed.ApiCallSupport.ApiCall;

/**
 * 订单接口（ApiManager.getOrderApi()）
 */
public interface CylerioOrderApi {
	/**
	 * 订金预付款查询（按站点、手机号和城市）
	 */
	@POST("/order/book/evaluate.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<EvaluateMoneyBean>> evaluateMoney(
			@Field("site_id") String siteId,
			@Field("mobile") String mobile,
			@Field("city_name") String cityName);

	/**
	 * 按套餐、面积估算装修价格
	 */
	@POST("/order/book/evaluate.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<EvaluateMoneyBean>> getEvaluateMoney(
			@Field("package") String packageId,
			@Field("house_area") String area,
			@Field("site_id") String siteId);

	/**
	 * 订单列表获取
	 */
	@POST("/orderapi/order/Detial/orderList.do")
	@FormUrlEncoded
	ApiCall<BaseListResponse<NewOrderListBean>> getOrderList(@FieldMap Map<String,String> params);

	/**
	 * 手机号码下订单是否有再进行中的订单
	 */
	@POST("/order/index/checkeOrderByMobile.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<CheckOrder>> submitCheckOrder(
			@Field("mobile") String mobile,
			@Field("is_alert") String isAlert,
			@Field("source") String source,
			@Field("name") String name,
			@Field("housing_name") String housing,
			@Field("address") String address,
			@Field("lat") String lat,
			@Field("lng") String lng,
			@Field("house_area") String area,
			@Field("is_possession") String is_possession,
			@Field("order_down_type") String type,
			@Field("original_shop_id") String oriId,
			@Field("intention_shop_id") String intentionId);

	/**
	 * 删除详情页我的订单
	 */
	@POST("/order/OrderCenter/delView.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> deleteOrderViewForm(@FieldMap Map<String, String> params);

	/**
	 * 获取用户订单列表
	 */
	@POST("/order/OrderCenterNew/getUserOrderList.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<OrderBean>> getUserOrderList(
			@FieldMap Map<String , String> params );

	/**
	 *订单详情接口获取
	 */
	@POST("/orderapi/order/Detial/orderDetialV3.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<NewOrderDetailBean>> getOrderDetail(@FieldMap Map<String,String> params);

	/**
	 *预算获取
	 */
	@POST("/order/OrderCenterNew/getDecorateBudget.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<OrderDecorateBudgetBean>> getDecorateBudget(@FieldMap Map<String, String> params);

	/**
	 * 订单节点列表
	 */
	@POST("/work/ScheduleOrder/getNodeOrder.do")
	@FormUrlEncoded
	ApiCall<BaseListResponse<OrderNodesBean>> getNodeOrder(@FieldMap Map<String, String> params);

	/**
	 * 主材验收列表
	 */
	@POST("/work/Common/getNodesByOrderNew.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<OrderCheckBean>> getNodesByOrderNew(@FieldMap Map<String, String> params);

	/**
	 * 订单状态下的账户记录
	 */
	@POST("/financeapi/Account/Logs/user.do")
	@FormUrlEncoded
	ApiCall<BaseListResponse<OrderPaymentListBean>> getUserAccountLogs(@FieldMap Map<String, String> params);

	/**
	 * 电子合同
	 */
	@POST("/order/OrderCenterNew/getcontract.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<OrderContractBean>> getContract(@FieldMap Map<String, String> params);

	/**
	 * 最新合同获取
	 */
	@POST("/order/book/getLatestContract.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<OrderContractFanBenBean>> getLatestContract(@FieldMap Map<String, String> params);

	/**
	 * 纸质合同物流信息
	 */
	@POST("/order/OrderCenterNew/getPaperContractInfo.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<OrderContractDeliveryBean>> getPaperContractInfo(@FieldMap Map<String, String> params);

	/**
	 * 阶段验收记录
	 */
	@POST("/work/Nodes/getOrderStageCheck.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<CheckRecord>> getOrderStageCheck(@FieldMap Map<String, String> params);

	/**
	 * 结算记录
	 */
	@POST("/support/afterSale/getSettlementList.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<SettlementList>> getSettlementList(@FieldMap Map<String, String> params);

	/**
	 * 更换工长详情
	 */
	@POST("/support/afterSale/getChangeFormanDetail.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ChangeForemanDetail>> getChangeForemanDetail(@FieldMap Map<String, String> params);

	/**
	 * 订单更换工长
	 */
	@POST("/support/afterSale/setChangeForman.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> setChangeForeman(@FieldMap Map<String, String> params);

	/**
	 * 结算记录不确认
	 */
	@POST("/support/afterSale/setNotConfirm.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> setNotConfirm(@FieldMap Map<String, String> params);

	/**
	 * 售后进度列表
	 */
	@POST("/support/afterSale/getSchedulelist.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ScheduleListInfo>> getScheduleList(@FieldMap Map<String, String> params);

	/**
	 * 结算记录确认
	 */
	@POST("/support/afterSale/setConfirmSettlement.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> setConfirmSettlement(@FieldMap Map<String, String> params);

	/**
	 * Submits the user's check of schedule and materials. It pairs with getScheduleAndMaterial.
	 * The path reads "checkSchedulAndMateria", without the final "l", and must be kept verbatim
	 * because the server matches the exact string. The method name does not correct it.
	 */
	@POST("/work/ScheduleOrder/checkSchedulAndMateria.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> checkScheduleAndMaterial(
			@FieldMap Map<String, String> param);

	/**
	 * 开启免费测量
	 */
	@POST("/common/common/webcall.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> webCall(@FieldMap Map<String, String> param);

	/**
	 * 提交评价
	 */
	@POST("/hz/common/evaluate/add.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<EvaluationSuccessResult>> addEvaluate(
			@FieldMap Map<String, Object> param);

	/**
	 * 取消订单
	 */
	@POST("/hz/order/index/cancelOrder.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> cancelOrder(@FieldMap Map<String, String> param);

	/**
	 * 我的选择
	 */
	@POST("/order/OrderCenterNew/getForeman.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<OptForeman>> getForeman(
			@FieldMap Map<String, String> param);

	/**
	 * Fetches the article linked to a construction node. Which node and order it is for comes
	 * entirely from the caller's map, because this interface fixes no field names.
	 */
	@POST("/order/index/getArticleByNode.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<WangWangArticle>> getArticleByNode(
			@FieldMap Map<String, String> param);

	/**
	 * The path spells the segment "Detial". It must stay exactly as written, since the server
	 * routes on the literal path. The same spelling recurs in several later endpoints under
	 * /orderapi/order/.
	 */
	@POST("/orderapi/order/Detial/orderLog.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<OrderTrack>> getOrderLog(
			@FieldMap Map<String, String> param);

	/**
	 * Loads schedule and material data for review. The path ends in "getSchedulAndMaterialV2" with
	 * that spelling and version suffix, and both must match the server route exactly.
	 */
	@POST("/work/ScheduleOrder/getSchedulAndMaterialV2.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<PlanCheck>> getScheduleAndMaterial(
			@FieldMap Map<String, String> param);

	/**
	 * Posts an order-alert update with whatever fields the caller supplies. The response is the
	 * untyped BaseResponse, so only the status envelope is read and no payload is parsed.
	 */
	@POST("/order/index/upOrderAlert.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> upOrderAlert(@FieldMap Map<String, String> param);

	/**
	 * 阶段验收
	 */
	@POST("/order/StageCheck/getCheckInfo.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ProjectCheck>> getProjectCheckInfo(
			@FieldMap Map<String, String> param);

	/**
	 * 施工材料
	 */
	@POST("/order/StageCheck/getMaterialList.do")
	@FormUrlEncoded
	ApiCall<BaseListResponse<ProjectCheckMaterial>> getProjectCheckMaterialList(
			@FieldMap Map<String, String> param);

	/**
	 * 整改记录
	 */
	@POST("/order/StageCheck/getRectifyList.do")
	@FormUrlEncoded
	ApiCall<BaseListResponse<Rectify>> getRectifyList(
			@FieldMap Map<String, String> param);

	/**
	 * Sends the caller's map to the rectify route under /work/Nodes and is declared with the raw
	 * BaseResponse, so no payload type is given. submitReason declares the same path and parameter
	 * shape, so for the same map both methods send identical requests. This route differs from
	 * /hz/order/Build/rectify.do, which failCheck uses and which sends only stage_id.
	 */
	@POST("/work/Nodes/rectify.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> rectifyNode(
			@FieldMap Map<String, String> param);

	/**
	 * Reads the order's activity as a Lottery. Which order it is for depends only on the keys the
	 * caller puts in the map, since no field names are fixed here.
	 */
	@POST("/activity/order/getActivityByOrderId.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<Lottery>> getActivityByOrderId(
			@FieldMap Map<String, String> param);

	/**
	 * Returns LotteryGroup data from the same "Detial" path family as the order log. It sits next
	 * to getActivityByOrderId, but it is a separate request with its own path and response type.
	 */
	@POST("/orderapi/order/Detial/getShopGroupByDetail.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<LotteryGroup>> getShopGroupByDetail(
			@FieldMap Map<String, String> param);

	/**
	 * 获取取消订单原因列表
	 */
	@POST("/hz/order/index/getCancelList.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<FeedbackType>> getCancelList(
			@FieldMap Map<String, String> params);

	/**
	 * 订金退款原因
	 */
	@POST("/order/Futures/getRefundTypeInfo.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<RefundReasonItem>> getRefundTypeInfo(
			@FieldMap Map<String, String> params);

	/**
	 * Product details are split across two requests. This one returns ProductDetailsInfo1 and
	 * getProductOtherDetail returns ProductDetailsInfo2. A screen that needs both must issue both
	 * calls. Neither method depends on the other's result, so they can run in either order.
	 */
	@POST("/order/Product/productBasicDetail.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ProductDetailsInfo1>> getProductBasicDetail(
			@FieldMap Map<String, String> params);

	/**
	 * The whole record of a package by goods code, read as the older details screen's
	 * ProductDetailsInfo.
	 */
	@POST("/order/Product/productBasicDetail.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ProductDetailsInfo>> getProductDetails(
			@FieldMap Map<String, String> params);

	/**
	 * A package by goods code, read as the oldest details screen's ProductInfo.
	 */
	@POST("/order/Product/productBasicDetail.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ProductInfo>> getProductInfo(
			@FieldMap Map<String, String> params);

	/**
	 * Second half of the product detail split. It is parsed into a different type than
	 * productBasicDetail, so swapping the two generic types would break deserialization even
	 * though both take the same kind of map.
	 */
	@POST("/order/Product/productOtherDetail.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ProductDetailsInfo2>> getProductOtherDetail(
			@FieldMap Map<String, String> params);

	/**
	 * 产品评价
	 */
	@POST("/hz/order/Product/evaluateV1.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ProductComment>> getProductEvaluate(
			@FieldMap Map<String, String> params);

	/**
	 * 定金提现
	 */
	@POST("/order/Futures/withdrawDeposit.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> withdrawDeposit(
			@FieldMap Map<String, String> params);

	/**
	 * 主材报价单获取
	 */
	@POST("/order/Material/paymentDetails.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<MaterialsQuotationInfo>> getPaymentDetails(
			@FieldMap Map<String, String> params);

	/**
	 * 订单预约描述
	 */
	@POST("/orderapi/order/Detial/getShopOrderDownTxt.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<CompanyBookingParams>> getShopOrderDownTxt(
			@FieldMap Map<String,String> params);

	/**
	 *分店推荐
	 */
	@POST("/orderapi/order/Detial/recommendShopList.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<CompanyBookingRecommendResult>> recommendShopList(
			@FieldMap Map<String,String> params);

	/**
	 * 预约提交
	 */
	@POST("/orderapi/common/Index/addShopClueOrder.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<CompanyBookingResult>> addShopClueOrder(@FieldMap Map<String,String> params);

	/**
	 * 预约提交校验
	 */
	@POST("/orderapi/common/Index/verifyShopClue.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<CompanyBookingResult>> verifyShopClue(@FieldMap Map<String,String> params);

	/**
	 * 提交订单
	 */
	@POST("/orderapi/common/index/addClueOrder.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<AddOrderResultInfo>> addClueOrder(
			@FieldMap Map<String, String> param);

	/**
	 * 提交订单校验
	 */
	@POST("/orderapi/common/Index/verifyClue.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<AddOrderResultInfo>> verifyClue(
			@FieldMap Map<String, String> param);

	/**
	 * 获取投诉详情
	 */
	@POST("/hz/user/Dispute/disputeInfo.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ComplaintsResultBean>> getComplaintsResult(@FieldMap Map<String, String> params);

	/**
	 * 投诉组件发布
	 */
	@POST("/hz/user/Dispute/add.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ComplaintsQuestionInfo>> submitComplaint(@FieldMap Map<String, String> params);

	/**
	 * 提交选择
	 */
	@POST("/order/OrderCenterNew/putOrder.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<QuotationPayInfo>> submitQuotation(@FieldMap Map<String, String> param);

	/**
	 * 报价单获取
	 */
	@POST("/order/OrderCenterNew/getQuotedPrice.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<QuotationInfo>> getQuotationInfo(@FieldMap Map<String, String> param);

	/**
	 * 地址信息获取
	 */
	@POST("/order/OrderCenterNew/getOrderAddrDetail.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<QuotationAddrInfo>> getQuotationAddress(
			@FieldMap Map<String , String> params );

	/**
	 * 红包链接
	 */
	@POST("/common/Common/getUrls.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<HonbaoInfo>> getHongbaoInfo(
			@FieldMap Map<String , String> params );

	/**
	 * 纸质合同申请
	 */
	@POST("/order/OrderCenterNew/applyPaperContract.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> submitContractAddress(
			@FieldMap Map<String , String> params );

	/**
	 * 取消售后
	 */
	@POST("/support/afterSale/setCancelOrder.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> cancelAfterServer(@FieldMap Map<String, String> params);

	/**增减项确认*/
	@POST("/work/BuildCost/CheckBuildCost.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> changeFinanceStatus(@FieldMap Map<String, String> param);

	/**
	 * 总增减账（各阶段的增减小计）
	 */
	@POST("/work/BuildCost/getAllBuildCost.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<AllAddAndReduce>> getAllAddAndReduce(
			@FieldMap Map<String, String> param);

	/**
	 * 增减项详情
	 */
	@POST("/work/BuildCost/getBuildCostDetail.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<AddAndReduceDetail>> getAddAndReduceDetail(
			@FieldMap Map<String, String> param);

	/**
	 * 工程排期（base原排期，edit修改后的排期）
	 */
	@POST("/work/ScheduleOrder/getScheduleArrange.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<AllEnginArrange>> getEnginArrange(
			@FieldMap Map<String, String> param);

	/**
	 * 确认或拒绝修改后的工程排期
	 */
	@POST("/work/ScheduleOrder/confirmScheduleArrange.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> confirmEnginArrange(
			@FieldMap Map<String, String> param);

	/**
	 * 施工进度详情
	 */
	@POST("/work/ScheduleOrder/getProgressDetail.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ProgressDetail>> getProgressDetail(
			@FieldMap Map<String, String> param);

	/**
	 * 施工打卡记录
	 */
	@POST("/work/ScheduleOrder/getCardRecord.do")
	@FormUrlEncoded
	ApiCall<BaseListResponse<CardRecord>> getCardRecords(
			@FieldMap Map<String, String> param);

	/**
	 * 业主确认（1）或拒绝（-1）增减项
	 */
	@POST("/work/BuildCost/acceptBuildCost.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> acceptAddAndReduce(
			@FieldMap Map<String, String> param);

	/**
	 * 订单详情（评价页读取工长信息）
	 */
	@POST("/orderapi/order/Detial/orderDetialV3.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<NewOrderDetail>> getEvaluationOrderDetail(
			@FieldMap Map<String, String> param);

	/**
	 * 评价页的评分选项（低分原因、高分原因、提示）
	 */
	@POST("/hz/common/evaluate/getScoreOptions.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<NewScoreOptionItems>> getScoreOptions(
			@FieldMap Map<String, String> param);

	/**
	 * 订单节点的投诉结果
	 */
	@POST("/hz/user/Dispute/disputeInfo.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ComplaintsResult>> getNodeComplaintResult(
			@FieldMap Map<String, String> param);

	/**
	 * 提交工长评价，data为{title, url}
	 */
	@POST("/hz/common/evaluate/add.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<JsonElement>> submitForemanEvaluation(
			@FieldMap Map<String, String> param);

	/**
	 * 增减单项获取
	 */
	@POST("/work/BuildCost/getBuildCostListByType.do")
	@FormUrlEncoded
	ApiCall<BaseListResponse<AddAndCutBean>> getAddAndCutList(
			@FieldMap Map<String, String> param);

	/**
	 * 增减项状态获取
	 */
	@POST("/work/BuildCost/getBuildCostType.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<AddAndCutStateBean>> getAddAndCutState(
			@FieldMap Map<String, String> param);

	/**
	 * 费用修改
	 */
	@POST("/work/BuildCost/getBuildCostList.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<FeeModifyAll>> getFeeModifyAll(
			@FieldMap Map<String , String> params );

	/**
	 * 费用修改支付
	 */
	@POST("/work/BuildCost/payBuildCost.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<OrderPay>> getOrderPay(
			@FieldMap Map<String , String> params );

	/**
	 * 售后详情
	 */
	@POST("/support/afterSale/getDetail.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<AfterServerDetailBean>> getAfterServerDetail(@FieldMap Map<String, String> params);

	/**
	 * 售后订单列表
	 */
	@POST("/support/afterSale/getServicelist.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<AfterServerListRoot>> getAfterServerList(@FieldMap Map<String, String> params);

	/**
	 * 售后订单全部列表（包括未开通订单）
	 */
	@POST("/support/afterSale/getSupportOrder.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ApplyAfterOrder>> getApplyAfterOrder(@FieldMap Map<String, String> params);

	/**
	 * 原因列表选择
	 */
	@POST("/support/afterSale/getReason.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ApplyAfterReason>> getApplyAfterReasons(@FieldMap Map<String, String> params);

	/**
	 * 基础服务类型接口
	 */
	@POST("/support/afterSale/getServiceType.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ApplyAfterServerTypeBean>> getApplyAfterServerTypes(@FieldMap Map<String, String> params);

	/**
	 * 延期停工记录
	 */
	@POST("/work/Delay/getDelayList.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ChangeRecordItem>> getChangeRecords(
			@FieldMap Map<String , String> params );

	/**
	 * Same path and parameter shape as rectifyNode, so either method produces the same request;
	 * changing the path of one but not the other would make them diverge. The raw BaseResponse
	 * result gives callers only the status fields through a typed accessor.
	 */
	@POST("/work/Nodes/rectify.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> submitReason(
			@FieldMap Map<String, String> param);

	/**
	 * 大标签验收校验
	 */
	@POST("/work/Nodes/validation.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<EvaluationSuccessResult>> submitEvaluation(
			@FieldMap Map<String, String> param);

	/**
	 * 大标签获取整改内容
	 */
	@POST("/work/Nodes/getOrderRectify.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<CheckInfo>> getCheckInfo(
			@FieldMap Map<String, String> param);

	/**
	 * 大型流程验收列表点进去的内容
	 */
	@POST("/work/Nodes/getOrderProcedure.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<CheckMinor>> getCheckMinor(
			@FieldMap Map<String , String> params );

	/**
	 * 大型阶段内容获取
	 */
	@POST("/work/Nodes/getStageInfo.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<CheckPhotoList>> getCheckPhotos(@FieldMap Map<String , String> params );

	/**
	 * 获取订单详情接口和评价信息
	 */
	@POST("/hz/order/index/getOrderStatus.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<NewCommentDetailInfo>> getCommentDetail(
			@Field("order_id") String id,@Field("stage") String stage);

	/**
	 * 新评价原因
	 */
	@POST("/hz/common/Evaluate/reason.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<NewCommentRootInfo>> getCommentRoot(
			@Field("stage") String stage,@Field("order_id") String orderId);

	/**
	 * 获取产品详细内容
	 */
	@POST("/orderapi/order/Product/productDetail.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<CompanyProductDetailsInfo>> getCompanyProductDetails(@Field("product_id") String id);

	/**
	 * 获取投诉详情
	 */
	@POST("/hz/user/Dispute/disputeInfo.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ComplaintsResultBean>> getComplaintResult(@FieldMap Map<String, String> params);

	/**
	 * 增减单
	 */
	@POST("/hz/order/Build/getCostInfo.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<NewCostChange>> getCostChange(@Field("stage_id") String stageId);

	/**
	 * 延期停工数据获取
	 */
	@POST("/hz/order/Build/getDelayInfo.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<NewDeylayChangeOrder>> getDelayChange(@Field("stage_id") String stageId);

	/**
	 * 订单详情描述
	 */
	@POST("/order/OrderCenter/getOrderDetailsDesc.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<OrderDes>> getOrderDesc(@Field("order_id") String orderId);

	/**
	 * 删除订单
	 */
	@POST("/order/OrderCenter/delView.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> cancelOrder(@Field("order_id") String id);

	/**
	 * 延期停工选择
	 */
	@POST("/work/Delay/checkDelay.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> submitCheck(
			@FieldMap Map<String , String> params );

	/**
	 * 纸质合同申请
	 */
	@POST("/order/OrderCenterNew/applyPaperContract.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> submitContractDelivery(
			@FieldMap Map<String , String> params );

	/**
	 * 接口存号
	 */
	@POST("/hzapi/order/index/saveMobileBefore.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> submitMobile(@Field("mobile") String mobile);

	/**
	 * 派单记录
	 */
	@POST("/orderapi/Order/Detial/getAssionLog.do")
	@FormUrlEncoded
	ApiCall<BaseListResponse<AppointmentHistory>> getAppointmentHistory(@Field("shop_id") String shopId, @Field("page") String page);

	/**
	 * 阶段验收信息
	 */
	@POST("/hz/order/build/getStageInfo.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<NewCheckInfo>> getCheckInfo(@Field("stage_id") String stageId);

	/**
	 * 验收通过
	 */
	@POST("/hz/order/Build/validation.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> passCheck(@Field("stage_id") String stageId);

	/**
	 * 验收不通过，整改
	 */
	@POST("/hz/order/Build/rectify.do")
	@FormUrlEncoded
	ApiCall<BaseResponse> failCheck(@Field("stage_id") String stageId);

	/**
	 * 投诉结果
	 */
	@POST("/hz/user/Dispute/disputeInfo.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ComplaintsResultBean>> getComplaintResultByMap(@FieldMap Map<String, String> params);

	/**
	 * 验收记录
	 */
	@POST("/orderapi/order/OrderCheck/acceptanceList.do")
	@FormUrlEncoded
	ApiCall<BaseListResponse<ConstructionHistoryBean>> getConstructionHistoryList(@Field("order_id") String orderId);

	/**
	 * 验收记录详情
	 */
	@POST("/orderapi/order/OrderCheck/getAcceptanceInfo.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<ConstructionHistoryDetailBean>> getConstructionHistoryDetail(@Field("order_id") String orderId, @Field("stage_id") String stageId);

	/**
	 * 增减项单
	 */
	@POST("/orderapi/order/hzDetail/getItemList.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<AddSheetGroupBean>> getAddSheetList(@Field("order_id") String orderId, @Field("status") String status);

	/**
	 * 确认增减项
	 */
	@POST("/orderapi/order/hzDetail/sureItem.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<Object>> confirmAddSheet(@Field("order_id") String orderId);

	/**
	 * 拒绝增减项
	 */
	@POST("/orderapi/order/hzDetail/rejectItem.do")
	@FormUrlEncoded
	ApiCall<BaseResponse<Object>> rejectAddSheet(@Field("order_id") String orderId);

	/**
	 * 投诉评价的标签
	 */
	@FormUrlEncoded
	@POST("/dispute/user/getReasonItem.do")
	ApiCall<BaseResponse<ComplaintsLableInfoRoot>> getDisputeReasonItems(@FieldMap Map<String, String> param);

	/**
	 * 提交投诉评价
	 */
	@FormUrlEncoded
	@POST("/dispute/user/addCommonDispute.do")
	ApiCall<BaseResponse<ComplaintsSubmitResult>> addCommonDispute(@FieldMap Map<String, String> param);
}
