/*
 * Runs a booking form in which the user gives a name, a residential area, a decoration type, a
 * house structure, whether the house is delivered and, when the server asks for it, a measuring or
 * expected delivery date, and then books decoration companies. BookingPresenterImpl, built with
 * this activity as its CompanyBookingContract, loads the form options into showBookingParams and
 * returns matching companies to showRecommendResult once requestRecommendation finds the needed
 * fields filled. It reports a submission through showBookingResult or showMessage. Submission runs
 * validateForm, then submitOrder, which sends guests to phone verification, then submitBooking,
 * which needs a CheckOrder from OrderCheckApi before the presenter is called. The form state lives
 * in activity fields, is written to AppPrefs by saveBookingPrefs when the page is left, and is
 * read back in parseIntent.
 */
package com.cylerio.zxsq.ui.activity.company

import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RadioGroup
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.AreaBean
import com.cylerio.api.bean.company.CompanyBookingParams
import com.cylerio.api.bean.company.CompanyBookingRecommendResult
import com.cylerio.api.bean.company.CompanyBookingResult
import com.cylerio.api.bean.company.CompanyBookingStructure
import com.cylerio.api.bean.company.CompanySearchBean
import com.cylerio.api.bean.company.DoorModel
import com.cylerio.api.bean.order.CheckOrder
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.decorate.DecorateImgListActivity
import com.cylerio.zxsq.receiver.JpushReceiver
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity
import com.cylerio.zxsq.ui.activity.norder.OrderCompanyNotLoginVerifyPhoneActivity
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_company_booking.*
import unnamed.PageNavigator
import unnamed.ActivityStack
import unnamed.ApiCallback
import unnamed.AppPrefs
import unnamed.AreaSelectDialog
import unnamed.BaseRadioCheckedListener
import unnamed.BookingAdapter
import unnamed.BookingPresenter
import unnamed.BookingPresenterImpl
import unnamed.BroadcastHelper
import org.jetbrains.anko.bundleOf
import unnamed.CompanyBookingContract
import unnamed.CompanyBookingTagAdapter
import unnamed.ConfirmDialog
import unnamed.DateTimePicker
import unnamed.DateUtil
import unnamed.DatePickerDialog
import unnamed.DialogButtonListener
import unnamed.EventReporter
import unnamed.FloatParser
import unnamed.HouseTypeDialog
import unnamed.OrderCheckApi
import unnamed.OrderRouter
import unnamed.StringUtils3

/**
 * Passes itself to BookingPresenterImpl as the contract, so the presenter's results come back
 * through the overridden show methods below. Each of these returns early when the activity is
 * finishing, except showBookingResult and showMessage.
 */
class CompanyBookingActivity : CopyOfBaseActivity(), CompanyBookingContract {
    /**
     * Created on the first showBookingParams that carries decorate_types. Later parameter loads
     * only swap its list.
     */
    private var decorateAdapter: CompanyBookingTagAdapter? = null
    /**
     * Holds the recommended shops. onDeliverChanged clears it, and showRecommendResult fills it
     * again.
     */
    private var companyAdapter: BookingAdapter? = null
    /**
     * Stays empty unless the intent carries a non-empty extra. It is forwarded to the order check,
     * the booking call, phone verification and the company list page.
     */
    private var orderSourceName = ""//订单来源
    /**
     * Null until showRecommendResult runs, and set back to null by every delivery change, so
     * validateForm refuses to submit until a fresh recommendation has arrived. Its shop_list is
     * the source of getIntentionCompanyIds.
     */
    private var recommendResult: CompanyBookingRecommendResult? = null
    /**
     * Comes from the intent extra "structure_type" when there is no search result, otherwise from
     * AppPrefs. An empty instance is created on the first decorate type click or house type
     * selection.
     */
    private var structure: CompanyBookingStructure? = null //房屋户型结构
    private var decorateType: CompanyBookingParams.DecorateType? = null //装修类型
    /**
     * Only assigned here, so every booking, check and verification bundle sends "0".
     */
    private var packageConfig = "0" //套餐配置
    /**
     * Replaced in parseIntent by the intent extra, or by "" when it is missing.
     * updateCompanyInfoLayout empties it when orders are full. An empty value means no designated
     * company.
     */
    private var companyId = "0" //公司ID
    /**
     * Encodes the delivery radio group: "" when nothing is checked, "1" for rb_no_deliver, and "0"
     * for any other checked id. It decides which date picker applies and gates both the
     * recommendation request and validation.
     */
    private var hasRoomCheck = ""
    /**
     * Set only from the intent. The reset dialogs copy the current area and structure into it
     * before opening the company list.
     */
    private var searchResult: CompanySearchBean? = null //搜索数据
    /**
     * Result of the latest order check. It is null before the first check and after a failed one,
     * which makes submitBooking run the check again instead of submitting.
     */
    private var checkOrder: CheckOrder? = null //订单检测
    /**
     * Re-entry guard for submission. submitBooking sets it and disables the button.
     * showBookingResult, showMessage and the negative order check paths clear it again.
     */
    private var isSubmit = false

    private val requestCode = 10009
    private val areaRequestCode = 300

    private var area: AreaBean? = null //小区信息
    private var bookingParams: CompanyBookingParams? = null //预约参数
    private var measureTime = "" //量房时间
    private var foremanMeasuring = 0 // 是否工长量房 1：是，0：否
    /**
     * Rebuilt on every showOrderDialog call so it uses the latest CheckOrder text and type.
     */
    private var orderDialog: ConfirmDialog? = null
    private var areaDialog: AreaSelectDialog? = null
    private var houseTypeDialog: HouseTypeDialog? = null //户型Dialog
    private var measureTimeDialog: DateTimePicker? = null
    private var dateDialog: DatePickerDialog? = null
    /**
     * Built on the first showResetStructureDialog call and reused afterwards.
     */
    private var resetStructureDialog: ConfirmDialog? = null
    /**
     * Kept only so onDestroy can dismiss the dialog that showCancelDialog last created.
     */
    private var cancelConfirmDialog: ConfirmDialog? = null

    /**
     * Rebuilt by each showResetAreaDialog call.
     */
    private var resetAreaDialog: ConfirmDialog? = null //更换小区
    /**
     * Overwritten in parseIntent by the intent extra, which defaults to 0, and exposed through
     * orderId.
     */
    private var companyOrderPath = 1

    /**
     * Both preferred ids stay empty in this class and are sent as the first two arguments of the
     * initial fetchBookingParams.
     */
    private var preferredCompanyId = ""
    private var preferredShopIds = ""
    /**
     * Built during construction with this activity as its contract, so it exists before initWidget
     * issues the first request.
     */
    val presenter: BookingPresenter = BookingPresenterImpl(this)
    override fun getLayoutId(): Int = R.layout.activity_company_booking


    /**
     * Contract property that gives the path number as text, so a path of 2 yields "2".
     */
    override val orderId: String get() {
        return companyOrderPath.toString()
    }

    override fun initView() {
        super.initView()
        // Back in the action bar leaves at once, after saving the draft, only when the name is
        // blank and no area is chosen. Otherwise it asks through showCancelDialog, the same rule
        // that onKeyDown applies to the hardware key.
        common_action_bar.setLeftImgBtnWithListener(R.drawable.back, object : DialogButtonListener(pageName, "back") {
            override fun handleClick(view: View?) {
                var name = ed_name.text
                if ((name == null || name.isBlank()) && area == null) {
                    saveBookingPrefs()
                    finish()
                } else {
                    showCancelDialog()
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // The source name is replaced only by a non-empty extra, so a missing extra keeps the
        // default empty string.
        if (!StringUtils3.isEmpty(intent?.getStringExtra("order_source_name"))) {
            orderSourceName = intent?.getStringExtra("order_source_name") ?: "company_detail"
        }
        companyId = intent?.getStringExtra("company_id")?:""
        companyOrderPath = intent?.getIntExtra("company_order_path", 0) ?: 0
        // Initial value only. showBookingParams replaces it with the server's checkFull() result.
        orderFull = intent?.getBooleanExtra("company_order_full", false) ?: false

        if (intent?.getSerializableExtra("param_search_result") != null) {
            searchResult = intent.getSerializableExtra("param_search_result") as? CompanySearchBean
        } else {
            val structObj = intent?.getSerializableExtra("structure_type") as? CompanyBookingStructure
            structObj?.let {
                structure = it
            }
        }
        // Restores the saved name and puts the cursor after its last character.
        val name = AppPrefs.getInstance().getStringOrDefault("company_booking_name", "")
        if (!StringUtils3.isEmpty(name)) {
            ed_name.setText(name)
            ed_name.setSelection(name.length)
        }
        // Restores the saved area and shows it as site name, " • ", area name. For example, site
        // "A" and area "B" give "A • B".
        area = AppPrefs.getInstance().getCompanyBookingArea()
        if (area != null) {
            tv_address.text = ZxsqApplication.getInstance().getSiteInfo().site_name + " • " + (area?.name ?: "")
        }

        // 设置装修类型
        decorateType = AppPrefs.getInstance().getCompanyBookingDecorate()
        // A structure from the intent wins over the saved one. The saved one fills in only when
        // none came in.
        structure = structure ?: AppPrefs.getInstance().getCompanyBookingStructure()

        hasRoomCheck = AppPrefs.getInstance().getStringOrDefault("company_booking_has_room4", "")
        // Restores the last delivery answer: "" clears the group, "1" checks 已交房, any
        // other value checks 未交房.
        rg_deliver.check(when (hasRoomCheck) {
            "" -> -1
            "1" -> R.id.rb_no_deliver
            else -> R.id.rb_is_deliver
        })
    }


    /**
     * Shows the designated company card when a company id exists and orders are not full, and
     * otherwise shows the tips text. When orders are full it also empties companyId and shop_info,
     * so the area and structure checks against the company's service lists no longer apply and the
     * booking goes out without a company id.
     */
    private fun updateCompanyInfoLayout() {
        if (!StringUtils3.isEmpty(companyId) && !orderFull) {
            tv_company_booking_tips.visibility = View.GONE
            in_company_info_layout.visibility = View.VISIBLE
        } else {
            if (orderFull) {
                companyId = ""
                bookingParams?.shop_info = null
            }
            tv_company_booking_tips.visibility = View.VISIBLE
            in_company_info_layout.visibility = View.GONE
        }
    }

    /**
     * Wires the listeners, shows the loading state and starts the parameter request. For a
     * logged-in user it also starts an early order check.
     */
    override fun initWidget() {
        super.initWidget()
        JpushReceiver.playPushSound(this, "open_booking")
        ed_name.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                EventReporter.getInstance().reportEvent(pageName, "clickName")
            }
            super@CompanyBookingActivity.onTouchEvent(event)
        }
        tv_address.setOnClickListener(object : DialogButtonListener(pageName, "selectHouseClick") {
            override fun handleClick(view: View?) {
                // The area picker needs bookingParams, because its list comes from
                // bookingParams.area, so taps before the parameters load do nothing.
                if (bookingParams != null) {
                    hideKeyboard()
                    showSelectAreaDialog()
                }
            }
        })
        // Changing the decoration type resets the answers that depend on it. Choosing the type
        // that is already selected, compared by key, does nothing.
        decoration_type_list.setOnItemClickListener { parent, view, position, id ->
            if (structure == null) {
                structure = CompanyBookingStructure()
            }
            val type = parent.adapter.getItem(position) as? CompanyBookingParams.DecorateType
            if (type?.key != decorateType?.key) {
                EventReporter.getInstance().reportEvent(pageName, "houseTypeClick")
                decorateType = type
                // For type "1" the delivery answer is cleared with the listener detached, so
                // onDeliverChanged(-1) runs exactly once and sets hasRoomCheck to "". The house
                // type row appears, and the picker opens at once when no house type text is set
                // yet.
                if (type?.key == "1") {
                    rg_deliver.setOnCheckedChangeListener(null)
                    rg_deliver.clearCheck()
                    onDeliverChanged(-1)
                    rg_deliver.setOnCheckedChangeListener(radioListener)

                    ll_room_type_line.visibility = View.VISIBLE
                    ll_room_type_layout.visibility = View.VISIBLE
                    if (tv_room_type.text == null || tv_room_type.text.isEmpty()) {
                        showHouseTypeDialog()//选择户型
                    }
                } else {
                    // For other types the dialog's selections are emptied and copied into
                    // structure, so every structure field becomes "". Since structureTypeValue is
                    // then not "1", the label formats to "" + "" + "", which is an empty string.
                    houseTypeDialog?.structure = ""
                    houseTypeDialog?.structureValue = ""
                    houseTypeDialog?.room = ""
                    houseTypeDialog?.roomValue = ""
                    houseTypeDialog?.hall = ""
                    houseTypeDialog?.hallValue = ""
                    structure?.structureType = houseTypeDialog?.structure ?: ""
                    structure?.structureTypeValue = houseTypeDialog?.structureValue ?: ""
                    structure?.roomType = houseTypeDialog?.room ?: ""
                    structure?.roomTypeValue = houseTypeDialog?.roomValue ?: ""
                    structure?.hallType = houseTypeDialog?.hall ?: ""
                    structure?.hallTypeValue = houseTypeDialog?.hallValue ?: ""

                    tv_room_type.text = "%s%s%s".format(if (structure?.structureTypeValue == "1") "" else structure?.structureType, structure?.roomType, structure?.hallType)
                    // Refreshes the dialog's tags to match the cleared selection. When the dialog
                    // was never created, these calls are skipped through the null-safe operator.
                    houseTypeDialog?.populateRoomTags()
                    houseTypeDialog?.populateHallTags()
                    ll_room_type_line.visibility = View.GONE
                    ll_room_type_layout.visibility = View.GONE

                    v_deliver_line.visibility = View.GONE
                    rl_deliver.visibility = View.GONE
                    // For any type other than "1" the delivery question is hidden and forced to
                    // 已交房. The listener is off so onDeliverChanged runs exactly once,
                    // through the explicit call below.
                    rg_deliver.setOnCheckedChangeListener(null)
                    rg_deliver.check(R.id.rb_no_deliver)
                    onDeliverChanged(R.id.rb_no_deliver)
                    rg_deliver.setOnCheckedChangeListener(radioListener)

                }

                // Marks only the item whose key matches the chosen type as selected, then redraws
                // the tag list.
                decorateAdapter?.getDecorateTypes()?.iterator()?.forEach {
                    it.isSelect = it.key == type?.key
                }
                decorateAdapter?.notifyDataSetChanged()
            }
        }
        ll_room_type_layout.setOnClickListener(object : DialogButtonListener(pageName, "roomTypeClick") {
            override fun handleClick(v: View) {
                showHouseTypeDialog()
            }
        })
        // Installed here, after the checks that parseIntent made, so those restorations do not
        // trigger onDeliverChanged.
        rg_deliver.setOnCheckedChangeListener(radioListener)
        btn_submit.setOnClickListener(object : DialogButtonListener(pageName, "bookingOrder") {
            override fun handleClick(view: View?) {
                // validateForm shows a toast for the first failing field and stops, so submitOrder
                // runs only on a complete form.
                if (validateForm()) {
                    EventReporter.getInstance().reportEvent(pageName, "bookingOrderFull")
                    submitOrder()//下单
                }
            }
        })
        rl_measure_time_layout.setOnClickListener {
            EventReporter.getInstance().reportEvent(pageName, "measureTimeSelectClick")
            // hasRoomCheck "0" opens the delivery date picker and "1" opens the measuring time
            // picker. With "" no branch matches and nothing opens.
            when (hasRoomCheck) {
                "0" -> showDateDialog("预计交房时间")
                "1" -> showMeasureTimeDialog()

            }
        }
        tv_group_buy_sign.setOnClickListener { }
        companyAdapter = BookingAdapter(this)
        lv_company_recommend.adapter = companyAdapter
        // The loading state stays until showBookingParams hides it or setDialogMessageForPage
        // replaces it with an error.
        data_loading_layout.showLoading()
        presenter.fetchBookingParams(if (StringUtils3.isEmpty(preferredCompanyId)) "" else preferredCompanyId,
                if (StringUtils3.isEmpty(preferredShopIds)) "" else preferredShopIds,
                companyId, ZxsqApplication.getInstance().getSiteInfo().site_id?:"")
        // This early check runs while isSubmit is false, so its success path only caches
        // checkOrder or, when can_order is not "1", shows the order dialog straight away.
        if (ZxsqApplication.getInstance().isLogged && !ZxsqApplication.getInstance().isOtherLogin) {
            checkOrderAndSubmit()
        }
    }

    /**
     * A property initializer, so it already exists when initWidget and the decorate type handlers
     * attach it.
     */
    private val radioListener = object : BaseRadioCheckedListener(pageName, "houseHasCheck") {
        override fun handleCheckedChange(group: RadioGroup?, checkedId: Int) {
            onDeliverChanged(checkedId)
        }
    }

    /**
     * Resets everything that depends on the delivery answer. It clears the date, drops the old
     * recommendation and hides its views, then asks again. For example, checking rb_no_deliver
     * while show_measuring_time is "1" sets hasRoomCheck to "1" with an empty measureTime, so
     * requestRecommendation stops at its date gate and the list stays hidden until a time is
     * picked.
     */
    fun onDeliverChanged(checkedId: Int) {
        hasRoomCheck = when (checkedId) {
            -1 -> ""
            R.id.rb_no_deliver -> "1"
            else -> "0"
        }
        updateMeasureTimeLayout(false)
        recommendResult = null
        companyAdapter?.clearItems()
        tv_group_buy_sign.visibility = View.GONE
        tv_company_count_recommend.visibility = View.GONE
        v_company_recommend_line.visibility = View.GONE
        lv_company_recommend.visibility = View.GONE
        v_company_recommend_bottom_line.visibility = View.GONE
        requestRecommendation()
    }

    /*更新量房时间布局*/
    private fun updateMeasureTimeLayout(showPicker: Boolean) {
        foremanMeasuring = 0
        measureTime = ""
        // Both the string and the radio group must show an answer. After the type "1" reset both
        // are empty, so the row hides.
        if ("" != hasRoomCheck && rg_deliver.checkedRadioButtonId != -1) {
            //只需要上门量房时间
            if ("1" == hasRoomCheck && "1" == bookingParams?.show_measuring_time) {
                v_measure_time_line.visibility = View.VISIBLE
                rl_measure_time_layout.visibility = View.VISIBLE
                fl_measure_notice_layout.visibility = View.VISIBLE
                tv_measure_time_text_tag.text = "上门量房时间："
                tv_measure_time_text.hint = if (bookingParams?.measure_txt.isNullOrEmpty()) "设置量房时间，免费定制多套设计" else bookingParams?.measure_txt
                tv_measure_time_text.text = ""
                if (showPicker) {
                    showMeasureTimeDialog()
                }
            } else if ("0" == hasRoomCheck && "1" == bookingParams?.show_deliver_time) { //只需要预计交房时间
                v_measure_time_line.visibility = View.VISIBLE
                rl_measure_time_layout.visibility = View.VISIBLE
                fl_measure_notice_layout.visibility = View.GONE
                tv_measure_time_text_tag.text = "预计交房时间："
                tv_measure_time_text.hint = if (bookingParams?.deliver_txt.isNullOrEmpty()) "设置交房时间，为您免费专业验房" else bookingParams?.deliver_txt
                tv_measure_time_text.text = ""
                if (showPicker) {
                    showDateDialog("预计交房时间")
                }
            } else {
                v_measure_time_line.visibility = View.GONE
                rl_measure_time_layout.visibility = View.GONE
            }
        } else {
            v_measure_time_line.visibility = View.GONE
            rl_measure_time_layout.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showMeasureTimeDialog() {
        if (measureTimeDialog == null) {
            measureTimeDialog = DateTimePicker(this)
            measureTimeDialog?.setOnSelectListener(object : DateTimePicker.OnSelectListener {
                override fun onSelect(isForeman: Boolean, content: String) {
                    measureTime = content
                    foremanMeasuring = if (isForeman) 1 else 0
                    // With the foreman option the field shows a fixed text, while measureTime
                    // still receives the picker's content.
                    tv_measure_time_text.text = if (isForeman) "与装修公司沟通量房时间" else content
                    val activeBean = ZxsqApplication.getInstance().groupBuyActive
                    // The group buy sign depends on the application's groupBuyActive. The amount
                    // goes inside braces in the text passed to setSpanText.
                    if (activeBean.group_buy_opened == 1) {
                        tv_group_buy_sign.visibility = View.VISIBLE
                        if (!StringUtils3.isEmpty(activeBean.group_buy_back_amount)) {
                            tv_group_buy_sign.setSpanText("量房成功返现{" + activeBean.group_buy_back_amount + "元}打车费，微信当天提现")
                        }
                    } else {
                        tv_group_buy_sign.visibility = View.GONE
                    }
                    fl_measure_notice_layout.visibility = View.GONE
                    requestRecommendation()
                }
            })
        }
        // Preselects the previous choice each time, so reopening shows what was picked before.
        measureTimeDialog?.setSelection(foremanMeasuring == 1, measureTime)
        measureTimeDialog?.show()
    }

    /**
     * The dialog object is reused, but the confirm listener and the start date are set again on
     * every call. The start year is the current year.
     */
    private fun showDateDialog(title: String) {
        if (dateDialog == null) {
            dateDialog = DatePickerDialog(this)
        }
        dateDialog?.setStartYear(Calendar.getInstance().get(Calendar.YEAR))
        dateDialog?.setOnSureClickListener(View.OnClickListener {
            val mSelectDate = DateUtil.convertDateFormat(dateDialog?.selectedDate, "yyyy年MM月dd日", "yyyy-MM-dd")
            // The selection, tomorrow and the date from getDateAfterDays(180) are turned into
            // timestamps with Long.decode. A selection before tomorrow's timestamp or after the
            // 180-day one shows a toast and keeps the dialog open.
            val selTimestamp = java.lang.Long.decode(DateUtil.dateToTimestampCN(dateDialog?.selectedDate))
            val nextDayTimestamp = java.lang.Long.decode(DateUtil.dateToTimestamp(DateUtil.addDaysFormatted(DateUtil.getToday(), "yyyy-MM-dd",
                    1)))
            val sixMonthTimestamp = java.lang.Long.decode(DateUtil.dateToTimestampCN(DateUtil.getDateAfterDays(180)))
            if (selTimestamp < nextDayTimestamp) {
                showToastIfNotEmpty("请选择明天及以后的日期")
            } else if (selTimestamp > sixMonthTimestamp) {
                showToastIfNotEmpty("请选择180天以内的日期")
            } else {
                // Only an accepted date is stored, in yyyy-MM-dd form. It is the value that
                // submission and verification send as measure_time.
                measureTime = mSelectDate
                tv_measure_time_text.text = mSelectDate
                dateDialog?.dismiss()
                requestRecommendation()
            }
        })
        // The initial date is today plus one day as "yyyy-MM-dd", split into three numbers. The
        // month is lowered by one before setDate, so "03" becomes 2.
        val date = DateUtil.addDaysFormatted(DateUtil.getToday(), "yyyy-MM-dd", 1)
        val listDateTmp = date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        dateDialog?.setTitle("请选择" + title)
        dateDialog?.setDate(Integer.parseInt(listDateTmp[0]), Integer.parseInt(listDateTmp[1])
                - 1, Integer.parseInt(listDateTmp[2]))
        dateDialog?.show()
    }


    @SuppressLint("SetTextI18n")
    override fun showBookingParams(result: CompanyBookingParams) {
        if (isFinishing) return
        data_loading_layout.hide()
        orderFull = result.checkFull()
        bookingParams = result
        updateCompanyInfoLayout()
        tv_company_booking_tips.text = result.top_txt
        btn_submit.text = result.button
        // Falls back to the default title when txt_title is empty, which matches the title that
        // setDialogMessageForPage uses.
        if (result.txt_title.isEmpty()) {
            common_action_bar.setActionBarTitle("免费咨询底价")
        } else {
            common_action_bar.setActionBarTitle(result.txt_title)
        }
        if (!StringUtils3.isEmpty(result.assist_measure_txt)) {
            tv_measure_notice.text = result.assist_measure_txt
        }
        val shopInfo = result.shop_info
        if (shopInfo != null) {
            // Adds a size suffix for a 60 dp square in pixels. For example, a density of 3.0
            // requests 180 by 180.
            val imgurl = shopInfo.logo_img + ImageLoadOptions.qiniuSizeSuffix(
                    (60 * ZxsqApplication.getInstance().application.resources.displayMetrics.density).toInt(),
                    (60 * ZxsqApplication.getInstance().application.resources.displayMetrics.density).toInt())
            GlideUtils.loadImage(company_booking_img, this, imgurl)
            company_booking_name.text = shopInfo.short_name ?: ""
            company_booking_tag.setBackgroundResource(R.drawable.shape_round_ff5e5e_2dp)
            company_booking_tag.text = "指定公司"
            // The rating comes from FloatParser.parseAdjusted applied to public_praise, or 3 when
            // there is no praise value. The text beside it shows the raw value followed by 分.
            company_booking_score.setRating(shopInfo.public_praise?.let { FloatParser.parseAdjusted(it, 0.3f, 0.9f, 0.5f) } ?: 3F)
            company_booking_price.text = shopInfo.public_praise?.let { "${it}分" } ?: ""
            // The measuring badge needs both a non-empty title and a non-zero active_measureing.
            if (!StringUtils3.isEmpty(shopInfo.active_measureing_title) && shopInfo.active_measureing != 0) {
                company_booking_measure.visibility = View.VISIBLE
                company_booking_measure.text = shopInfo.active_measureing_title
            } else {
                company_booking_measure.visibility = View.GONE
            }
            if (StringUtils3.isEmpty(shopInfo.shop_area ?: "")) {
                company_booking_location.visibility = View.GONE
            } else {
                company_booking_location.text = "%s".format(shopInfo.shop_area ?: "")
            }

        }
        updateDecorateTypeLayout()
        // Drops a restored area that the designated company does not serve. A match is the area id
        // itself or "0" in service_area, and an area id of "0" never matches. For example, id "12"
        // with ["5","0"] is kept, with ["5"] it is cleared, and id "0" is always cleared.
        if (area != null) {
            if (bookingParams?.shop_info != null) {
                val choiceArea: String? = bookingParams?.shop_info?.service_area?.firstOrNull { (area?.id ?: "0") != "0" && (it == area?.id || it == "0") }
                if (choiceArea == null) {
                    area = null
                    tv_address.text = ""
                }
            }
        }
        // Reapplies the date row, because the show flags may have changed with the new parameters.
        updateMeasureTimeLayout(false)
    }

    /**
     * Shows the load error in place of the form. Reload calls fetchBookingParams again with the
     * current location's latitude and longitude as the first two arguments.
     */
    override fun setDialogMessageForPage(error: String) {
        if (isFinishing) return
        common_action_bar.setActionBarTitle("免费咨询底价")
        data_loading_layout.showErrorText(error)
        data_loading_layout.setOnReloadClickListener {
            data_loading_layout.showLoading()
            val latLng = ZxsqApplication.getInstance().getLocationLatLng(false)
            val locationLatitude = latLng.latitude.toString()
            val locationLongitude = latLng.longitude.toString()
            presenter.fetchBookingParams(locationLatitude, locationLongitude, companyId, ZxsqApplication.getInstance().getSiteInfo().site_id?:"")
        }
    }

    /**
     * Stores the recommendation, which validateForm and getIntentionCompanyIds depend on.
     */
    override fun showRecommendResult(result: CompanyBookingRecommendResult) {
        if (isFinishing) return
        recommendResult = result
        // When is_matching() is 1, the area becomes the server's order area. Any other value
        // offers the reset area dialog built from that same server area.
        if (recommendResult != null && recommendResult?.is_matching() == 1) {
            area = AreaBean(recommendResult?.order_area_name ?: "", recommendResult?.order_area_id ?: "")
        } else {
            showResetAreaDialog(AreaBean(recommendResult?.order_area_name ?: "",
                    recommendResult?.order_area_id ?: ""), "您所选择的区域，暂不提供服务！点击智能匹配，让惠装重新为您匹配可服务的公司")
        }
        // The header text prefers a non-empty allot_txt from the parameters over the result's
        // shop_tips. An empty list hides the whole recommendation block.
        if (result.shop_list.size > 0) {
            tv_company_count_recommend.visibility = View.VISIBLE
            if (bookingParams?.allot_txt != null && (bookingParams?.allot_txt?.length ?: 0) > 0) {
                tv_company_count_recommend.text = bookingParams?.allot_txt
            } else {
                tv_company_count_recommend.text = result.shop_tips
            }
            v_company_recommend_line.visibility = View.VISIBLE
            lv_company_recommend.visibility = View.VISIBLE
            v_company_recommend_bottom_line.visibility = View.VISIBLE
            companyAdapter?.setItems(result.shop_list)
        } else {
            tv_company_count_recommend.visibility = View.GONE
            v_company_recommend_line.visibility = View.GONE
            lv_company_recommend.visibility = View.GONE
            v_company_recommend_bottom_line.visibility = View.GONE
        }
    }

    /**
     * Hides the recommendation block but leaves recommendResult as it was.
     */
    override fun showWarning(msg: String) {
        if (isFinishing) return
        tv_company_count_recommend.visibility = View.GONE
        v_company_recommend_line.visibility = View.GONE
        lv_company_recommend.visibility = View.GONE
        v_company_recommend_bottom_line.visibility = View.GONE
    }

    /**
     * Undoes the submitting state and sends the two refresh broadcasts. The result type "1" or "2"
     * selects the sound key.
     */
    override fun showBookingResult(result: CompanyBookingResult) {
        dismissLoadingDialog()
        btn_submit.isEnabled = true
        isSubmit = false
        BroadcastHelper.sendBroadcast(this, "action_order_refresh")
        BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail")
        showToastIfNotEmpty("恭喜您，下单成功！")
        if (result.type == "1") {
            JpushReceiver.playPushSound(this, "qi_fang_yuyue_success")
        } else if (result.type == "2") {
            JpushReceiver.playPushSound(this, "xian_fang_yuyue_success")
        }
        //关闭相关页面
        ActivityStack.getInstance().finishAllOfClasses(DiaryDetailActivityV2::class.java,
                DecorateImgListActivity::class.java,
                EffctImgBrowseActivity::class.java,
                CompanyProductDetailActivity::class.java,
                CompanyDetailActivity::class.java,
                CompanyListActivity::class.java,
                CompanySearchListActivity::class.java,
                WebArticleDetailActivity::class.java,
                CompanyListRecommendActivity::class.java,
                CompanyBookingRecommendActivity::class.java,
                CompanyPackageDetailActivity::class.java)
        OrderRouter.openCompanyBookingResult(this, result,
                if (ZxsqApplication.getInstance().siteInfo == null) "0" else ZxsqApplication.getInstance().siteInfo.site_id, true)

    }

    /**
     * Failure path of the booking call. It closes the loading dialog, shows the message and
     * unlocks the button so the user can retry.
     */
    override fun showMessage(msg: String) {
        dismissLoadingDialog()
        showToastIfNotEmpty(msg)
        btn_submit.isEnabled = true
        isSubmit = false
    }

    /**
     * Checks the fields in a fixed order and toasts only the first failure. The order is name,
     * area, type, house structure for type "1", room and hall, designated company structure,
     * delivery answer, date, recommendation, and service area.
     */
    private fun validateForm(): Boolean {
        if (StringUtils3.isEmptyText(ed_name.text.trim())) {
            showToastIfNotEmpty("请填写您的称呼")
            return false
        }
        if (StringUtils3.isEmptyText(tv_address.text) || area == null) {
            showToastIfNotEmpty("请选择小区所在区域")
            return false
        }
        if (decorateType == null) {
            showToastIfNotEmpty("请选择装修类型")
            return false
        }

        //装修户型
        if (decorateType?.key == "1") {
            // Type "1" needs a structure with a non-empty structureType. Other types skip every
            // structure check.
            if (structure == null) {
                showToastIfNotEmpty("请选择房型（户型）")
                return false
            } else if (structure?.structureType.isNullOrEmpty()) {
                showToastIfNotEmpty("请选择房型（户型）")
                return false
            }
        }

        // When structureTypeValue is "1", room and hall must also be set. Any other structure
        // value needs structureType alone.
        if (decorateType?.key == "1" && structure?.structureTypeValue == "1") {
            if (structure?.roomType.isNullOrEmpty()) {
                showToastIfNotEmpty("请选择房屋户型")
                return false
            } else if (structure?.hallType.isNullOrEmpty()) {
                showToastIfNotEmpty("请选择房屋户型")
                return false
            }
        }


        // With a designated company, its service_structure must contain the chosen
        // structureTypeValue. For example, value "2" against ["1","3"] opens the reset structure
        // dialog and stops validation.
        if (decorateType?.key == "1" && structure?.structureType != null && bookingParams?.shop_info != null) {
            val structNum = structure?.structureTypeValue ?: "0"
            val choiceStruct = bookingParams?.shop_info?.service_structure?.firstOrNull { it == structNum }
            if (choiceStruct == null) {
                showResetStructureDialog(structure ?: CompanyBookingStructure())
                return false
            }
        }
        if ("" == hasRoomCheck || rg_deliver.checkedRadioButtonId == -1) {
            showToastIfNotEmpty("请选择是否交房")
            return false
        }

        // A date is required only when the server flag that matches the answer is "1". Picking the
        // foreman option also passes, because it sets foremanMeasuring to 1.
        if ((("1" == hasRoomCheck && "1" == bookingParams?.show_measuring_time) || ("0" == hasRoomCheck && "1" == bookingParams?.show_deliver_time)) && StringUtils3.isEmpty(measureTime) && foremanMeasuring == 0) {
            showToastIfNotEmpty(if ("1" == hasRoomCheck) "请选择上门量房时间" else "请选择预计交房时间")
            return false
        }
        // Null here means no recommendation has arrived since the last delivery change.
        if (recommendResult == null) {
            showToastIfNotEmpty("未获取到推荐公司配置信息")
            return false
        }
        // Any in_area other than 1 blocks booking, including 0 and missing values.
        if (recommendResult?.in_area != 1) {
            showToastIfNotEmpty("您家小区暂时不在可服务范围内，暂时不能下单。")
            return false
        }

        return true
    }

    private fun submitOrder() {
        // Guests and users with isOtherLogin go to phone verification with the form state instead
        // of booking here.
        if (!ZxsqApplication.getInstance().isLogged || ZxsqApplication.getInstance().isOtherLogin) {
            openVerifyPhone()
            return
        }
        showLoadingDialog("正在下单，请稍后...")
        submitBooking()
    }

    /**
     * Packs the whole form into the bundle for OrderCompanyNotLoginVerifyPhoneActivity. The
     * intention ids come from the current recommendation, and the site id is "0" when siteInfo is
     * null.
     */
    private fun openVerifyPhone() {
        val bundle = Bundle().apply {
            putString("order_package_config", packageConfig)
            putString("is_water", "0")
            putString("name", ed_name.text.trim().toString())
            putSerializable("addr", area)
            putSerializable("decorate_type", decorateType)
            putSerializable("structure_type", structure)
            putString("check_type", hasRoomCheck)
            putString("order_source_name", orderSourceName)
            putString("order_company_id", companyId)
            putString("order_intention_company_id", getIntentionCompanyIds())
            putString("site_id", if (ZxsqApplication.getInstance().siteInfo == null) "0" else ZxsqApplication.getInstance().siteInfo.site_id)
            putString("measure_time", measureTime)
            putInt("is_foreman_measuring", foremanMeasuring)
        }
        PageNavigator.startActivity(this, OrderCompanyNotLoginVerifyPhoneActivity::class.java, bundle, -1, -1, false)
    }

    /**
     * Sends the order check with the user's mobile, the trimmed name, the delivery answer, the
     * company id and the intention ids. The callback either caches the result or, when a
     * submission is pending through isSubmit, completes it.
     */
    private fun checkOrderAndSubmit() {
        OrderCheckApi.getInstance().submitOrderCheck(
                ZxsqApplication.getInstance().getUser().mobile ?: "",
                "0",
                if (StringUtils3.isEmpty(orderSourceName)) "" else orderSourceName,
                ed_name.text.trim().toString(),
                "",
                "",
                "",
                "",
                "0",
                hasRoomCheck,
                "2",
                companyId,
                getIntentionCompanyIds(),
                object : ApiCallback<BaseResponse<CheckOrder>>() {
                    override fun onSuccess(response: BaseResponse<CheckOrder>) {
                        checkOrder = response.data
                        // Null data counts as allowed. Only a non-null result whose can_order is
                        // not "1" blocks, cancels any pending submission and shows the order
                        // dialog.
                        if (checkOrder != null && checkOrder?.can_order != "1") {
                            if (isSubmit) {
                                dismissLoadingDialog()
                                isSubmit = false
                                btn_submit.isEnabled = true
                            }
                            showOrderDialog()
                        } else {
                            // When the check was started at screen start, isSubmit is false, so
                            // nothing is booked and the result is only cached.
                            if (isSubmit) {
                                presenter.submitBooking(ZxsqApplication.getInstance().user.mobile,
                                        ZxsqApplication.getInstance().siteInfo.site_id?:"0", "5",
                                        "", "", "", "", orderSourceName,
                                        ed_name.text.toString(),
                                        companyId,
                                        getIntentionCompanyIds(),
                                        hasRoomCheck,
                                        decorateType?.key ?: "0", structure?.structureTypeValue
                                        ?: "0",
                                        structure?.roomTypeValue ?: "", structure?.hallTypeValue ?: "", packageConfig, area?.id ?: "",
                                        measureTime, foremanMeasuring.toString()
                                )
                            }
                        }
                    }

                    override fun onFailure(code: Int, response: BaseResponse<CheckOrder>) {
                        // Failure and error both clear the cache, so the next submit runs the
                        // check again, and both release a pending submission.
                        checkOrder = null
                        if (isSubmit) {
                            dismissLoadingDialog()
                            isSubmit = false
                            btn_submit.isEnabled = true
                        }
                        showToastIfNotEmpty(response.msg)
                    }

                    override fun onError(t: Throwable) {
                        checkOrder = null
                        if (isSubmit) {
                            dismissLoadingDialog()
                            isSubmit = false
                            btn_submit.isEnabled = true
                        }
                        showToastIfNotEmpty(t.message)
                    }

                }
        )
    }

    /**
     * Sets the guard, then takes one of three paths. Without a cached check it runs
     * checkOrderAndSubmit, whose callback books. A cached check with can_order not "1" shows the
     * order dialog. Otherwise it books directly.
     */
    private fun submitBooking() {
        if (isSubmit) {
            return
        }
        isSubmit = true
        btn_submit.isEnabled = false
        if (checkOrder == null) {
            checkOrderAndSubmit()
            return
        }
        if (checkOrder?.can_order != "1") {
            if (isSubmit) {
                dismissLoadingDialog()
                isSubmit = false
                btn_submit.isEnabled = true
            }
            showOrderDialog()
            return
        }
        // Arguments: mobile, site id ("0" if null), "5", four empty strings, source, name, company
        // id, intention ids, delivery answer, type key, the structure, room and hall values,
        // package config, area id, date and the foreman flag.
        presenter.submitBooking(ZxsqApplication.getInstance().user.mobile,
                ZxsqApplication.getInstance().siteInfo.site_id?:"0", "5",
                "", "", "", "", orderSourceName,
                ed_name.text.toString(),
                companyId,
                getIntentionCompanyIds(),
                hasRoomCheck,
                decorateType?.key ?: "0", structure?.structureTypeValue ?: "0",
                structure?.roomTypeValue ?: "", structure?.hallTypeValue ?: "", packageConfig,
                area?.id ?: "", measureTime, foremanMeasuring.toString()
        )
    }

    /**
     * On the first load with decorate_types it creates the adapter and restores the layout for the
     * saved type. Later loads only replace the list and do not reapply the selection.
     */
    private fun updateDecorateTypeLayout() {
        if (bookingParams?.decorate_types == null) {
            return
        }
        if (decorateAdapter == null) {
            decorateAdapter = CompanyBookingTagAdapter(bookingParams?.decorate_types)
            if (decorateType != null) {
                decorateAdapter?.getDecorateTypes()?.iterator()?.forEach {
                    it.isSelect = it.key == decorateType?.key ?: ""
                }
                // Restores the layout for the saved decorate type. Type "1" shows the house-type
                // row, and the delivery row only once a structure value exists. Other types force
                // 已交房 as in the item click handler.
                if (decorateType?.key ?: "" == "1") {
                    ll_room_type_line.visibility = View.VISIBLE
                    ll_room_type_layout.visibility = View.VISIBLE
                    tv_room_type.text = "%s%s%s".format(if (structure?.structureTypeValue == "1") "" else structure?.structureType,
                            structure?.roomType, structure?.hallType)
                    // A recommendation is requested only when a structure value exists.
                    // requestRecommendation still returns early until the other fields are ready.
                    if (!structure?.structureTypeValue.isNullOrEmpty()) {
                        v_deliver_line.visibility = View.VISIBLE
                        rl_deliver.visibility = View.VISIBLE
                        requestRecommendation()
                    }
                } else {
                    v_deliver_line.visibility = View.GONE
                    rl_deliver.visibility = View.GONE
                    rg_deliver.setOnCheckedChangeListener(null)
                    rg_deliver.check(R.id.rb_no_deliver)
                    onDeliverChanged(R.id.rb_no_deliver)
                    rg_deliver.setOnCheckedChangeListener(radioListener)
                }
            }
            decoration_type_list.adapter = decorateAdapter
        } else {
            decorateAdapter?.setDecorateTypes(bookingParams?.decorate_types)
        }
    }


    /**
     * The dialog is built once. Its listener copies the structure from the callback arguments but
     * room and hall from the dialog's own properties, then shows the delivery row and asks for
     * recommendations.
     */
    fun showHouseTypeDialog() {
        if (houseTypeDialog == null) {
            houseTypeDialog = HouseTypeDialog(this).apply {
                setOnSelectListener { structure: String, room: String, hall: String, structureValue: String, roomValue: String, hallValue: String ->
                    EventReporter.getInstance().reportEvent(pageName, "roomTypeSure")
                    // The callback parameters share names with the activity's fields, so the
                    // activity's state is reached through this@CompanyBookingActivity.
                    if (this@CompanyBookingActivity.structure == null) {
                        this@CompanyBookingActivity.structure = CompanyBookingStructure()
                    }
                    this@CompanyBookingActivity.structure?.structureType = structure
                    this@CompanyBookingActivity.structure?.structureTypeValue = structureValue
                    this@CompanyBookingActivity.structure?.roomType = houseTypeDialog?.room ?: ""
                    this@CompanyBookingActivity.structure?.roomTypeValue = houseTypeDialog?.roomValue ?: ""
                    this@CompanyBookingActivity.structure?.hallType = houseTypeDialog?.hall ?: ""
                    this@CompanyBookingActivity.structure?.hallTypeValue = houseTypeDialog?.hallValue ?: ""
                    // With structure "S", room "R" and hall "H", the label is "RH" when
                    // structureTypeValue is "1" and "SRH" for any other value.
                    this@CompanyBookingActivity.tv_room_type.text = "%s%s%s".format(if (this@CompanyBookingActivity.structure?.structureTypeValue == "1") "" else this@CompanyBookingActivity.structure?.structureType,
                            this@CompanyBookingActivity.structure?.roomType,
                            this@CompanyBookingActivity.structure?.hallType)
                    this@CompanyBookingActivity.v_deliver_line.visibility = View.VISIBLE
                    this@CompanyBookingActivity.rl_deliver.visibility = View.VISIBLE
                    requestRecommendation()
                    houseTypeDialog?.dismiss()
                }
            }
        }
        // Only non-empty saved parts are pushed into the dialog. Empty ones leave whatever the
        // dialog held before.
        if (!structure?.structureType.isNullOrEmpty()) {
            houseTypeDialog?.structure = structure?.structureType ?: ""
        }

        if (!structure?.roomType.isNullOrEmpty()) {
            houseTypeDialog?.room = structure?.roomType ?: ""
        }
        if (!structure?.hallType.isNullOrEmpty()) {
            houseTypeDialog?.hall = structure?.hallType ?: ""
        }
        houseTypeDialog?.populateRoomTags()
        houseTypeDialog?.populateHallTags()

        houseTypeDialog?.show()
    }

    @SuppressLint("SetTextI18n")
    private fun showSelectAreaDialog() {
        if (areaDialog == null) {
            areaDialog = AreaSelectDialog(this, "请选择小区所在区域").apply {
                setItemListener { bean: AreaBean ->
                    areaDialog?.dismiss()
                    if (bookingParams != null) {
                        EventReporter.getInstance().reportEvent(pageName, "areaSureClick")
                        if (bookingParams?.shop_info != null) {
                            // With a designated company the chosen area must appear in
                            // service_area, or "0" must be present there. Otherwise the dialog's
                            // highlight goes back to the previous area and the reset area dialog
                            // is offered.
                            val choiceArea: String? = bookingParams?.shop_info?.service_area?.firstOrNull { it == bean.id || it == "0" }
                            if (choiceArea != null) {
                                // Choosing the same area again, compared with AreaBean's equality,
                                // changes nothing and sends no request.
                                if (bean != area) {
                                    area = bean
                                    this@CompanyBookingActivity.tv_address.text = ZxsqApplication.getInstance().siteInfo.site_name + " • " + (area?.name ?: "")
                                    requestRecommendation()
                                }
                            } else {
                                areaDialog?.adapter?.selectBean(area)
                                showResetAreaDialog(bean, "您所选择的区域，当前指定公司暂不提供服务！点击智能匹配，让惠装重新为您匹配可服务的公司")
                                return@setItemListener
                            }
                        } else {
                            if (bean != area) {
                                area = bean
                                this@CompanyBookingActivity.tv_address.text = ZxsqApplication.getInstance().siteInfo.site_name + " • " + (area?.name ?: "")
                                requestRecommendation()
                            }
                        }

                    }
                }
            }
            if (area != null) {
                bookingParams?.area?.firstOrNull { it.id == area?.id }?.isCheck = true
            }
            areaDialog?.showNotify("请准确选择小区所在区域，以便为您精准匹配装修公司")
            areaDialog?.updateList(bookingParams?.area ?: ArrayList(), AreaSelectDialog.AreaTypeKind.getDefaultType(), -1)
        }
        areaDialog?.show()
    }

    /**
     * Asks the presenter for companies only when area, type, structure, room and hall for value
     * "1", the delivery answer and any required date are all present. Each missing piece returns
     * silently.
     */
    private fun requestRecommendation() {
        if (StringUtils3.isEmptyText(tv_address.text) || area == null) {
            return
        }
        if (decorateType == null) {
            return
        }
        if (structure == null || structure?.structureType == null) {
            return
        }
        if (structure?.structureTypeValue == "1") {
            if (structure?.roomType.isNullOrEmpty()) return
            if (structure?.hallType.isNullOrEmpty()) return
        }
        if ("" == hasRoomCheck) {
            return
        }
        if ((("1" == hasRoomCheck && "1" == bookingParams?.show_measuring_time) || ("0" == hasRoomCheck && "1" == bookingParams?.show_deliver_time)) && StringUtils3.isEmpty(measureTime) && foremanMeasuring == 0) {
            return
        }
        presenter.recommendCompanies(companyId, "", "", hasRoomCheck, ZxsqApplication.getInstance().siteInfo.site_id
                ?: "0", "", "",
                decorateType?.key ?: "0",
                structure?.structureTypeValue ?: "0", structure?.roomTypeValue ?: "",
                structure?.hallTypeValue
                ?: "", area?.id ?: "")
    }

    /**
     * Joins the shop ids of the current recommendation with commas. For example, ids 7, 9 and 12
     * give "7,9,12". With no recommendation the result is "".
     */
    fun getIntentionCompanyIds(): String {
        val companyId = StringBuffer()
        recommendResult?.shop_list?.iterator()?.forEach {
            companyId.append(it.shop_id).append(",")
        }
        // Removes the trailing comma, so a single id 7 turns "7," into "7".
        if (companyId.length > 1) {
            companyId.deleteCharAt(companyId.length - 1)
        }
        return companyId.toString()
    }

    /**
     * Starts as false. parseIntent and then showBookingParams replace it, and
     * updateCompanyInfoLayout reads it.
     */
    private var orderFull = false

    /**
     * Builds a non-cancelable notice from the cached CheckOrder. It does nothing when there is no
     * check result or the activity is finishing.
     */
    private fun showOrderDialog() {
        if (checkOrder == null || isFinishing)
            return
        orderDialog = ConfirmDialog(this).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setTitle("温馨提示")
            setMessage(checkOrder?.txt ?: "")
        }
        // txt_type "1" or "2" offers one button that closes the page. "3" offers to leave, or to
        // close the detail pages and open CompanyListActivity. Any other type returns before show.
        if (checkOrder?.txt_type == "1" || checkOrder?.txt_type == "2") {
            orderDialog?.setLeftButtonVisibility(View.GONE)
            orderDialog?.setRightButton("知道了", object : DialogButtonListener(pageName, "orderKnow") {
                override fun handleClick(v: View) {
                    orderDialog?.dismiss()
                    this@CompanyBookingActivity.finish()
                }
            })
        } else if (checkOrder?.txt_type == "3") {
            orderDialog?.setLeftButton("暂不下单", object : DialogButtonListener(pageName, "notOrderCompany") {
                override fun handleClick(v: View) {
                    orderDialog?.dismiss()
                    this@CompanyBookingActivity.finish()
                }
            })
            orderDialog?.setRightButton("选择指定公司下单", object : DialogButtonListener(pageName, "choiceOtherCompany") {
                override fun handleClick(v: View) {
                    orderDialog?.dismiss()
                    ActivityStack.getInstance().finishAllOfClasses(CompanyProductDetailActivity::class.java)
                    ActivityStack.getInstance().finishAllOfClasses(CompanyDetailActivity::class.java)
                    PageNavigator.startActivity(this@CompanyBookingActivity,
                            CompanyListActivity::class.java,
                            true)
                }
            })
        } else {
            return
        }
        orderDialog?.show()
    }

    /**
     * Creates a new dialog each time. The left button saves the draft and finishes, and the right
     * one only dismisses.
     */
    private fun showCancelDialog() {
        val cancelDialog = ConfirmDialog(this).apply {
            setLeftButton(R.string.txt_ensure_order, object : DialogButtonListener(pageName, "giveup") {
                override fun handleClick(v: View) {
                    saveBookingPrefs()
                    dismiss()
                    this@CompanyBookingActivity.finish()
                }
            })
            setMessage("装修公司将会在您预约下单后提供免费量房报价，你确定放弃预约吗？")
            setRightButton(R.string.txt_cancel_order_one, object : DialogButtonListener(pageName, "continue") {
                override fun handleClick(v: View) {
                    dismiss()
                }
            })
        }
        cancelConfirmDialog = cancelDialog
        cancelDialog.show()
    }

    /**
     * The left button returns to the area picker. The right button saves the given area as the
     * draft area and opens the company list with that area and the current structure.
     */
    private fun showResetAreaDialog(area: AreaBean, s: String) {
        if (isFinishing) return
        // rebuilt on every call so the message and the area passed in are current
        resetAreaDialog?.dismiss()
        resetAreaDialog = ConfirmDialog(this).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setTitle("温馨提示")
            setMessage(s)
            setLeftButton("取消", object : DialogButtonListener(pageName, "resetArea") {
                override fun handleClick(v: View) {
                    resetAreaDialog?.dismiss()
                    showSelectAreaDialog()
                }
            })
            setRightButton("智能匹配公司", object : DialogButtonListener(pageName, "autoMatchCompany") {
                override fun handleClick(v: View) {
                    resetAreaDialog?.dismiss()
                    ActivityStack.getInstance().finishAllOfClasses(CompanyProductDetailActivity::class.java)
                    ActivityStack.getInstance().finishAllOfClasses(CompanyDetailActivity::class.java)
                    saveBookingPrefs(area)
                    val bundle = bundleOf("order_source_name" to orderSourceName)
                    // The search result gets the new area and the house type only when it already
                    // has an area.
                    if (searchResult?.area != null) {
                        searchResult?.area?.id = area.id
                        searchResult?.area?.name = area.name
                        if (structure != null) {
                            searchResult?.houseType = (CompanyBookingParams.StructureType(structure?.structureType
                                    ?: "", structure?.structureTypeValue ?: ""))
                            searchResult?.doorModel = (DoorModel(structure?.structureType
                                    ?: "", structure?.roomType ?: "", structure?.hallType
                                    ?: "", structure?.structureTypeValue ?: "",
                                    structure?.roomTypeValue ?: "", structure?.hallTypeValue
                                    ?: ""))
                        }
                        bundle.putSerializable("param_search_result", searchResult)
                    }
                    bundle.putSerializable("area", area)
                    bundle.putSerializable("structure_type", structure)
                    PageNavigator.startActivity(this@CompanyBookingActivity, CompanyListActivity::class.java, bundle, true)
                }
            })
        }
        resetAreaDialog?.show()
    }


    private fun showResetStructureDialog(structure: CompanyBookingStructure) {
        if (resetStructureDialog == null) {
            resetStructureDialog = ConfirmDialog(this).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setTitle("温馨提示")
                setMessage("您所选择的房型，当前指定公司暂不提供服务！\n您可以重新选择房型，或者让惠装智能匹配可服务的公司")
                setLeftButton("重新选择房型", object : DialogButtonListener(pageName, "resetStructure") {
                    override fun handleClick(v: View) {
                        resetStructureDialog?.dismiss()
                    }
                })
                setRightButton("智能匹配公司", object : DialogButtonListener(pageName, "autoMatchCompany") {
                    override fun handleClick(v: View) {
                        resetStructureDialog?.dismiss()
                        ActivityStack.getInstance().finishAllOfClasses(CompanyProductDetailActivity::class.java)
                        ActivityStack.getInstance().finishAllOfClasses(CompanyDetailActivity::class.java)
                        saveBookingPrefs()
                        val bundle = bundleOf("order_source_name" to orderSourceName)
                        if (searchResult != null) {
                            if (area != null) {
                                searchResult?.area?.id = area?.id ?: ""
                                searchResult?.area?.name = area?.name ?: ""
                            }
                            searchResult?.houseType = (CompanyBookingParams.StructureType(structure.structureType, structure.structureTypeValue))
                            searchResult?.doorModel = (DoorModel(structure.structureType, structure.roomType, structure.hallType, structure.structureTypeValue, structure.roomTypeValue, structure.hallTypeValue))
                            bundle.putSerializable("param_search_result", searchResult)
                        }
                        bundle.putSerializable("area", area)
                        bundle.putSerializable("structure_type", structure)
                        PageNavigator.startActivity(this@CompanyBookingActivity, CompanyListActivity::class.java, bundle, true)
                    }
                })
            }
        }
        resetStructureDialog?.show()
    }

    /**
     * The name and the delivery answer are always written, including empty values. A passed area
     * wins over the current one. A null type, structure or area leaves the previously saved value
     * in place.
     */
    private fun saveBookingPrefs(area1: AreaBean? = null) {
        AppPrefs.getInstance().putString("company_booking_name", ed_name.text.toString())
        if (area1 != null) {
            AppPrefs.getInstance().saveCompanyBookingArea(area1)
        } else if (area != null) {
            AppPrefs.getInstance().saveCompanyBookingArea(area)
        }
        if (decorateType != null) {
            AppPrefs.getInstance().saveCompanyBookingDecorate(decorateType)
        }
        if (structure != null) {
            AppPrefs.getInstance().saveCompanyBookingStructure(structure)
        }
        AppPrefs.getInstance().putString("company_booking_has_room4", hasRoomCheck)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The hardware back key follows the action bar rule but asks on a non-blank name or any
        // area. It consumes the event while asking, and otherwise saves the draft before the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            var name = ed_name.text
            if ((name != null && !name.isBlank()) || area != null) {
                showCancelDialog()
                return true
            }
            saveBookingPrefs()
        }
        return super.onKeyDown(keyCode, event)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == areaRequestCode && data != null) {
        }
    }

    /**
     * Dismisses the dialogs before the window goes away. The first five references are cleared
     * only when their dialog was showing.
     */
    override fun onDestroy() {
        resetStructureDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                resetStructureDialog = null
            }
        }

        resetAreaDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                resetAreaDialog = null
            }
        }

        areaDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                areaDialog = null
            }
        }

        houseTypeDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                houseTypeDialog = null
            }
        }

        orderDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                orderDialog = null
            }
        }
        measureTimeDialog?.dismiss()
        dateDialog?.dismiss()
        cancelConfirmDialog?.dismiss()
        super.onDestroy()
    }
}
