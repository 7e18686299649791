/*
 * Runs a booking form that collects a name, community area, decoration type, house layout,
 * delivery status and an optional measuring or handover time, then places an order with the
 * company and the recommended companies. The presenter first loads the form parameters, and
 * showBookingParams uses them to build the header image, the web view and the decoration grid.
 * Each time a field changes, requestRecommendCompanies is called, but it sends a request only once
 * every required field is filled; the recommended shops it returns are reused as the company ids
 * on submit. hasRoom, measureTime, foremanMeasuring, recommendResult, checkOrder and isSubmitting
 * are shared by the listeners, the network callbacks and the validation code. On submit, a
 * logged-in user goes through a cached or fresh order-eligibility check, and any other user is
 * sent to phone verification. Form values are written to AppPrefs when the page is left and read
 * back in parseIntent.
 */
package com.cylerio.zxsq.ui.activity.company

import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import android.annotation.SuppressLint
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.AreaBean
import com.cylerio.api.bean.company.CompanyBookingParams
import com.cylerio.api.bean.company.CompanyBookingRecommendResult
import com.cylerio.api.bean.company.CompanyBookingResult
import com.cylerio.api.bean.company.CompanyBookingStructure
import com.cylerio.api.bean.order.CheckOrder
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.receiver.JpushReceiver
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.norder.OrderCompanyNotLoginVerifyPhoneActivity
import com.cylerio.zxsq.widget.DataLoadingLayout
import com.cylerio.zxsq.widget.MyGridView
import com.cylerio.zxsq.widget.MyListView
import com.cylerio.zxsq.widget.SecretWebView
import com.cylerio.zxsq.widget.actionbar.CommonActionBar

import java.util.ArrayList
import java.util.Calendar

import unnamed.AreaSelectDialog
import unnamed.BaseRadioCheckedListener
import unnamed.BookingLowAdapter
import unnamed.BookingPresenter
import unnamed.BookingPresenterImpl
import unnamed.BroadcastHelper
import unnamed.CompanyBookingContract
import unnamed.CompanyBookingTagAdapter
import unnamed.DateTimePicker
import unnamed.DatePickerDialog
import unnamed.DateUtil
import unnamed.HouseTypeDialog
import unnamed.OrderCheckApi
import unnamed.OrderRouter
import unnamed.PageNavigator2
import unnamed.ConfirmDialog
import unnamed.AppPrefs
import org.jetbrains.anko.bundleOf
import unnamed.ApiCallback
import unnamed.StringUtils3
import unnamed.ActivityStack
import unnamed.DialogButtonListener
import unnamed.PageNavigator
import unnamed.EventReporter

/**
 * 智能匹配3家装修公司竞价下单页
 */
class CompanyBookingLowPriceActivity : CopyOfBaseActivity(), CompanyBookingContract {

    /**
     * Only onActivityResult compares against this value; no code here starts an activity with it.
     */
    private val requestCode = 300

    /**
     * The presenter is built with this activity, which implements CompanyBookingContract. It
     * issues the parameter, recommendation and submit requests.
     */
    val presenter: BookingPresenter = BookingPresenterImpl(this)

    //装修类型适配器
    private var decorateAdapter: CompanyBookingTagAdapter? = null

    //推荐公司返回值
    private var recommendResult: CompanyBookingRecommendResult? = null

    /**
     * showRecommendResult fills this adapter and onDeliverChanged empties it. It is attached to
     * lv_company_recommend in initWidget.
     */
    private var recommendAdapter: BookingLowAdapter? = null
    /**
     * showBookingParams creates a new instance and adds it to webLayout on each successful
     * parameter load. onDestroy detaches and destroys the current instance.
     */
    private var webView: SecretWebView? = null

    //标记是否正在提交
    private var isSubmitting = false

    //区域选择弹框
    private var areaDialog: AreaSelectDialog? = null
    /**
     * Created on first use in showMeasureTimeDialog. Its select listener is attached only once, at
     * that time.
     */
    private var measureTimeDialog: DateTimePicker? = null
    /**
     * Created on first use in showDatePicker. The confirm listener is attached again on every
     * show, so it always sees the current activity state.
     */
    private var datePickerDialog: DatePickerDialog? = null
    //房型（户型）弹窗
    private var houseTypeDialog: HouseTypeDialog? = null
    /**
     * Built once and reused. The area it acts on is read from noServiceAreaBean when the button is
     * clicked, so a reused dialog still uses the latest unserved area.
     */
    private var noServiceDialog: ConfirmDialog? = null
    /**
     * Set on every showNoServiceDialog call, before the dialog is shown.
     */
    private var noServiceAreaBean: AreaBean? = null
    //下单提示弹窗
    private var orderTipDialog: ConfirmDialog? = null

    //下单限制条件
    private var checkOrder: CheckOrder? = null

    //小区所在区域
    private var area: AreaBean? = null
    /**
     * Set to 1 when the DateTimePicker reports the arrange-with-company option, otherwise 0.
     * refreshMeasureTimeView resets it. Both validateForm and requestRecommendCompanies accept a
     * value of 1 in place of a measureTime.
     */
    private var foremanMeasuring = 0

    //房型值数据
    private var structure: CompanyBookingStructure? = null

    //装修类型
    private var decorateType: CompanyBookingParams.DecorateType? = null

    //请求到的参数
    private var bookingParams: CompanyBookingParams? = null

    //平台来源名称
    private var orderSourceName = ""
    /**
     * Sent as the package config in every submission path. No code in this class changes it.
     */
    private var packageConfig = "0"
    /**
     * parseIntent overwrites this default; a missing company_id extra leaves an empty string
     * rather than "0".
     */
    private var companyId = "0"

    // 是否交房：""未选择，"1"未交房，"0"已交房
    private var hasRoom = ""
    /**
     * Holds either the DateTimePicker content string or a yyyy-MM-dd date from the date picker.
     * refreshMeasureTimeView clears it whenever the delivery choice changes.
     */
    private var measureTime = ""


    /**
     * Replaces the action bar back button with a handler that applies the same leave rule as
     * onKeyDown.
     */
    override fun initView() {
        super.initView()
        findViewById<CommonActionBar>(R.id.common_action_bar).setLeftImgBtnWithListener(R.drawable.back,
                object : DialogButtonListener(pageName, "back") {
                    override fun handleClick(v: View?) {
                        // formented is true only when the name is blank and no area is chosen. In
                        // that case the form is saved and the page closes without asking;
                        // otherwise the cancel dialog is shown first.
                        val formented = findViewById<EditText>(R.id.ed_name).text.isNullOrBlank() && area == null
                        if (formented) {
                            saveFormValues()
                            finish()
                        } else {
                            showCancelDialog()
                        }
                    }
                })
    }

    /**
     * Returns a fixed constant that does not depend on any booking state.
     */
    override val orderId: String get() {
        return 6.toString()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_company_booking_low_price
    }

    @SuppressLint("SetTextI18n")
    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // The source name is replaced only when the extra is non-empty, so otherwise the empty
        // default stays. The ?: fallback applies only if the second read returns null.
        if (!StringUtils3.isEmpty(intent?.getStringExtra("order_source_name"))) {
            orderSourceName = intent?.getStringExtra("order_source_name") ?: "low_price_zxorder"
        }

        // A missing extra yields "", which is then passed as-is to the params, recommendation and
        // order requests.
        companyId = intent?.getStringExtra("company_id") ?: ""

        //查询缓存的姓名
        val name = AppPrefs.getInstance().getStringOrDefault("company_booking_name", "")
        //不为空时，设置为默认填充值
        if (!StringUtils3.isEmpty(name)) {
            findViewById<EditText>(R.id.ed_name).setText(name)
            findViewById<EditText>(R.id.ed_name).setSelection(name.length)
        }
        // A cached area fills the address label as site name, " • ", then area name. For example,
        // site "S" and area "A" give "S • A".
        area = AppPrefs.getInstance().companyBookingArea
        if (area != null) {
            findViewById<TextView>(R.id.tv_address).text = ZxsqApplication.getInstance().siteInfo.site_name + " • " + (area?.name ?: "")
        }
        this.decorateType = AppPrefs.getInstance().companyBookingDecorate
        this.structure = AppPrefs.getInstance().companyBookingStructure
        // Uses the same preference key that saveFormValues writes, so the delivery choice survives
        // between visits.
        hasRoom = AppPrefs.getInstance().getStringOrDefault("company_booking_has_room4", "")

        // Maps the cached flag to a radio id. "" clears the check with -1, "1" selects
        // rb_no_deliver, and any other value selects rb_is_deliver. onDeliverChanged performs the
        // reverse mapping.
        findViewById<RadioGroup>(R.id.rg_deliver).check(when {
            hasRoom == "" -> -1
            hasRoom == "1" -> R.id.rb_no_deliver
            else -> R.id.rb_is_deliver
        })
    }

    /**
     * Wires every form control, sizes the content area, starts the parameter load and, for
     * logged-in users, prefetches the order check.
     */
    override fun initWidget() {
        super.initWidget()
        JpushReceiver.playPushSound(this, "open_booking")
        // Reports clickName when the finger lifts. The touch result is whatever the activity's own
        // onTouchEvent returns.
        findViewById<EditText>(R.id.ed_name).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    EventReporter.getInstance().reportEvent(pageName, "clickName")
                }
                return super@CompanyBookingLowPriceActivity.onTouchEvent(event)
            }
        })
        //地址
        findViewById<TextView>(R.id.tv_address).setOnClickListener(object : DialogButtonListener(pageName, "selectAreaClick") {
            override fun handleClick(v: View?) {
                // The area list comes from bookingParams.area, so taps made before the parameters
                // arrive are ignored.
                if (bookingParams != null) {
                    hideKeyboard()
                    showSelectAreaDialog()
                }
            }
        })

        // Selecting a decoration type either shows the layout row and resets the delivery choice,
        // or clears the layout and forces rb_no_deliver. The grid selection flags are then
        // updated.
        findViewById<MyGridView>(R.id.decoration_type_list).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (structure == null) {
                structure = CompanyBookingStructure()
            }
            val type = parent.adapter.getItem(position) as? CompanyBookingParams.DecorateType
            // Tapping the type that is already selected does nothing, so the reset logic below
            // runs only on a real change.
            if (type?.key != decorateType?.key) {
                EventReporter.getInstance().reportEvent(pageName, "houseTypeClick")
                decorateType = type
                // For key "1" the listener is detached before clearCheck, and onDeliverChanged(-1)
                // is then called by hand. This sets hasRoom to "" and clears recommendations
                // exactly once, with no checked-change report. The layout dialog opens on its own
                // only while the layout label is still empty.
                if (type?.key == "1") {
                    findViewById<RadioGroup>(R.id.rg_deliver).setOnCheckedChangeListener(null)
                    findViewById<RadioGroup>(R.id.rg_deliver).clearCheck()
                    onDeliverChanged(-1)
                    findViewById<RadioGroup>(R.id.rg_deliver).setOnCheckedChangeListener(deliverChangeListener)
                    findViewById<View>(R.id.ll_room_type_line).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_room_type_layout).visibility = View.VISIBLE
                    val textView = findViewById<TextView>(R.id.tv_room_type)
                    if (textView.text == null || textView.text.isEmpty()) {
                        showHouseTypeDialog()
                    }
                } else {
                    // The dialog's selection is cleared first, and the same empty values are then
                    // copied into structure. As a result, the dialog and the saved structure agree
                    // on an empty layout.
                    houseTypeDialog?.structure = ""
                    houseTypeDialog?.structureValue = ""
                    houseTypeDialog?.room = ""
                    houseTypeDialog?.roomValue = ""
                    houseTypeDialog?.hall = ""
                    houseTypeDialog?.hallValue = ""
                    structure?.structureType = (houseTypeDialog?.structure ?: "")
                    structure?.structureTypeValue = (houseTypeDialog?.structureValue ?: "")
                    structure?.roomType = (houseTypeDialog?.room ?: "")
                    structure?.roomTypeValue = (houseTypeDialog?.roomValue ?: "")
                    structure?.hallType = (houseTypeDialog?.hall ?: "")
                    structure?.hallTypeValue = (houseTypeDialog?.hallValue ?: "")

                    // Builds the layout label. The structure type text is left out when its value
                    // is "1". For example, type "T" with value "1", room "3R" and hall "1H" gives
                    // "3R1H"; the same fields with value "2" give "T3R1H". Here every field is
                    // empty, so the label becomes "".
                    findViewById<TextView>(R.id.tv_room_type).text = String.format("%s%s%s",
                            if (structure?.structureTypeValue == "1") "" else structure?.structureType,
                            structure?.roomType, structure?.hallType)
                    houseTypeDialog?.refreshTags()
                    houseTypeDialog?.populateHallTags()

                    findViewById<View>(R.id.ll_room_type_line).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_room_type_layout).visibility = View.GONE
                    findViewById<View>(R.id.v_deliver_line).visibility = View.GONE
                    // 重置是否有房
                    findViewById<RelativeLayout>(R.id.rl_deliver).visibility = View.GONE
                    // Non-"1" decorate types hide the deliver row and force 已交房 ("1");
                    // the same detach, check, manual call, reattach order keeps that forced choice
                    // from being reported as a user click.
                    findViewById<RadioGroup>(R.id.rg_deliver).setOnCheckedChangeListener(null)
                    // With the listener detached, check() fires nothing, so onDeliverChanged runs
                    // only through the manual call that follows. That call sets hasRoom to "1" and
                    // requests recommendations.
                    findViewById<RadioGroup>(R.id.rg_deliver).check(R.id.rb_no_deliver)
                    onDeliverChanged(R.id.rb_no_deliver)
                    findViewById<RadioGroup>(R.id.rg_deliver).setOnCheckedChangeListener(deliverChangeListener)
                }
                // Marks only the grid item whose key matches the new type as selected.
                // notifyDataSetChanged then redraws the highlight.
                if (decorateAdapter?.decorateTypes != null) {
                    decorateAdapter?.decorateTypes?.forEach {
                        it.isSelect = (it.key == type?.key)
                    }
                }
                decorateAdapter?.notifyDataSetChanged()
            }
        }
        // 户型
        findViewById<LinearLayout>(R.id.ll_room_type_layout).setOnClickListener(object : DialogButtonListener(pageName, "roomTypeClick") {
            // Opening the layout dialog from the row lets the user change an existing layout.
            override fun handleClick(v: View) {
                showHouseTypeDialog()
            }
        })
        // 是否交房
        findViewById<RadioGroup>(R.id.rg_deliver).setOnCheckedChangeListener(deliverChangeListener)
        //提交
        findViewById<Button>(R.id.btn_submit).setOnClickListener(object : DialogButtonListener(pageName, "bookingOrder") {
            override fun handleClick(v: View?) {
                // The order is placed only when validateForm passes every field check and the area
                // is inside the service range.
                if (validateForm()) {
                    EventReporter.getInstance().reportEvent(pageName, "bookingOrderFull")
                    submitBooking()
                }
            }
        })


        // 时间选择
        findViewById<RelativeLayout>(R.id.rl_measure_time_layout).setOnClickListener {
            EventReporter.getInstance().reportEvent(pageName, "measureTimeSelectClick")
            // hasRoom "0" opens the date picker and "1" opens the DateTimePicker. An empty value
            // opens nothing, but the row is hidden in that state anyway.
            when (hasRoom) {
                "0" -> showDatePicker("预计交房时间")
                "1" -> showMeasureTimeDialog()
            }
        }


        /**推荐列表适配器*/
        recommendAdapter = BookingLowAdapter(this)
        // The content block's top margin grows with screen width at a 320/750 ratio. For example,
        // a 1080 px wide screen gives 1080 × 320 / 750 = 460.8, which truncates to 460 px.
        findViewById<MyListView>(R.id.lv_company_recommend).adapter = recommendAdapter
        (findViewById<LinearLayout>(R.id.ll_content_layout).layoutParams as? FrameLayout.LayoutParams)?.topMargin =
                (resources.displayMetrics.widthPixels * 320.0f / 750.0f).toInt()
        // The loading state stays until showBookingParams or setDialogMessageForPage replaces it.
        findViewById<DataLoadingLayout>(R.id.data_loading_layout).showLoading()

        // The first two arguments are sent empty, with the intent's company id and the current
        // site id, or "" when the site has none.
        presenter.fetchBookingParams("", "", companyId, ZxsqApplication.getInstance().siteInfo.site_id ?: "")

        // 已登录，提前调用下单限制校验接口
        if (ZxsqApplication.getInstance().isLogged && !ZxsqApplication.getInstance().isOtherLogin) {
            requestCheckOrder()
        }
    }

    /**
     * One shared listener instance. It is detached and reattached around checks made in code, so
     * that only user taps reach the reporting base listener.
     */
    private val deliverChangeListener = object : BaseRadioCheckedListener(pageName, "houseHasCheck") {
        override fun handleCheckedChange(group: RadioGroup?, checkedId: Int) {
            onDeliverChanged(checkedId)
        }
    }

    /**
     * Maps the radio id to hasRoom: -1 gives "", rb_no_deliver gives "1", and anything else gives
     * "0". It then resets the time row, drops the previous recommendations and hides the list
     * before asking for new ones.
     */
    fun onDeliverChanged(checkedId: Int) {
        hasRoom = when (checkedId) {
            -1 -> ""
            R.id.rb_no_deliver -> "1"
            else -> "0"
        }
        // Clearing the time here means that after any delivery change, a new time must be picked
        // before recommendations or submission can go ahead.
        refreshMeasureTimeView(false)
        recommendResult = null
        recommendAdapter?.clearItems()

        findViewById<TextView>(R.id.tv_company_count_recommend).visibility = View.GONE
        findViewById<View>(R.id.v_company_recommend_line).visibility = View.GONE
        findViewById<MyListView>(R.id.lv_company_recommend).visibility = View.GONE
        findViewById<View>(R.id.v_company_recommend_bottom_line).visibility = View.GONE

        // This call does nothing while a time is required but not yet chosen. In that case the
        // list stays hidden until a time is picked.
        requestRecommendCompanies()
    }

    /**
     * Always clears foremanMeasuring and measureTime first, then shows or hides the time row. The
     * row depends on hasRoom and on the matching server flag, show_measuring_time or
     * show_deliver_time.
     */
    private fun refreshMeasureTimeView(autoShow: Boolean) {
        foremanMeasuring = 0
        measureTime = ""
        when {
            // Both the hasRoom value and the radio state are checked. If either says there is no
            // choice, the row and its notice are hidden.
            hasRoom == "" || findViewById<RadioGroup>(R.id.rg_deliver).checkedRadioButtonId == -1 -> {
                findViewById<View>(R.id.v_measure_time_line).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_measure_time_layout).visibility = View.GONE
                findViewById<TextView>(R.id.tv_measure_notice).visibility = View.GONE
            }
            // 已交房 asks for an on-site measuring time; the notice text is shown only in
            // this branch.
            hasRoom == "1" && "1" == bookingParams?.show_measuring_time -> {
                findViewById<View>(R.id.v_measure_time_line).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_measure_time_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_measure_notice).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_measure_time_text_tag).text = "上门量房时间："
                findViewById<TextView>(R.id.tv_measure_time_text).hint =
                        if (bookingParams?.measure_txt.isNullOrEmpty()) "设置量房时间，免费定制多套设计" else bookingParams?.measure_txt
                findViewById<TextView>(R.id.tv_measure_time_text).textSize = 12f
                findViewById<TextView>(R.id.tv_measure_time_text).text = ""

                if (autoShow) {
                    showMeasureTimeDialog()
                }
            }
            // 未交房 asks for an expected handover date instead, so the notice is
            // hidden here.
            hasRoom == "0" && "1" == bookingParams?.show_deliver_time -> {
                findViewById<View>(R.id.v_measure_time_line).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_measure_time_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_measure_notice).visibility = View.GONE
                findViewById<TextView>(R.id.tv_measure_time_text_tag).text = "预计交房时间："
                findViewById<TextView>(R.id.tv_measure_time_text).hint =
                        if (bookingParams?.deliver_txt.isNullOrEmpty()) "设置交房时间，为您免费专业验房" else bookingParams?.deliver_txt
                findViewById<TextView>(R.id.tv_measure_time_text).textSize = 12f
                findViewById<TextView>(R.id.tv_measure_time_text).text = ""

                if (autoShow) {
                    showDatePicker("预计交房时间")
                }
            }
            else -> {
                findViewById<View>(R.id.v_measure_time_line).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_measure_time_layout).visibility = View.GONE
                findViewById<TextView>(R.id.tv_measure_notice).visibility = View.GONE
            }
        }
    }

    /**
     * Shows the measuring-time picker and preselects the current foremanMeasuring and measureTime,
     * so reopening it shows the earlier choice.
     */
    private fun showMeasureTimeDialog() {
        if (measureTimeDialog == null) {
            measureTimeDialog = DateTimePicker(this)
            measureTimeDialog?.setOnSelectListener(object : DateTimePicker.OnSelectListener {
                // Stores the choice and shows either the fixed arrange-with-company text or the
                // picked content in the larger size. It then hides the notice and retries the
                // recommendation request, which the missing time may have blocked.
                override fun onSelect(foremanMeasuring: Boolean, content: String) {
                    measureTime = content
                    this@CompanyBookingLowPriceActivity.foremanMeasuring = if (foremanMeasuring) 1 else 0
                    findViewById<TextView>(R.id.tv_measure_time_text).textSize = 14f
                    findViewById<TextView>(R.id.tv_measure_time_text).text = if (foremanMeasuring) "与装修公司沟通量房时间" else content
                    findViewById<TextView>(R.id.tv_measure_notice).visibility = View.GONE

                    requestRecommendCompanies()
                }
            })
        }
        measureTimeDialog?.setSelection(foremanMeasuring == 1, measureTime)
        measureTimeDialog?.show()
    }

    /**
     * Shows a date picker for the expected handover date and accepts only dates from tomorrow
     * through 180 days from today.
     */
    private fun showDatePicker(tipName: String) {
        if (datePickerDialog == null) {
            datePickerDialog = DatePickerDialog(this)
        }
        val calendar = Calendar.getInstance()
        datePickerDialog?.setCurrentYear(calendar.get(Calendar.YEAR))
        datePickerDialog?.setOnConfirmClickListener(View.OnClickListener {
            // The selection is converted from the picker's yyyy年MM月dd日 text to yyyy-MM-dd for
            // display and submission. The selection, tomorrow and today+180 days are each parsed
            // as timestamps for the range check.
            val mSelectDate = DateUtil.convertDateFormat(datePickerDialog?.selectedDate, "yyyy年MM月dd日", "yyyy-MM-dd")
            val selectTimestamp = java.lang.Long.decode(DateUtil.dateToTimestampCN(datePickerDialog?.selectedDate))
            val nextDayTimestamp = java.lang.Long.decode(DateUtil.dateToTimestamp(DateUtil.addDaysFormatted(DateUtil.getToday(), "yyyy-MM-dd", 1)))
            val sixMonthTimestamp = java.lang.Long.decode(DateUtil.dateToTimestampCN(DateUtil.getDateAfterDays(180)))
            // A date earlier than tomorrow is rejected. For example, picking today fails this
            // check, picking tomorrow passes, and picking today+181 days fails the next check.
            if (selectTimestamp < nextDayTimestamp) {
                showToastIfNotEmpty("请选择明天及以后的日期")
            } else if (selectTimestamp > sixMonthTimestamp) {
                showToastIfNotEmpty("请选择180天以内的日期")
            } else {
                // The date is stored and shown only after both bounds pass. The picker then closes
                // and recommendations are requested again.
                measureTime = mSelectDate
                findViewById<TextView>(R.id.tv_measure_time_text).textSize = 14f
                findViewById<TextView>(R.id.tv_measure_time_text).text = mSelectDate
                datePickerDialog?.dismissPicker()

                requestRecommendCompanies()
            }
        })
        // The picker opens on tomorrow. The month field is decremented, so "07" is passed as 6,
        // which matches a zero-based month.
        val date = DateUtil.addDaysFormatted(DateUtil.getToday(), "yyyy-MM-dd", 1)
        val dateArray = date.split("-")
        datePickerDialog?.setDialogMessageForPage("请选择" + tipName)
        datePickerDialog?.setDate(dateArray[0].toInt(), dateArray[1].toInt() - 1, dateArray[2].toInt())
        datePickerDialog?.showPicker()
    }

    /**
     * 获取参数成功回调
     */
    override fun showBookingParams(result: CompanyBookingParams) {
        //该界面已关闭，即不需要进行回调操作
        if (isFinishing) {
            return
        }
        findViewById<DataLoadingLayout>(R.id.data_loading_layout).hideLoading()
        bookingParams = result
        // The submit button text comes from the server. The title falls back to the built-in text
        // when txt_title is empty.
        findViewById<Button>(R.id.btn_submit).text = result.button
        if (result.txt_title.isNotEmpty()) {
            findViewById<CommonActionBar>(R.id.common_action_bar)?.setActionBarTitle(result.txt_title)
        } else {
            findViewById<CommonActionBar>(R.id.common_action_bar)?.setActionBarTitle("智能匹配3家装修公司竞价")
        }
        if (!StringUtils3.isEmpty(result.assist_measure_txt)) {
            findViewById<TextView>(R.id.tv_measure_notice).text = result.assist_measure_txt
        }

        // The screen width sets the header image's corner radius and the width suffix added to the
        // web page link.
        val widthPixels = ZxsqApplication.getInstance().application.resources.displayMetrics.widthPixels
        GlideUtils.loadImage(findViewById<ImageView>(R.id.iv_company_booking_head), this,
                result.order_down_img_title, ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default)
                .setCornerRadius(widthPixels).build())

        val link = result.order_down_img_info + ImageLoadOptions.qiniuWidthSuffix(widthPixels)
        // The web view is built with the application context rather than the activity.
        webView = SecretWebView(ZxsqApplication.getInstance().application)
        webView?.setWebViewClient(object : WebViewClient() {
            // Every navigation is sent back through loadSecretUrl. Returning true stops WebView
            // from loading the URL on its own.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                webView?.loadSecretUrl(url, true)
                return true
            }

            // Any certificate error cancels that load.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handler.cancel()
            }
        })
        val webSettings = webView?.settings
        webSettings?.apply {
            allowFileAccess = true
            loadWithOverviewMode = true
            useWideViewPort = true
            defaultTextEncodingName = "utf-8"
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            databaseEnabled = true
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            // The app's user agent is added after the default one. For example, default "D" and
            // app agent "A" give "DA"; an empty default leaves just "A".
            val us = String.format("%s%s", if (StringUtils3.isEmpty(userAgentString))
                ""
            else
                userAgentString, PageNavigator2.getUserAgent())
            userAgentString = us
        }
        findViewById<RelativeLayout>(R.id.webLayout).addView(webView)
        webView?.loadUrl(link)

        // The adapter is set up before the time row is refreshed. setupDecorateAdapter may call
        // onDeliverChanged, and the refresh afterwards then works with the final hasRoom.
        setupDecorateAdapter()
        // 刷新量房时间显示
        refreshMeasureTimeView(false)
    }

    override fun onResume() {
        super.onResume()
        // Keeps the embedded page's timers and media in step with the activity's resume.
        webView?.onResume()
    }

    override fun onPause() {
        // Pauses the web view before the base activity's pause.
        webView?.onPause()
        super.onPause()
    }

    /**
     * Shows the parameter-load error with a reload action. The reload re-fetches the parameters
     * using the companyId that is current when it is tapped.
     */
    override fun setDialogMessageForPage(error: String) {
        //该界面已关闭，即不需要进行回调操作
        if (isFinishing) {
            return
        }
        findViewById<CommonActionBar>(R.id.common_action_bar)?.setActionBarTitle("智能匹配3家装修公司竞价")
        findViewById<DataLoadingLayout>(R.id.data_loading_layout).showErrorText(error)
        findViewById<DataLoadingLayout>(R.id.data_loading_layout).setOnReloadClickListener(View.OnClickListener {
            findViewById<DataLoadingLayout>(R.id.data_loading_layout).showLoading()
            val cid = companyId
            presenter.fetchBookingParams("", "", cid, ZxsqApplication.getInstance().siteInfo.site_id ?: "")
        })
    }


    /**
     * 推荐公司请求成功
     */
    override fun showRecommendResult(result: CompanyBookingRecommendResult) {
        //该界面已关闭，即不需要进行回调操作
        if (isFinishing) {
            return
        }
        this.recommendResult = result
        if (recommendResult != null && recommendResult?.is_matching() == 1) {
            this.area = AreaBean(recommendResult?.order_area_name ?: "", recommendResult?.order_area_id
                    ?: "")
        } else {
            showNoServiceDialog(AreaBean(recommendResult?.order_area_name ?: "", recommendResult?.order_area_id
                    ?: ""))
        }
        // The shop list is shown only when it is non-empty. The header uses allot_txt from the
        // parameters when present, otherwise the result's shop_tips.
        if (result.shop_list.size > 0) {
            findViewById<TextView>(R.id.tv_company_count_recommend).visibility = View.VISIBLE
            if (bookingParams?.allot_txt != null
                    && bookingParams?.allot_txt!!.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_company_count_recommend).text = bookingParams?.allot_txt
            } else {
                findViewById<TextView>(R.id.tv_company_count_recommend).text = result.shop_tips
            }
            findViewById<View>(R.id.v_company_recommend_line).visibility = View.VISIBLE
            findViewById<MyListView>(R.id.lv_company_recommend).visibility = View.VISIBLE
            findViewById<View>(R.id.v_company_recommend_bottom_line).visibility = View.VISIBLE
            recommendAdapter?.setItems(result.shop_list)
            // The scroll is posted so the view heights are known first. The target is
            // webLayout.top minus the scroll view height, which puts the web area's top at the
            // bottom edge. For example, top 2000 and height 1500 scroll to 500.
            findViewById<ScrollView>(R.id.sv_layout).post(
                    Runnable {
                        findViewById<ScrollView>(R.id.sv_layout)?.smoothScrollTo(0, (findViewById<RelativeLayout>(R.id.webLayout)?.top ?: 0) - ((findViewById<ScrollView>(R.id.sv_layout)?.height)
                                ?: 0))
                    }
            )
        } else {
            findViewById<TextView>(R.id.tv_company_count_recommend).visibility = View.GONE
            findViewById<View>(R.id.v_company_recommend_line).visibility = View.GONE
            findViewById<MyListView>(R.id.lv_company_recommend).visibility = View.GONE
            findViewById<View>(R.id.v_company_recommend_bottom_line).visibility = View.GONE
        }
    }

    /**
     * Only hides the recommendation views. recommendResult is left unchanged here.
     */
    override fun showWarning(result: String) {
        //该界面已关闭，即不需要进行回调操作
        if (isFinishing) {
            return
        }

        findViewById<TextView>(R.id.tv_company_count_recommend).visibility = View.GONE
        findViewById<View>(R.id.v_company_recommend_line).visibility = View.GONE
        findViewById<MyListView>(R.id.lv_company_recommend).visibility = View.GONE
        findViewById<View>(R.id.v_company_recommend_bottom_line).visibility = View.GONE
    }

    /**
     * Tells the user the chosen area is not served. They can pick a new area, or jump to the
     * company list carrying the form and the unserved area.
     */
    private fun showNoServiceDialog(areaBean: AreaBean) {
        if (isFinishing) {
            return
        }
        noServiceAreaBean = areaBean
        if (noServiceDialog == null) {
            noServiceDialog = ConfirmDialog(this@CompanyBookingLowPriceActivity)
            // The dialog cannot be dismissed with the back button or by touching outside, so the
            // user must choose one of the two buttons.
            noServiceDialog?.setCancelable(false)
            noServiceDialog?.setCanceledOnTouchOutside(false)
            noServiceDialog?.setTitle("温馨提示")
            noServiceDialog?.setContent("您所选择的区域，暂不提供服务！点击智能匹配，让惠装重新为您匹配可服务的公司")
            noServiceDialog?.setLeftButton("取消", object : DialogButtonListener(pageName, "resetArea") {
                override fun handleClick(v: View) {
                    noServiceDialog?.dismiss()
                    // Cancel reopens the area selector; a new selection retries the recommendation
                    // request.
                    showSelectAreaDialog()
                }
            })
            noServiceDialog?.setRightButton("智能匹配公司", object : DialogButtonListener(pageName, "autoMatchCompany") {
                override fun handleClick(v: View) {
                    noServiceDialog?.dismiss()
                    // Finishes the detail pages through ActivityStack and saves the form. It then
                    // opens CompanyListActivity with the source name, the unserved area and the
                    // current structure.
                    ActivityStack.getInstance().finishActivity(CompanyProductDetailActivity::class.java)
                    ActivityStack.getInstance().finishActivity(CompanyDetailActivity::class.java)
                    saveFormValues()
                    val paramMap = bundleOf("order_source_name" to orderSourceName)
                    paramMap.putSerializable("area", noServiceAreaBean)
                    paramMap.putSerializable("structure_type", structure)
                    PageNavigator.startActivity(this@CompanyBookingLowPriceActivity, CompanyListActivity::class.java,paramMap,true)
                }
            })

        }
        noServiceDialog?.show()
    }

    /**
     * @desc:提交订单成功
     */
    override fun showBookingResult(result: CompanyBookingResult) {
        hideLoadingDialog()
        findViewById<Button>(R.id.btn_submit).isEnabled = true
        isSubmitting = false
        BroadcastHelper.sendBroadcast(this, "action_order_refresh")
        BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail")

        showToastIfNotEmpty("恭喜您，下单成功！")
        if (result.type == "1") {
            JpushReceiver.playPushSound(this, "qi_fang_yuyue_success")
        } else if (result.type == "2") {
            JpushReceiver.playPushSound(this, "xian_fang_yuyue_success")
        }
        OrderRouter.openCompanyBookingResult(this, result,
                if (ZxsqApplication.getInstance().siteInfo == null) "0" else ZxsqApplication.getInstance().siteInfo.site_id, true)
    }

    /**
     * @desc:提交订单失败
     */
    override fun showMessage(result: String) {
        hideLoadingDialog()
        showToastIfNotEmpty(result)
        findViewById<Button>(R.id.btn_submit).isEnabled = true
        isSubmitting = false
    }


    /**
     * Checks the fields in screen order and shows a message for the first failure only. The final
     * check passes only when a recommendation result exists and its in_area equals 1.
     */
    private fun validateForm(): Boolean {
        if (StringUtils3.isEmptyText(findViewById<EditText>(R.id.ed_name).text.trim())) {
            showToastIfNotEmpty("请填写您的称呼")
            return false
        }
        // Both the label text and the area object must be present; a restored label without an
        // area still fails.
        if (StringUtils3.isEmptyText(findViewById<TextView>(R.id.tv_address).text) || area == null) {
            showToastIfNotEmpty("请选择小区所在区域")
            return false
        }
        decorateType ?: let {
            showToastIfNotEmpty("请选择装修类型")
            return false
        }
        // Only decoration type "1" needs a layout. Structure type value "1" also needs a room and
        // a hall. Other types skip these checks because their layout was cleared on purpose.
        if (decorateType?.key == "1") {
            structure ?: let {
                showToastIfNotEmpty("请选择房型（户型）")
                return false
            }
            if (structure!!.structureType.isNullOrEmpty()) {
                showToastIfNotEmpty("请选择房型（户型）")
                return false
            }
            if (decorateType?.key == "1" && structure?.structureTypeValue == "1") {
                if (structure?.roomType.isNullOrEmpty()) {
                    showToastIfNotEmpty("请选择房屋户型")
                    return false
                }
                if (structure?.hallType.isNullOrEmpty()) {
                    showToastIfNotEmpty("请选择房屋户型")
                    return false
                }
            }
        }
        if (hasRoom == "") {
            showToastIfNotEmpty("请选择是否交房")
            return false
        }
        // Both the hasRoom value and the radio group must show a choice; either being empty fails.
        if (findViewById<RadioGroup>(R.id.rg_deliver).checkedRadioButtonId == -1) {
            showToastIfNotEmpty("请选择是否交房")
            return false
        }

        // A time is required only when the server flag for the current delivery choice is "1".
        // Choosing the arrange-with-company option (foremanMeasuring 1) counts as a time.
        if (((bookingParams?.show_measuring_time == "1" && hasRoom == "1")
                        || (bookingParams?.show_deliver_time == "1" && hasRoom == "0"))) {
            if (StringUtils3.isEmpty(measureTime) && foremanMeasuring == 0) {
                showToastIfNotEmpty(if (hasRoom == "1") "请选择上门量房时间" else "请选择预计交房时间")
                return false
            }
        }
        if (recommendResult == null) {
            showToastIfNotEmpty("未获取到推荐公司配置信息")
            return false
        }
        if (recommendResult?.in_area == 1) {
            return true
        } else {
            showToastIfNotEmpty("您家小区暂时不在可服务范围内，暂时不能下单。")
            return false
        }
    }

    /**
     * @desc: 处于下单状态
     */
    private fun submitBooking() {
        if (ZxsqApplication.getInstance().isLogged && !ZxsqApplication.getInstance().isOtherLogin) {
            showLoadingDialog("正在下单，请稍后...")
            submitOrder()
        } else {
            gotoVerifyPhone()
        }
    }

    /**
     * Passes the whole form to the verification page as bundle extras. The site id is "0" when
     * siteInfo is null, and the recommended ids are joined into a comma-separated string.
     */
    private fun gotoVerifyPhone() {
        val paramMap = Bundle()
        paramMap.putString("order_package_config", packageConfig)
        paramMap.putString("is_water", "0")
        paramMap.putString("name", findViewById<EditText>(R.id.ed_name).text.trim().toString())
        paramMap.putSerializable("addr", area)
        paramMap.putSerializable("decorate_type", decorateType)
        paramMap.putSerializable("structure_type", structure)
        paramMap.putString("check_type", hasRoom)
        paramMap.putString("order_source_name", orderSourceName)
        paramMap.putString("order_company_id", companyId)
        paramMap.putString("order_intention_company_id", getRecommendCompanyIds())
        paramMap.putString("site_id", if (ZxsqApplication.getInstance().siteInfo == null) "0" else ZxsqApplication.getInstance().siteInfo.site_id)
        paramMap.putString("measure_time", measureTime)
        paramMap.putInt("is_foreman_measuring", foremanMeasuring)
        //跳转
        PageNavigator.startActivity(this,OrderCompanyNotLoginVerifyPhoneActivity::class.java,paramMap,-1,-1,false)
    }

    /**
     * 检查是否能下单
     */
    private fun requestCheckOrder() {
        OrderCheckApi.getInstance().submitOrderCheck(
                ZxsqApplication.getInstance().user.mobile ?: "",
                "0",
                if (StringUtils3.isEmpty(orderSourceName)) "" else orderSourceName,
                findViewById<EditText>(R.id.ed_name).text.trim().toString(),
                "", "", "", "", "0",
                hasRoom, "2",
                companyId,
                getRecommendCompanyIds(),
                object : ApiCallback<BaseResponse<CheckOrder>>() {
                    override fun onSuccess(response: BaseResponse<CheckOrder>) {
                        checkOrder = response.data
                        // A refusal resets a pending submission and shows the tip dialog. A null
                        // data value falls into the else branch, where a pending submission goes
                        // ahead.
                        if (checkOrder!= null && checkOrder?.can_order != "1") {          //如果不能下单，显示下单提示弹窗
                            if (isSubmitting) {
                                hideLoadingDialog()
                                isSubmitting = false
                                findViewById<Button>(R.id.btn_submit).isEnabled = true
                            }
                            showOrderTipDialog()
                        } else {
                            // When isSubmitting is false, as in the prefetch, the result is only
                            // cached. When it is true, the order is placed right away with the
                            // current form values.
                            if (isSubmitting) {                                                                     //如果正在提交中点击了下单按钮时，直接执行确认下单
                                presenter.submitBooking(
                                        ZxsqApplication.getInstance().user.mobile,
                                        ZxsqApplication.getInstance().siteInfo.site_id ?: "0",
                                        "5", "", "", "", "",
                                        orderSourceName,
                                        findViewById<EditText>(R.id.ed_name).text.toString(),
                                        companyId,
                                        getRecommendCompanyIds(),
                                        hasRoom,
                                        decorateType?.key ?: "",
                                        structure?.structureTypeValue ?: "0",
                                        structure?.roomTypeValue ?: "",
                                        structure?.hallTypeValue ?: "",
                                        packageConfig,
                                        area?.id ?: "",
                                        measureTime,
                                        foremanMeasuring.toString()
                                )
                            }
                        }
                    }

                    // The cache is cleared on failure, so the next submit asks again instead of
                    // reusing a stale answer.
                    override fun onFailure(statusCode: Int, response: BaseResponse<CheckOrder>) {
                        checkOrder = null
                        if (isSubmitting) {
                            hideLoadingDialog()
                            isSubmitting = false
                            findViewById<Button>(R.id.btn_submit).isEnabled = true
                        }
                        showToastIfNotEmpty(response.msg)
                    }

                    // Network errors reset the cache and any pending submission in the same way as
                    // a failure response.
                    override fun onError(e: Throwable) {
                        checkOrder = null
                        if (isSubmitting) {
                            hideLoadingDialog()
                            isSubmitting = false
                            findViewById<Button>(R.id.btn_submit).isEnabled = true
                        }
                        showToastIfNotEmpty(e.message)
                    }
                })
    }

    /**
     * 在已登录的状态下下单
     */
    private fun submitOrder() {
        // This guard, together with disabling the button, stops a second tap from starting a
        // parallel submission while one is in progress.
        if (isSubmitting) {
            return
        }

        isSubmitting = true
        findViewById<Button>(R.id.btn_submit).isEnabled = false

        // Without a cached answer, isSubmitting stays true so the check callback continues the
        // submission.
        if (checkOrder == null) {                                //未获取到下单状态，需要调用一下校验
            requestCheckOrder()
        } else if (checkOrder?.can_order != "1") {          //如果不能下单，显示下单提示弹窗
            if (isSubmitting) {
                hideLoadingDialog()
                isSubmitting = false
                findViewById<Button>(R.id.btn_submit).isEnabled = true
            }
            showOrderTipDialog()
        } else {                                                     //可以下单，直接执行确认下单
            presenter.submitBooking(
                    ZxsqApplication.getInstance().user.mobile,
                    ZxsqApplication.getInstance().siteInfo?.site_id ?: "0",
                    "5", "", "", "", "",
                    orderSourceName,
                    findViewById<EditText>(R.id.ed_name).text.toString(),
                    companyId,
                    getRecommendCompanyIds(),
                    hasRoom,
                    decorateType?.key ?: "",
                    structure?.structureTypeValue ?: "0",
                    structure?.roomTypeValue ?: "",
                    structure?.hallTypeValue ?: "", packageConfig, area?.id ?: "",
                    measureTime,
                    foremanMeasuring.toString())
        }
    }


    /**
     * 设置页面装修类型
     */
    private fun setupDecorateAdapter() {
        if (bookingParams?.decorate_types != null) {
            if (decorateAdapter == null) {
                decorateAdapter = CompanyBookingTagAdapter(bookingParams?.decorate_types)
                if (decorateType != null) {
                    decorateAdapter?.decorateTypes?.forEach {
                        it.isSelect = (it.key == (decorateType?.key ?: ""))
                    }
                    // A restored type "1" shows the layout row and label. The delivery row is
                    // shown and recommendations are requested only when a structure type value was
                    // also restored.
                    if ((decorateType?.key ?: "") == "1") {
                        findViewById<View>(R.id.ll_room_type_line).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_room_type_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_room_type).text = String.format("%s%s%s",
                                if (structure?.structureTypeValue == "1") "" else structure?.structureType,
                                structure?.roomType, structure?.hallType)
                        if (!structure?.structureTypeValue.isNullOrEmpty()) {
                            findViewById<View>(R.id.v_deliver_line).visibility = View.VISIBLE
                            // 显示是否交房
                            findViewById<RelativeLayout>(R.id.rl_deliver).visibility = View.VISIBLE
                            requestRecommendCompanies()
                        }
                    } else {
                        // Same pattern as in the grid click handler: the cached type is not "1",
                        // so the deliver row is hidden and 已交房 is applied without
                        // firing the checked listener.
                        findViewById<RadioGroup>(R.id.rg_deliver).setOnCheckedChangeListener(null)
                        findViewById<RadioGroup>(R.id.rg_deliver).clearCheck()
                        findViewById<View>(R.id.v_deliver_line).visibility = View.GONE
                        findViewById<RadioGroup>(R.id.rg_deliver).check(R.id.rb_no_deliver)
                        onDeliverChanged(R.id.rb_no_deliver)
                        findViewById<RadioGroup>(R.id.rg_deliver).setOnCheckedChangeListener(deliverChangeListener)
                    }
                }
                findViewById<MyGridView>(R.id.decoration_type_list).adapter = decorateAdapter
            } else {
                decorateAdapter?.setDecorateTypes(bookingParams?.decorate_types)
            }
        }
    }

    /**
     * 显示房型（户型）对话框
     */
    fun showHouseTypeDialog() {
        if (houseTypeDialog == null) {
            houseTypeDialog = HouseTypeDialog(this)
            houseTypeDialog?.setOnSelectListener { structure, room, hall, structureValue, roomValue, hallValue ->
                EventReporter.getInstance().reportEvent(pageName, "roomTypeSure")
                if (this.structure == null) {
                    this.structure = CompanyBookingStructure()
                }

                // The structure type and its value come from the listener's arguments, while room
                // and hall are read from the dialog's own properties.
                this.structure?.structureType = structure

                this.structure?.structureTypeValue = structureValue
                this.structure?.roomType = (houseTypeDialog?.room ?: "")
                this.structure?.roomTypeValue = (houseTypeDialog?.roomValue ?: "")
                this.structure?.hallType = (houseTypeDialog?.hall ?: "")
                this.structure?.hallTypeValue = (houseTypeDialog?.hallValue ?: "")
                // Uses the same label format as the grid handler, with the structure type text
                // left out when its value is "1".
                findViewById<TextView>(R.id.tv_room_type).text = String.format("%s%s%s",
                        if (this.structure?.structureTypeValue == "1") "" else this.structure?.structureType,
                        this.structure?.roomType, this.structure?.hallType)
                // 显示是否交房
                findViewById<View>(R.id.v_deliver_line).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_deliver).visibility = View.VISIBLE
                // 请求推荐公司
                requestRecommendCompanies()

                houseTypeDialog?.dismiss()
            }
        }
        // Only non-empty cached fields are pushed into the dialog; empty ones leave the dialog's
        // current values in place.
        if (!structure?.structureType.isNullOrEmpty()) {
            houseTypeDialog?.structure = structure?.structureType ?: ""
        }
        if (!structure?.roomType.isNullOrEmpty()) {
            houseTypeDialog?.room = structure?.roomType ?: ""
        }
        if (!structure?.hallType.isNullOrEmpty()) {
            houseTypeDialog?.hall = structure?.hallType ?: ""
        }
        houseTypeDialog?.refreshTags()
        houseTypeDialog?.populateHallTags()
        houseTypeDialog?.show()
    }

    /**
     * 选择小区所在区域
     */
    @SuppressLint("SetTextI18n")
    private fun showSelectAreaDialog() {
        if (areaDialog == null) {
            areaDialog = AreaSelectDialog(this, "请选择小区所在区域")
            areaDialog?.setItemListener {
                areaDialog?.dismiss()
                this.area = it
                findViewById<TextView>(R.id.tv_address).text =
                        ZxsqApplication.getInstance().siteInfo.site_name + " • " + (area?.name ?: "")
                requestRecommendCompanies()
            }
            areaDialog?.showNotify("请准确选择小区所在区域，以便为您精准匹配装修公司")
            // The list is loaded only when the dialog is first created, from the bookingParams
            // present at that time, or an empty list if there are none.
            areaDialog?.updateList(bookingParams?.area ?: ArrayList(), AreaSelectDialog.AreaTypeKind.getDefaultType(), -1)
        }
        areaDialog?.show()
    }

    /**
     * 获取推荐公司
     */
    private fun requestRecommendCompanies() {
        if (StringUtils3.isEmptyText(findViewById<TextView>(R.id.tv_address).text) || area == null) {
            return
        }
        if (decorateType == null) {
            return
        }
        structure ?: return
        // This guard rejects only null. An empty structureType gets past it, although validateForm
        // rejects an empty one.
        if (structure!!.structureType == null) {
            return
        }
        if (structure?.structureTypeValue == "1") {
            if (structure?.roomType.isNullOrEmpty()) {
                return
            }
            if (structure?.hallType.isNullOrEmpty()) {
                return
            }
        }
        // 是否交房
        if (hasRoom == "") {
            return
        }
        if (((bookingParams?.show_measuring_time == "1" && hasRoom == "1")
                        || (bookingParams?.show_deliver_time == "1" && hasRoom == "0"))) {
            // 需要选择时间但尚未选择时不请求
            if (StringUtils3.isEmpty(measureTime) && foremanMeasuring == 0) {
                return
            }
        }
        // Sends the company id, delivery flag, site id (or "0"), decoration key, the layout values
        // (structure defaults to "0") and the area id.
        presenter.recommendCompanies(companyId, "", "", hasRoom,
                ZxsqApplication.getInstance().siteInfo.site_id ?: "0", "", "",
                decorateType?.key ?: "", structure?.structureTypeValue ?: "0", structure?.roomTypeValue
                ?: "", structure?.hallTypeValue ?: "", area?.id ?: "")
    }

    /**
     * 得到推荐的公司Id
     */
    fun getRecommendCompanyIds(): String {
        val shopIds = StringBuffer()
        recommendResult?.let {
            it.shop_list?.forEach {
                shopIds.append(it.shop_id)
                shopIds.append(",")
            }
        }
        // Removes the trailing comma left by the loop. For a single shop, "7," becomes "7".
        if (shopIds.length > 1) {
            shopIds.deleteCharAt(shopIds.length - 1)
        }
        return shopIds.toString()
    }

    /**
     * 下单提示弹框
     *
     */
    private fun showOrderTipDialog() {
        if (checkOrder == null) {
            return
        }
        if (isFinishing) {
            return
        }
        orderTipDialog = ConfirmDialog(this)
        orderTipDialog?.setCancelable(false)
        orderTipDialog?.setCanceledOnTouchOutside(false)
        orderTipDialog?.setTitle("温馨提示")
        orderTipDialog?.setContent(if (checkOrder?.txt.isNullOrEmpty()) "" else checkOrder?.txt)

        // Types "1" and "2" show one button that closes the page. Type "3" offers to close the
        // page or to go to the company list. Any other type returns without showing anything.
        when (checkOrder?.txt_type) {
            "1", "2" -> {
                orderTipDialog?.setLeftButtonVisibility(View.GONE)
                orderTipDialog?.setRightButton("知道了", object : DialogButtonListener(pageName, "orderKnow") {
                    override fun handleClick(v: View) {
                        orderTipDialog?.dismiss()
                        finish()
                    }
                })
            }
            "3" -> {
                orderTipDialog?.setLeftButton("暂不下单", object : DialogButtonListener(pageName, "notOrderCompany") {
                    override fun handleClick(v: View) {
                        orderTipDialog?.dismiss()
                        finish()
                    }
                })

                orderTipDialog?.setRightButton("选择指定公司下单", object : DialogButtonListener(pageName, "choiceOtherCompany") {
                    override fun handleClick(v: View) {
                        orderTipDialog?.dismiss()
                        // Before opening the company list, the detail pages are finished so they
                        // are not left behind in the stack.
                        ActivityStack.getInstance().finishActivity(CompanyProductDetailActivity::class.java)
                        ActivityStack.getInstance().finishActivity(CompanyDetailActivity::class.java)
                        PageNavigator.startActivity(this@CompanyBookingLowPriceActivity,CompanyListActivity::class.java,true)
                    }
                })
            }
            else -> {
                return
            }
        }
        orderTipDialog?.show()
    }

    /**
     * 显示是否放弃下单弹窗
     */
    private fun showCancelDialog() {
        val dialog = ConfirmDialog(this)
        dialog.setContent("装修公司将会在您预约下单后提供免费量房报价，你确定放弃预约吗？")
        dialog.setRightButtonRes(R.string.txt_cancel_order_one, object : DialogButtonListener(pageName, "continue") {
            override fun handleClick(v: View) {
                dialog.dismiss()
            }
        })
        dialog.setLeftButtonRes(R.string.txt_ensure_order, object : DialogButtonListener(pageName, "giveup") {
            override fun handleClick(v: View) {
                saveFormValues()
                dialog.dismiss()
                finish()
            }
        })
        dialog.show()
    }

    /**
     * 保存表单中的数据
     */
    private fun saveFormValues() {
        AppPrefs.getInstance().putString("company_booking_name", findViewById<EditText>(R.id.ed_name).text.toString())
        if (null != area) {
            AppPrefs.getInstance().saveCompanyBookingArea(area)
        }
        if (null != decorateType) {
            AppPrefs.getInstance().saveCompanyBookingDecorate(decorateType)
        }
        if (structure != null) {
            AppPrefs.getInstance().saveCompanyBookingStructure(structure)
        }
        AppPrefs.getInstance().putString("company_booking_has_room4", hasRoom)
    }


    /**
     * The hardware back key follows the same rule as the action bar button. With a name or an area
     * entered it shows the confirmation and consumes the key; otherwise it saves and falls through
     * to the default back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!findViewById<EditText>(R.id.ed_name).text.isNullOrBlank() || area != null) {
                showCancelDialog()
                return true
            }
            saveFormValues()
        }
        return super.onKeyDown(keyCode, event)

    }


    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && data != null) {
        }
    }


    /**
     * Dismisses the dialogs that are still showing. The web view is detached from its parent
     * before it is cleared and destroyed, and the reference is then dropped.
     */
    override fun onDestroy() {
        if (areaDialog?.isShowing ?: false) {
            areaDialog?.dismiss()
            areaDialog = null
        }
        if (houseTypeDialog?.isShowing ?: false) {
            houseTypeDialog?.dismiss()
            houseTypeDialog = null
        }
        if (orderTipDialog?.isShowing ?: false) {
            orderTipDialog?.dismiss()
            orderTipDialog = null
        }
        (webView?.parent as? ViewGroup)?.removeView(webView)
        webView?.removeAllViews()
        webView?.clearHistory()
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

}
