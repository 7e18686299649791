/*
 * Collects search criteria for recommended decoration companies (area, house type, price and
 * style), shows them, and opens CompanyListRecommendActivity with them. initData restores the last
 * criteria from AppPrefs under "param_search_result" and fills the text views. initListener asks
 * the presenter for the option lists, and showBookingParams stores them and marks the current
 * choices in the dialogs. The dialog and location callbacks write each choice into searchBean and
 * its text view, and the search button checks the criteria, caches them and navigates. An EventBus
 * event can replace the whole searchBean, and the views, dialogs and cache are then brought back
 * in line with it.
 */
package com.cylerio.zxsq.ui.activity.company

import android.annotation.SuppressLint
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cylerio.api.bean.company.AreaBean
import com.cylerio.api.bean.company.CompanyBookingParams
import com.cylerio.api.bean.company.CompanyBookingRecommendResult
import com.cylerio.api.bean.company.CompanyBookingResult
import com.cylerio.api.bean.company.CompanySearchBean
import com.cylerio.api.bean.company.DoorModel
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.widget.actionbar.CommonActionBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import unnamed.AppPrefs
import unnamed.AreaSelectDialog
import unnamed.BaseClickListener
import unnamed.BookingPresenter
import unnamed.BookingPresenterImpl
import unnamed.CompanyBookingContract
import unnamed.CommonUtils
import unnamed.GlideUtils
import unnamed.HouseTypeDialog
import unnamed.ImageLoadOptions
import unnamed.IntentBuilder
import unnamed.LocationPicker
import unnamed.PageNavigator
import unnamed.PairFactory

/**
 * 智能匹配3家公司竞价首页
 */
class CompanyBookingRecommendActivity : CopyOfBaseActivity(), CompanyBookingContract {

    /**
     * The presenter is given this activity as its contract, and its answers come back through
     * showBookingParams on success or setDialogMessageForPage on error.
     */
    private val presenter: BookingPresenter = BookingPresenterImpl(this)

    /**
     * Server option lists for area, price and style. This stays null until showBookingParams runs,
     * and while it is null the pickers call fetchData instead of showing a local list.
     */
    private var bookingParams: CompanyBookingParams? = null
    /**
     * The current criteria, shared by the text views, the dialog callbacks, the prefs cache and
     * the search intent. It is reassigned only in initData and onEventRefreshHistory, and both
     * give it a non-null bean.
     */
    var searchBean: CompanySearchBean? = null
        private set

    /**
     * These are assigned in initData, so initWidget, syncDialogs and onDestroy touch them only
     * after initData has run.
     */
    lateinit var dialogHouseType: HouseTypeDialog
    lateinit var dialog: AreaSelectDialog
    lateinit var location: LocationPicker

    /**
     * Hides the second background image and sets the action bar title, with a back button that
     * finishes the activity.
     */
    override fun initView() {
        super.initView()

        val ivBg = findViewById<View>(R.id.iv_bg2)
        ivBg.visibility = View.GONE

        findViewById<CommonActionBar>(R.id.common_action_bar).apply {
            setActionBarTitle("智能匹配3家装修公司竞价")
            setLeftImgBtnWithListener(R.drawable.back, object : BaseClickListener(pageName, "back") {
                override fun handleClick(v: View?) {
                    finish()
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
    }

    override fun initData() {
        // Registers for search-history events until onDestroy.
        EventBus.getDefault().register(this)
        // Fixes the frame's aspect ratio at 1.0227273 through the constraint layout, the height
        // following the width ("H,"). Math.abs leaves this positive constant unchanged.
        findViewById<FrameLayout>(R.id.fl_1).layoutParams = (findViewById<FrameLayout>(R.id.fl_1).layoutParams as ConstraintLayout.LayoutParams).apply {
            dimensionRatio = "H," + Math.abs(1.0227273f).toString()
        }
        // One AreaSelectDialog serves area, price and style. The kind passed with each list is
        // what the two callbacks in initWidget switch on.
        dialog = AreaSelectDialog(this, "公司所在区域")
        dialogHouseType = HouseTypeDialog(this)
        location = LocationPicker(this)
        //获取缓存的搜索项
        searchBean = AppPrefs.getInstance().getObject("param_search_result", CompanySearchBean::class.java)
        // An empty bean replaces a missing cache entry, so the later searchBean?. writes are never
        // skipped on first launch.
        if (searchBean == null) {
            searchBean = CompanySearchBean()
        }
        updateSearchViews()
    }

    @SuppressLint("SetTextI18n")
    private fun updateSearchViews() {

        if (searchBean != null) {
            //区域
            if (searchBean?.area != null) {
                findViewById<TextView>(R.id.tv_address).apply {
                    text = CommonUtils.firstNonEmpty(searchBean?.area?.name,CommonUtils.emptyIfNull(searchBean?.area?.house))
                }
            } else {
                findViewById<TextView>(R.id.tv_address).apply {
                    text = ""
                }
            }
            //户型
            if (searchBean?.doorModel != null) {
                findViewById<TextView>(R.id.tv_house_type).apply {
                    // Room and hall are joined with no separator, and the structure word is
                    // prefixed when structureValue is not "1", as in the select callback.
                    text = String.format("%s%s%s", if (searchBean?.doorModel?.structureValue == "1") "" else searchBean?.doorModel?.structure, searchBean?.doorModel?.room, searchBean?.doorModel?.hall)
                }
            } else {
                findViewById<TextView>(R.id.tv_house_type).apply {
                    text = ""
                }
            }
            //承接价格
            if (searchBean?.price != null) {
                findViewById<TextView>(R.id.tv_select_price).apply {
                    text = searchBean?.price?.name
                }
            } else {
                findViewById<TextView>(R.id.tv_select_price).apply {
                    text = ""
                }
            }
            //装修风格
            if (searchBean?.style != null) {
                findViewById<TextView>(R.id.tv_select_style).apply {
                    text = searchBean?.style?.name
                }
            } else {
                findViewById<TextView>(R.id.tv_select_style).apply {
                    text = ""
                }
            }
        }
    }

    /**
     * Marks in each option list only the entry whose id equals the current choice. For example,
     * with area ids 1, 2 and 3 and a chosen area id of 2, only the second entry gets isCheck true.
     * A list whose choice is null keeps its earlier check marks. This needs bookingParams, so it
     * does nothing to the lists before showBookingParams.
     */
    private fun syncDialogs() {
        if (searchBean != null) {
            //区域选择框 回显
            if (searchBean!!.area != null) {
                bookingParams?.area?.run {
                    for (itemData in this) {
                        itemData.isCheck = itemData.id == searchBean!!.area?.id
                    }
                }
            }

            //承接价格选择框 回显
            if (searchBean!!.price != null) {
                bookingParams?.price?.run {
                    for (itemData in this) {
                        itemData.isCheck = itemData.id == searchBean!!.price?.id
                    }
                }
            }

            //装修风格选择框 回显
            if (searchBean!!.style != null) {
                bookingParams?.style?.run {
                    for (itemData in this) {
                        itemData.isCheck = itemData.id == searchBean!!.style?.id
                    }
                }
            }

            //户型选择框 回显
            if (searchBean!!.doorModel != null) {
                val doorModel = searchBean!!.doorModel
                // Copies the chosen door model into the house type dialog and redraws its tags.
                // With no door model, every field is emptied instead.
                dialogHouseType.apply {
                    structure = doorModel?.structure ?: ""
                    structureValue = doorModel?.structureValue ?: ""
                    hall = doorModel?.hall ?: ""
                    room = doorModel?.room ?: ""
                    roomValue = doorModel?.roomValue.toString()
                    hallValue = doorModel?.hallValue.toString()
                    refreshTags()
                }
            } else {
                dialogHouseType.apply {
                    structure = ""
                    structureValue = ""
                    hall = ""
                    room = ""
                    roomValue = ""
                    hallValue = ""
                    refreshTags()
                }
            }

        }


    }

    /**
     * Starts the request for the option lists. The option views stay unfilled until it answers.
     */
    override fun initListener() {
        requestRecommend()
    }

    @SuppressLint("SetTextI18n")
    override fun initWidget() {
        //区域
        findViewById<TextView>(R.id.tv_address).apply {
            setOnClickListener {
                trackEvent("selectArea")
                dialog.setTitleText("所在区域")
                if (bookingParams != null) {
                    dialog.updateList(bookingParams?.area?:ArrayList(), AreaSelectDialog.AreaTypeKind.getDefaultType(), -1)
                    dialog.show()
                }else{
                    dialog.fetchData(true, AreaSelectDialog.AreaTypeKind.getDefaultType())
                }

            }
        }
        //户型
        findViewById<TextView>(R.id.tv_house_type).apply {
            setOnClickListener {
                trackEvent("selectRoomType")
                dialogHouseType.show()
            }
        }
        //承接价格
        findViewById<TextView>(R.id.tv_select_price).apply {
            setOnClickListener {
                trackEvent("selectPrice")
                dialog.setTitleText("公司承接价格")
                if (bookingParams != null) {
                    dialog.updateList(bookingParams?.price?:ArrayList(), AreaSelectDialog.AreaTypeKind.getGridType(), -1)
                    dialog.show()
                }else{
                    dialog.fetchData(true, AreaSelectDialog.AreaTypeKind.getGridType())
                }

            }
        }

        //装修风格
        findViewById<TextView>(R.id.tv_select_style).apply {
            setOnClickListener {
                trackEvent("selectStyle")
                dialog.setTitleText("装修风格")
                if (bookingParams != null) {
                    dialog.updateList(bookingParams?.style?:ArrayList(), AreaSelectDialog.AreaTypeKind.getLinearType(), -1)
                    dialog.show()
                }else{
                    dialog.fetchData(true, AreaSelectDialog.AreaTypeKind.getLinearType())
                }

            }
        }

        //承接价格回调
        dialog.setDismissCallback { bean, kind ->
            when (kind) {
                AreaSelectDialog.AreaTypeKind.getGridType() -> {
                    trackEvent("selectPriceConfirm")
                    if (bean != null) {
                        findViewById<TextView>(R.id.tv_select_price).apply {
                            tag = bean
                            text = bean.name
                        }
                        searchBean?.price = bean

                    } else {
                        searchBean?.price = null
                        findViewById<TextView>(R.id.tv_select_price).apply {
                            tag = null
                            text = ""
                        }
                    }


                }
            }
        }
        //区域、装修风格回调
        dialog.setItemSelectedCallback { bean, kind ->
            when (kind) {
                AreaSelectDialog.AreaTypeKind.getDefaultType() -> {
                    findViewById<TextView>(R.id.tv_address).apply {
                        tag = bean
                        text = bean.name
                    }
                    searchBean?.area = bean
                    dialog.dismiss()
                }
                AreaSelectDialog.AreaTypeKind.getLinearType() -> {
                    trackEvent("selectStyleConfirm")
                    findViewById<TextView>(R.id.tv_select_style).apply {
                        tag = bean
                        text = bean.name
                    }
                    searchBean?.style = bean
                    dialog.dismiss()
                }
            }
        }

        //户型选择回调
        dialogHouseType.setOnSelectListener { structure, room, hall, structureValue, roomValue, hallValue ->
            trackEvent("selectRoomTypeConfirm")
            val doorModel = DoorModel(structure, room, hall, structureValue, roomValue, hallValue)
            findViewById<TextView>(R.id.tv_house_type).text = String.format("%s%s%s", if (structureValue == "1") "" else structure, room, hall)
            dialogHouseType.dismiss()
            searchBean?.doorModel = doorModel
            searchBean?.houseType = CompanyBookingParams.StructureType(structureValue, structure)
        }


        //定位
        findViewById<LinearLayout>(R.id.ll_location_city).apply {
            setOnClickListener {
                trackEvent("startLocation")
                // A located area replaces any picked area. Latitude and longitude fall back to 0.0
                // when locationInfo is null, and their string forms go into nearbySearchHouse. The
                // address view shows the raw address, not an area name.
                location.locate { locationInfo, address ->
                    findViewById<TextView>(R.id.tv_address).text = address
                    val area = AreaBean().apply {
                        city = locationInfo?.city
                        house = locationInfo?.house
                        district = locationInfo?.district
                        this.address = address
                        latitude = locationInfo?.latitude ?: 0.toDouble()
                        longitude = locationInfo?.longitude ?: 0.toDouble()
                    }
                    searchBean?.area = area
                    searchBean?.nearbySearchHouse = NearbySearchHouse(area.latitude.toString(),
                            area.longitude.toString(),
                            area.house,
                            area.address,
                            area.city)

                }
            }
        }

        //去搜索
        findViewById<TextView>(R.id.tv_select_search).apply {
            // Checks run in this order: area, then houseType, then doorModel, which is required
            // only when houseType id is "1". With any other id, a leftover doorModel is dropped
            // before caching. For example, id "2" with a door model from an earlier choice saves
            // null. Both branches cache the bean and pass it as the "param_search_result" extra.
            setOnClickListener {
                trackEvent("toSearch")
                if (searchBean?.area == null) {
                    showToastIfNotEmpty("请选择区域")
                    return@setOnClickListener
                }

                if (searchBean?.houseType == null) {
                    showToastIfNotEmpty("请选择房型")
                    return@setOnClickListener
                }

                if (searchBean?.doorModel == null && CommonUtils.emptyIfNull(searchBean?.houseType?.id) == "1") {
                    showToastIfNotEmpty("请选择户型")
                    return@setOnClickListener
                }

                if (CommonUtils.emptyIfNull(searchBean?.houseType?.id) != "1") {
                    searchBean?.doorModel = null
                    AppPrefs.getInstance().putObject("param_search_result", searchBean)
                    PageNavigator.startActivity(this@CompanyBookingRecommendActivity, CompanyListRecommendActivity::class.java,
                            IntentBuilder.createIntent(this@CompanyBookingRecommendActivity,
                                    CompanyListRecommendActivity::class.java,
                                    arrayOf(PairFactory.to<String, Any?>("param_search_result", searchBean))
                            ).extras, -1)
                } else {
                    AppPrefs.getInstance().putObject("param_search_result", searchBean)
                    PageNavigator.startActivity(this@CompanyBookingRecommendActivity, CompanyListRecommendActivity::class.java,
                            IntentBuilder.createIntent(this@CompanyBookingRecommendActivity,
                                    CompanyListRecommendActivity::class.java,
                                    arrayOf(PairFactory.to<String, Any?>("param_search_result", searchBean))
                            ).extras, -1)
                }

            }
        }

    }


    /**
     * Shows the loading state and requests the option lists. It uses the app's stored coordinates,
     * an empty third argument and the site id, or "" when that id is null.
     */
    private fun requestRecommend() {
        findViewById<com.cylerio.zxsq.widget.DataLoadingLayout>(R.id.data_loading_layout).showLoading()
        val point = ZxsqApplication.getInstance().getLocationLatLng(false)
        presenter.fetchBookingParams(point.latitude.toString(),
                point.longitude.toString(),
                "",
                ZxsqApplication.getInstance().getSiteInfo().site_id ?: "")
    }

    /**
     * Stores the option lists, sets the search button text and loads the two header images with a
     * corner radius equal to the screen width in pixels. It ends with syncDialogs, because the
     * check marks can only be set once the lists exist.
     */
    override fun showBookingParams(result: CompanyBookingParams) {
        findViewById<com.cylerio.zxsq.widget.DataLoadingLayout>(R.id.data_loading_layout).hide()
        this.bookingParams = result
        val tvSearch = findViewById<TextView>(R.id.tv_select_search)
        tvSearch.text = "马上搜索"
        val mScreenW = ZxsqApplication.getInstance().application.resources.displayMetrics.widthPixels
        GlideUtils.loadImage(
                findViewById<ImageView>(R.id.iv_bg1),
                this, result.order_down_img_title,
                ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(mScreenW).build())
        GlideUtils.loadImage(
                findViewById<ImageView>(R.id.iv_company_booking_flow),
                this, result.order_down_img_info,
                ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(mScreenW).build())

        syncDialogs()
    }

    /**
     * Shows the error in the loading layout. Its reload button repeats requestRecommend, which
     * shows the loading state again.
     */
    override fun setDialogMessageForPage(error: String) {
        findViewById<com.cylerio.zxsq.widget.DataLoadingLayout>(R.id.data_loading_layout).showErrorText(error)
        findViewById<com.cylerio.zxsq.widget.DataLoadingLayout>(R.id.data_loading_layout).setOnReloadClickListener {
            requestRecommend()
        }
    }


    /**
     * Releases the location picker and unregisters from EventBus, which pairs with the register in
     * initData, before the base class is destroyed.
     */
    override fun onDestroy() {
        location.release()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    //查询结果
    override fun showRecommendResult(result: CompanyBookingRecommendResult) {
    }

    override fun showBookingResult(result: CompanyBookingResult) {
    }

    override fun showWarning(result: String) {
    }

    override fun showMessage(result: String) {
    }

    /**
     * Returns the constant "1" to the contract.
     */
    override val orderId: String get() = "1"

    override fun getLayoutId(): Int = R.layout.activity_company_booking_recommend


    /**
     * A null bean in the event resets the criteria to an empty bean. The views and dialogs are
     * then redrawn, and the cache is overwritten with either the new bean or the string "{}".
     */
    @Subscribe
    fun onEventRefreshHistory(event: EventBusItems.refreshSearchHistory) {
        searchBean = event.bean ?: CompanySearchBean()
        updateSearchViews()
        syncDialogs()
        if (event.bean != null) {
            AppPrefs.getInstance().putObject("param_search_result", searchBean)
        } else {
            AppPrefs.getInstance().putObject("param_search_result", "{}")

        }
    }

}
