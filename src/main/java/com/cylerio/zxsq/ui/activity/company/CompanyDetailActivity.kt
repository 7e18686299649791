/*
 * Shows a company's detail page in two stages: loadDetail fetches the header, coupons and
 * products, and only after it succeeds does loadLowerPart fetch comments and nearby companies. The
 * loaded detail is kept in one field that the booking, coupon and collect handlers read, and
 * collect flips its isCollect flag locally after a successful call. Collecting passes request code
 * 1005 to the phone-binding check and the login screen, and a successful 1005 result reloads the
 * whole page. The search context received in the intent is passed on unchanged to the booking
 * screen.
 */
package com.cylerio.zxsq.ui.activity.company

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.AreaBean
import com.cylerio.api.bean.company.CompanyBookingStructure
import com.cylerio.api.bean.company.CompanyDetailResult
import com.cylerio.api.bean.company.CompanyListResult
import com.cylerio.api.bean.company.CompanySearchBean
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.widget.DataLoadingLayout
import com.cylerio.zxsq.widget.actionbar.CommonActionBar
import unnamed.ApiCallback
import unnamed.ApiManager
import unnamed.AppUtils
import unnamed.CollectApi
import unnamed.CommonUtils
import unnamed.CompanyCouponDialog
import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import unnamed.PageNavigator
import unnamed.ResponseCallback

/**
 * 装修公司主页：公司信息、优惠券、产品、评价与附近公司，底部收藏与预约
 */
class CompanyDetailActivity : CopyOfBaseActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity, shopId: String?, sourceName: String?) {
            val bundle = Bundle()
            bundle.putString("company_id", shopId ?: "")
            bundle.putString("order_source_name", sourceName ?: "")
            PageNavigator.startActivity(activity, CompanyDetailActivity::class.java, bundle, -1)
        }
    }

    /**
     * Set only from the launching intent; used as the shop id in requests and passed to the child
     * screens.
     */
    var companyId: String = ""
        private set
    var sourceName: String = ""
        private set
    /** 搜索条件 param_search_result */
    var resultData: CompanySearchBean? = null
        private set
    /** 区域 area */
    var nearbyCompanies: AreaBean? = null
        private set
    /** 小区 nearby_house */
    var cachedResult: NearbySearchHouse? = null
        private set
    /** 户型 structure_type */
    var currentIndex: CompanyBookingStructure? = null
        private set

    private var detail: CompanyDetailResult? = null
    private var couponDialog: CompanyCouponDialog? = null
    private lateinit var loadingLayout: DataLoadingLayout

    override fun getLayoutId(): Int = R.layout.activity_company_detail

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        if (intent == null) return
        // Read through extras.get and toString, so a numeric or a string extra both work; for
        // example, an Int 123 becomes "123". A missing value gives "".
        companyId = intent.extras?.get("company_id")?.toString() ?: ""
        sourceName = intent.getStringExtra("order_source_name") ?: ""
        // Each as? cast yields null when the extra is absent or of another type; the null is then
        // forwarded to booking as is.
        resultData = intent.getSerializableExtra("param_search_result") as? CompanySearchBean
        nearbyCompanies = intent.getSerializableExtra("area") as? AreaBean
        cachedResult = intent.getSerializableExtra("nearby_house") as? NearbySearchHouse
        currentIndex = intent.getSerializableExtra("structure_type") as? CompanyBookingStructure
    }

    override fun initView() {
        val actionBar = findViewById<CommonActionBar>(R.id.common_action_bar)
        actionBar.setLeftImgBtn(ActivityLaunchClickListener)
        loadingLayout = findViewById(R.id.data_loading_layout)
        // Retry restarts the whole two-stage load.
        loadingLayout.setOnReloadClickListener(View.OnClickListener { loadDetail() })
    }

    override fun initListener() {
        findViewById<View>(R.id.tv_company_detail_booking).setOnClickListener {
            trackEvent("booking")
            val extras = Bundle()
            extras.putString("company_id", companyId)
            // An empty source falls back to "company_detail". Order-full is true only when the
            // loaded detail says 1, so it is false before loading.
            extras.putString("order_source_name", if (sourceName.isEmpty()) "company_detail" else sourceName)
            extras.putBoolean("company_order_full", detail?.reservationFull == 1)
            extras.putSerializable("param_search_result", resultData)
            extras.putSerializable("area", nearbyCompanies)
            extras.putSerializable("nearby_house", cachedResult)
            extras.putSerializable("structure_type", currentIndex)
            PageNavigator.startActivity(this, CompanyBookingActivity::class.java, extras, -1)
        }
        findViewById<View>(R.id.tv_company_detail_collect).setOnClickListener { collect() }
        findViewById<View>(R.id.tv_company_detail_info).setOnClickListener {
            trackEvent("companyInfo")
            val extras = Bundle()
            extras.putString(CompanyInfoActivity.PARAM_COMPANY_ID, companyId)
            PageNavigator.startActivity(this, CompanyInfoActivity::class.java, extras, -1)
        }
        findViewById<View>(R.id.tv_company_detail_comment).setOnClickListener {
            trackEvent("comment")
            val extras = Bundle()
            extras.putString("company_id", companyId)
            PageNavigator.startActivity(this, CompanyCommentActivity::class.java, extras, -1)
        }
        findViewById<View>(R.id.tv_company_detail_coupon).setOnClickListener {
            // Does nothing until the detail and its coupon list are loaded. The dialog is created
            // once and reused, and it also receives activity results.
            val coupons = detail?.shopCoupon ?: return@setOnClickListener
            trackEvent("coupon")
            val dialog = couponDialog ?: CompanyCouponDialog(this, companyId, sourceName)
            couponDialog = dialog
            dialog.showCoupons(detail?.discountTxt ?: "", coupons)
            dialog.show()
        }
        // The first load starts once the listeners are in place.
        loadDetail()
    }

    private fun params(): Map<String, String> {
        val app = ZxsqApplication.getInstance()
        val point = app.userPoint
        // Both coordinates follow the latitude test. A user point with latitude 0.0, or no point
        // at all, falls back to the site's lat/lng, and to "0" when no site info exists; for
        // example, no point and no site gives lat "0", lng "0".
        val lat = if (point != null && point.latitude != 0.0) point.latitude.toString() else app.siteInfo?.lat ?: "0"
        val lng = if (point != null && point.latitude != 0.0) point.longitude.toString() else app.siteInfo?.lng ?: "0"
        return mapOf("shop_id" to companyId, "lat" to lat, "lng" to lng)
    }

    private fun loadDetail() {
        loadingLayout.showLoading()
        ApiManager.getInstance().walletApi.getShopDetail(params())
                .subscribe(object : ResponseCallback<BaseResponse<CompanyDetailResult>>() {
                    override fun onSuccess(response: BaseResponse<CompanyDetailResult>?) {
                        // Responses arriving after the activity is finishing are dropped.
                        if (isFinishing) return
                        val data = response?.data
                        // A response without data shows its message as the error, or an empty one.
                        if (data == null) {
                            loadingLayout.showErrorText(response?.msg ?: "")
                            return
                        }
                        loadingLayout.hide()
                        detail = data
                        showDetail(data)
                        // The lower part is requested only after the header succeeded, so its rows
                        // never appear without the header.
                        loadLowerPart()
                    }

                    override fun onFailure(code: Int, response: BaseResponse<CompanyDetailResult>?) {
                        if (!isFinishing) loadingLayout.showErrorText(response?.msg ?: "")
                    }

                    override fun onError(t: Throwable?) {
                        if (!isFinishing) loadingLayout.showErrorText(t?.message ?: "")
                    }
                })
    }

    private fun loadLowerPart() {
        ApiManager.getInstance().walletApi.getShopDetailLowerPart(params())
                .subscribe(object : ResponseCallback<BaseResponse<CompanyDetailResult>>() {
                    override fun onSuccess(response: BaseResponse<CompanyDetailResult>?) {
                        // Only onSuccess is overridden here; a response without data leaves the
                        // comment and nearby sections untouched.
                        val data = response?.data ?: return
                        if (!isFinishing) showLowerPart(data)
                    }
                })
    }

    private fun showDetail(data: CompanyDetailResult) {
        // The title prefers the short name, while the name line prefers the full company name;
        // each falls back to the other and then to "".
        val name = data.shortName ?: data.companyName ?: ""
        findViewById<CommonActionBar>(R.id.common_action_bar).setActionBarTitle(name)
        findViewById<TextView>(R.id.tv_company_detail_name).text = data.companyName ?: name
        findViewById<TextView>(R.id.tv_company_detail_score).text = getString(R.string.company_detail_score, data.publicPraise ?: "")
        findViewById<TextView>(R.id.tv_company_detail_address).text = data.address ?: ""
        GlideUtils.loadImage(findViewById<ImageView>(R.id.iv_company_detail_logo), this, data.logoImg,
                ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).build())
        updateCollect()

        val couponView = findViewById<TextView>(R.id.tv_company_detail_coupon)
        if (data.shopCoupon.isEmpty()) {
            couponView.visibility = View.GONE
        } else {
            couponView.visibility = View.VISIBLE
            // One label per coupon, joined by two spaces.
            couponView.text = data.shopCoupon.joinToString("  ") { getString(R.string.company_detail_coupon, CommonUtils.formatYuanPrice(it.amount)) }
        }

        val products = findViewById<LinearLayout>(R.id.ll_company_detail_products)
        // Rows are removed first so a reload after login does not duplicate them; the section
        // title hides when there are no products.
        products.removeAllViews()
        val list = data.product ?: emptyList()
        findViewById<View>(R.id.tv_company_detail_product_title).visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        for (product in list) {
            val row = LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_2, products, false)
            row.findViewById<TextView>(android.R.id.text1).text = product.name
            row.findViewById<TextView>(android.R.id.text2).text = "¥${AppUtils.fenToTwoDecimalUp(product.price, "0")}${product.unit ?: ""}  ${product.info ?: ""}"
            // Product rows open product detail by id, with "" when the id is missing.
            row.setOnClickListener(ProductDetailClickListener(product.productId ?: "", this))
            products.addView(row)
        }
    }

    private fun showLowerPart(data: CompanyDetailResult) {
        // The count defaults to "0" when missing.
        findViewById<TextView>(R.id.tv_company_detail_comment).text = getString(R.string.company_detail_comment, data.commentCount ?: "0")
        val comments = findViewById<LinearLayout>(R.id.ll_company_detail_comments)
        comments.removeAllViews()
        data.comment?.forEach { comment ->
            val row = LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_2, comments, false)
            row.findViewById<TextView>(android.R.id.text1).text = comment.user_name
            row.findViewById<TextView>(android.R.id.text2).text = comment.content
            comments.addView(row)
        }
        val nearbyLayout = findViewById<LinearLayout>(R.id.ll_company_detail_nearby)
        nearbyLayout.removeAllViews()
        val nearby: List<CompanyListResult.CompanyListBean> = data.nearby ?: emptyList()
        findViewById<View>(R.id.tv_company_detail_nearby_title).visibility = if (nearby.isEmpty()) View.GONE else View.VISIBLE
        for (shop in nearby) {
            val row = LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_2, nearbyLayout, false)
            row.findViewById<TextView>(android.R.id.text1).text = shop.short_name
            row.findViewById<TextView>(android.R.id.text2).text = shop.register_area_name
            row.setOnClickListener {
                trackEvent("nearbyCompany")
                // Opens another detail page for the nearby shop, keeping this page's source name.
                start(this, shop.shop_id.toString(), sourceName)
            }
            nearbyLayout.addView(row)
        }
    }

    private fun updateCollect() {
        // Only isCollect == 1 reads as collected; any other value shows the collect text.
        findViewById<TextView>(R.id.tv_company_detail_collect).setText(
                if (detail?.isCollect == 1) R.string.company_detail_collected else R.string.company_detail_collect)
    }

    private fun collect() {
        // Needs the loaded detail. A missing phone binding or login stops here, and the later 1005
        // result reloads the page so isCollect comes fresh from the server.
        val data = detail ?: return
        if (!PageNavigator.checkBoundMobile(this, 1005)) return
        if (!ZxsqApplication.getInstance().isLogged) return PageNavigator.startLoginForResult(this, 1005)
        trackEvent(if (data.isCollect == 1) "disCollect" else "collect")
        val callback = object : ApiCallback<BaseResponse<*>>() {
            override fun onSuccess(response: BaseResponse<*>?) {
                // The flag is flipped locally only on success, and the label is updated unless the
                // activity is finishing.
                data.isCollect = if (data.isCollect == 1) 0 else 1
                if (!isFinishing) updateCollect()
            }
        }
        // addCollect cancels a collection (as its callers in the first commit use it); the image form collects
        if (data.isCollect == 1) CollectApi.getInstance().addCollect(pageName, companyId, "9", callback)
        else CollectApi.getInstance().addCollectWithImage(pageName, companyId, "9", "", callback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is offered to the coupon dialog first, if one has been created.
        couponDialog?.onResult(requestCode, resultCode, this)
        if (requestCode == 1005 && resultCode == RESULT_OK) loadDetail()
    }
}
