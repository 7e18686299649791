package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

/**
 * 装修公司-工地详情
 */
data class CompanyConstructionDetailBean (
        @SerializedName("building_id")     // 楼栋id
        val buildingId: String = "" ,
        @SerializedName("site_id")     // 房屋id
        val siteId: String = "" ,
        @SerializedName("shop_id")     // 公司id
        val shopId: String = "" ,
        @SerializedName("order_id")     // 订单id
        val orderId: String = "" ,
        @SerializedName("housing_id")     // 小区id
        val housingId: String = "" ,
        @SerializedName("area_id")
        val areaId: String = "" ,
        @SerializedName("house_area")     // 施工面积
        val houseArea: String = "" ,
        @SerializedName("contract_amount")     // 合同金额
        val contractAmount: String = "" ,
        @SerializedName("decorate_type")     // 装修方式
        val decorateType: String = "" ,
        @SerializedName("order_button_text")     // 订单按钮文字
        val orderButtonText: String = "" ,
        @SerializedName("building_site_status")     // 工地状态
        val buildingSiteStatus: String = "" ,
        @SerializedName("review_status")     // 审核状态
        val reviewStatus: String = "" ,
        @SerializedName("designer_name")     // 设计师名
        val designerName: String = "" ,
        @SerializedName("observer_name")     // 工长名
        val observerName: String = "" ,
        @SerializedName("housing_name")     // 小区名
        val housingName: String = "" ,
        @SerializedName("area_name")
        val areaName: String = "" ,
        @SerializedName("recommend_data")
        val recommendData: List<CompanyConstructionRecommendBean> = ArrayList() ,
        @SerializedName("shop_short_name")     // 公司名
        val shopShortName: String = "" ,
        @SerializedName("shop_comment_score")     // 公司评分
        val shopCommentScore: String = "" ,
        @SerializedName("shop_logo")     // 公司logo
        val shopLogo: String = "" ,
        @SerializedName("house_type")     // 户型
        val houseType: String = "" ,
        @SerializedName("stage_data")
        val stageData: List<CompanyConstructionStageBean> = emptyList()
)
