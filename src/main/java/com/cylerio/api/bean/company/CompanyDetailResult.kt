/*
 * Holds one company detail response as deserialized by Gson: each @SerializedName key in the JSON
 * is copied into the matching property, and the nested classes model the items of the lists inside
 * it (comments, products, design schemes, nearby reservations, tags, coupons, discount entries and
 * showroom tags). Most properties start as null, 0 or an empty list, so a key missing from the
 * response leaves that starting value in place. tagsList derives a shortened view of tags.
 * DesignSchemeBean is the only class here that is Parcelable; it writes and reads a fixed subset
 * of its fields in one shared order.
 */
package com.cylerio.api.bean.company

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cylerio.api.bean.diary.DiaryListBean

/**
 * 装饰公司详情
 */
class CompanyDetailResult {

    @SerializedName("address")
    var address: String? = null

    /**
     * The JSON key is advertise_img, but the property is named adviceImg; search by the key when
     * tracing server fields.
     */
    @SerializedName("advertise_img")
    var adviceImg: String? = null

    @SerializedName("advertise_url")
    var adviceUrl: String? = null

    @SerializedName("apply_admission_txt")
    var applyAdmissionTxt: String? = null

    @SerializedName("area_name")
    var areaName: String? = null
    @SerializedName("average_decoration_cost")
    var averageDecorationCost: String? = null
    @SerializedName("brand_story")
    var brandStory: BrandStory? = null

    @SerializedName("button_name")
    var buttonName: String? = null

    @SerializedName("button_txt")
    var buttonTxt: String? = null
    @SerializedName("comment")
    var comment: List<CommentBean>? = null
    @SerializedName("comment_count")
    var commentCount: String? = null

    /**
     * The JSON key public_praise_txt is stored here under the name commonTagName, not in
     * publicPraise, which reads the separate public_praise key.
     */
    @SerializedName("public_praise_txt")
    var commonTagName: String? = null

    @SerializedName("common_tags")
    var commonTags: List<String>? = null

    @SerializedName("company_info")
    var companyInfo: String? = null

    @SerializedName("company_name")
    var companyName: String? = null

    @SerializedName("cover_tag")
    var coverTag: List<String>? = null

    @SerializedName("cover_img")
    var cover_img: String? = null

    @SerializedName("design_scheme")
    var designScheme: List<DesignSchemeBean>? = null

    @SerializedName("design_scheme_num")
    var designSchemeNum: String? = null
    @SerializedName("diary")
    var diary: List<DiaryListBean>? = null
    @SerializedName("diary_count")
    var diaryCount: String? = null
    @SerializedName("distance")
    var distance: String? = null
    @SerializedName("guarantee")
    var guarantee: List<String>? = null

    @SerializedName("guarantee_txt")
    var guaranteeTxt: String? = null

    /**
     * The key cover_img_count fills imgCount, while cover_img and cover_num fill other properties.
     */
    @SerializedName("cover_img_count")
    var imgCount: String? = null

    /**
     * A non-null Int that starts at 0, so a response without is_active reads the same as one
     * sending 0.
     */
    @SerializedName("is_active")
    var is_active: Int = 0

    @SerializedName("is_pay_star_shop")
    var is_pay_star_shop: String? = null

    @SerializedName("lat")
    var lat: String? = null

    @SerializedName("lng")
    var lng: String? = null

    @SerializedName("logo_img")
    var logoImg: String? = null

    @SerializedName("nearby")
    var nearby: List<CompanyListResult.CompanyListBean>? = null

    @SerializedName("nearby_reservation")
    var nearbyReservation: List<NearbyReservationBean>? = null

    @SerializedName("owner_interview_count")
    var ownerInterviewCount: Int = 0

    @SerializedName("product")
    var product: List<ProductBean>? = null

    @SerializedName("public_praise")
    var publicPraise: String? = null

    @SerializedName("reservation_full")
    var reservationFull: Int = 0

    /**
     * Starts as a non-null empty list, so when the key is absent, callers can iterate it without a
     * null check.
     */
    @SerializedName("service_features")
    var service_features = listOf<ServiceFeature>()

    @SerializedName("service_title")
    var serviceTitle: String? = null

    @SerializedName("service_after_warranty")
    var service_after_warranty: String? = null

    @SerializedName("service_guarantee_img")
    var service_guarantee_img: String? = null

    @SerializedName("service_guarantee_url")
    var service_guarantee_url: String? = null

    @SerializedName("settled_url")
    var settledUrl: String? = null

    @SerializedName("share_deposit_txt")
    var shareDepositTxt: String? = null

    @SerializedName("share_txt")
    var shareTxt: String? = null

    @SerializedName("short_name")
    var shortName: String? = null

    /**
     * 来自网络的图片URL
     * 广告图片
     */
    @SerializedName("propaganda_img_url")
    var propagandaImgUrl: String? = null

    /**
     * 来自网络的图片URL
     * 广告链接地址
     */
    @SerializedName("propaganda_target_url")
    var propagandaTargetUrl: String? = null

    @SerializedName("vip_img")
    var vipImg: String? = null

    /**
     * Unlike most list properties, this one and hallImgList start as empty lists but stay
     * nullable, so an explicit JSON null can still replace them.
     */
    @SerializedName("visit_article")
    var visitArticle: List<VisitArticle>? = listOf()

    @SerializedName("hall_img_list")
    var hallImgList: List<CompanyDetailSteanBean>? = ArrayList()

    @SerializedName("discount_image")
    var discountImage:String ?= null

    @SerializedName("discount_txt")
    var discountTxt:String ?= null

    @SerializedName("discount_content_txt")
    var discountContentTxt:String ?= null

    @SerializedName("basic_price")
    var basic_price:String ?= null
    /** 施工人数 */
    @SerializedName("number_people_construction")
    var numberPeopleConstruction: Int? = 0
    /** 展厅面积 */
    @SerializedName("hall_area")
    var hallArea: Int? = 0
    /** 项目经理人数 */
    @SerializedName("number_designer")
    var numberDesigner: Int? = 0
    //isCollect 是否收藏（0否1是）
    @SerializedName("is_collect")
    var isCollect:Int ?= 0

    @SerializedName("cover_num")
    var coverNum:Int ?= 0

    @SerializedName("tags")
    var tags:List<TagsBean> = listOf()

    //我的优惠券
    @SerializedName("shop_coupon")
    var shopCoupon:List<ShopCouponBean> = ArrayList()

    //品牌专享活动和福利
    @SerializedName("discount_data")
    var discountData:List<DiscountDataBean> = ArrayList()

    /**
     * Returns the whole list when it has fewer than 7 entries and otherwise only the first 6. For
     * example, 5 tags give 5, while 7 or 10 tags give 6. The result is a subList view backed by
     * tags, not a separate list, and it is recomputed on every read.
     */
    val tagsList:List<TagsBean>?
    get() = if (tags.size < 7) tags else tags.subList(0, 6)
    //装修公司相册
    @SerializedName("shop_img_list")
    var shopImgList:List<CompanyAlbum> = ArrayList()
    //展厅精选
    @SerializedName("show_special")
    var show_special: List<CompanyTag> = ArrayList()
    //施工推荐
    @SerializedName("stage_img")
    var stage_img: List<CompanyConstructionRecommendBean> = ArrayList()

    /**
     * One entry in nearby_reservation. All of its fields are nullable strings copied directly from
     * the JSON.
     */
    class NearbyReservationBean {
        @SerializedName("avatar")
        var avatar: String? = null

        @SerializedName("house_name")
        var houseName: String? = null

        @SerializedName("mobile")
        var mobile: String? = null

        @SerializedName("nick_name")
        var nickName: String? = null

        @SerializedName("time")
        var time: String? = null
    }


    data class CommentBean(
            @SerializedName("comment_id")
            var commentID: String = "",
            val content: String,
            val user_id: String,
            val user_name: String,
            val gender: String,
            val mobile: String,
            @SerializedName("score")
            val rank: String,
            val date: String,
            val housing_id: String,
            val order_id: String,
            @SerializedName("img_arr")
            val img_arr: List<String> = ArrayList(),
            val img_count: String,
            @SerializedName("area_name")
            val housing_name: String,
            val head_url: String,
            @SerializedName("additional_images")
            var additionalImages: List<String> = ArrayList(),
            @SerializedName("additional_time_tex")
            var appendCommentDays: String = "",
            @SerializedName("additional_content")
            var appendComment: String = "",
            @SerializedName("replay_comment")
            var shopReply: String = "",
            @SerializedName("short_name")
            var companyName: String = "",
            @SerializedName("operator_id")
            var operatorId: String = "",
            @SerializedName("additional_time")
            var additionalTime: String = "",
            /** 是否点赞 */
            @SerializedName("is_praise")
            var isPraise: String = "",
            /** 点赞数 */
            @SerializedName("praise_count")
            var praiseCount: Int = 0,
            @SerializedName("is_foreman")
            var isForeman: String = "",
            /**
             * 装修阶段的key
             */
            @SerializedName("decorate_stage")
            val decorate_stage: String
    )

    /**
     * One item in the product list. originalPrice starts as an empty string, while the other
     * fields start as null.
     */
    class ProductBean {
        @SerializedName("price")
        var price: String? = null

        @SerializedName("original_price")
        var originalPrice: String? = ""

        @SerializedName("product_info")
        var info: String? = null

        @SerializedName("product_name")
        var name: String? = null

        @SerializedName("product_id")
        var productId: String? = null

        @SerializedName("reservation_number_txt")
        var reservationNumberTxt: String? = null

        @SerializedName("unit")
        var unit: String? = null

        @SerializedName("url")
        var url: String? = null
    }

    /**
     * The no-argument primary constructor lets every property take its starting value. The second
     * constructor rebuilds an instance from a Parcel.
     */
    class DesignSchemeBean() : Parcelable {
        @SerializedName("company_name")
        var company_name: String? = null
        @SerializedName("house_name")
        var house_name: String? = null
        @SerializedName("logo_img")
        var logo_img: String? = null
        @SerializedName("style")
        var style: String? = null
        @SerializedName("title")
        var title: String? = null
        @SerializedName("view_num")
        var view_num: String? = null

        @SerializedName("short_name")
        var short_name: String = ""

        /**
         * Either coverimg or cover_img in the JSON fills this property, so both key spellings are
         * accepted.
         */
        @SerializedName(value = "coverimg", alternate = arrayOf("cover_img"))
        var coverImg: String? = null
        @SerializedName("info")
        var info: String? = null
        @SerializedName("intro")
        var intro: String? = null
        @SerializedName("url")
        var url: String? = null

        @SerializedName("id")
        var id:Int = 0

        /**
         * Reads the fields in exactly the order writeToParcel writes them: coverImg, info, intro,
         * url, short_name, then id. Reordering either side would shift every value into the wrong
         * field. Fields not listed here, such as title, style or company_name, keep their starting
         * values after unparceling.
         */
        constructor(parcel: Parcel) : this() {
            coverImg = parcel.readString()
            info = parcel.readString()
            intro = parcel.readString()
            url = parcel.readString()
            short_name = parcel.readString()
            id = parcel.readInt()
        }

        /**
         * Writes only six fields. Any new field that must survive parceling has to be added here
         * and in the Parcel constructor at the same position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(coverImg)
            parcel.writeString(info)
            parcel.writeString(intro)
            parcel.writeString(url)
            parcel.writeString(short_name)
            parcel.writeInt(id)
        }

        /**
         * Returns 0 because no file descriptors are written into the Parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion object is named CREATOR so that Android's Parcelable machinery finds the
         * static CREATOR field it requires to rebuild DesignSchemeBean instances.
         */
        companion object CREATOR : Parcelable.Creator<DesignSchemeBean> {
            override fun createFromParcel(parcel: Parcel): DesignSchemeBean {
                return DesignSchemeBean(parcel)
            }

            /**
             * Returns an array of the requested size filled with nulls, which the caller then
             * populates.
             */
            override fun newArray(size: Int): Array<DesignSchemeBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * One element of tags, exposed in trimmed form through tagsList.
     */
    class TagsBean {
        @SerializedName("info")
        var info:String ?= null
        @SerializedName("name")
        var name:String ?= null
    }

    //我的优惠券
    class ShopCouponBean {
        /**
         * One coupon in shop_coupon. The amount and threshold are kept as strings, and status is
         * an Int that starts at 0 when the key is absent.
         */
        @SerializedName("amount")
        var amount:String ?= null
        @SerializedName("ckey")
        var ckey:String ?= null
        @SerializedName("enough_use")
        var enough_use:String ?= null
        @SerializedName("status")
        var status:Int = 0
    }

    //品牌专享活动和福利
    class DiscountDataBean{
        /**
         * One entry of discount_data. Its three text fields are nullable and copied directly from
         * the JSON.
         */
        @SerializedName("content")
        var content:String ?= null
        @SerializedName("info")
        var info:String ?= null
        @SerializedName("title")
        var title:String ?= null
    }

    //展厅精选 CompanyTag
    class CompanyTag {
        /**
         * One showroom entry in show_special. It holds only a name and a type string, both
         * nullable.
         */
        @SerializedName("name")
        var name: String? = null
        @SerializedName("type")
        var type: String? = null
    }
}
