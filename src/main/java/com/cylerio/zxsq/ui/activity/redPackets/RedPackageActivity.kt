/*
 * Lets the user claim a red packet: the packet comes from the launching intent or from the copy
 * saved in AppPrefs, and its amount, description, image and rules are shown. need_code decides the
 * mode. With "2" only a mobile number is sent. With any other value, or no packet, an SMS code is
 * fetched and sent with the number. On a successful claim the packet is marked with is_rec = 2,
 * saved back to AppPrefs, and RedPacketsSuccessActivity replaces this screen. redPackage is filled
 * by parseIntent and read by the view setup and click handlers, while isLoading and countDownTimer
 * hold request and resend state across callbacks.
 */
package com.cylerio.zxsq.ui.activity.redPackets

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.common.VerificationCodeBean
import com.cylerio.api.bean.common.home.GetRedPackageResult
import com.cylerio.api.bean.common.home.RedPackage
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity

import kotlinx.android.synthetic.main.activity_red_package.*

import org.greenrobot.eventbus.EventBus

import unnamed.ApiManager
import unnamed.AppPrefs
import unnamed.AppUtils
import unnamed.BaseClickListener
import unnamed.BroadcastHelper
import unnamed.CityCache
import unnamed.DisplayUtils
import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import unnamed.LoadingDialog
import unnamed.ResponseCallback
import unnamed.StringUtils3
import unnamed.TipsDialog
import unnamed.ToastUtils
import unnamed.VerifyCodeSender
import unnamed.WechatLogin
import org.jetbrains.anko.bundleOf
import unnamed.startActivity

class RedPackageActivity : CopyOfBaseActivity() {

    /**
     * Created in initData; the tv_rule listener set in initWidget reuses this single dialog.
     */
    private lateinit var ruleDialog: TipsDialog
    /**
     * First measured height of sl_view, captured once; any later, shorter layout height is
     * compared against it to decide scrolling.
     */
    private var scrollHeight: Int = 0
    /**
     * Non-null once a code has been sent; cancelled and cleared by the clear button and by
     * onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set by showLoading and cleared by hideLoading; btn_done ignores taps while it is true, so a
     * second claim request cannot start mid-request.
     */
    private var isLoading: Boolean = false
    private var redPackage: RedPackage? = null

    /**
     * Read from pageName when the activity is constructed and sent as the "page" entry of the
     * click tracking map.
     */
    private val PV_NAME = pageName


    override fun getLayoutId(): Int = R.layout.activity_red_package

    /**
     * Uses the "new_red_package" extra when present, else the saved packet; redPackage may still
     * be null, and every later read handles that with ?. or defaults.
     */
    override fun parseIntent(intent: Intent?) {
        redPackage = if (intent != null && intent.extras != null) {
            if (intent.hasExtra("new_red_package")) {
                intent.getParcelableExtra("new_red_package")
            } else {
                AppPrefs.getInstance().redPackage
            }
        } else {
            AppPrefs.getInstance().redPackage
        }
    }

    override fun initView() {
        // Falls back to fixed text when there is no packet or no p_title.
        common_action_bar.setActionBarTitle(redPackage?.p_title ?: "惠装CEO送你专享红包")
        common_action_bar.setLeftImgBtnWithListener(R.drawable.ic_back_def, View.OnClickListener {
            trackEvent("red_close")
            onBackPressed()
        })
    }

    override fun initData() {
        ruleDialog = TipsDialog(this)

        val map = hashMapOf<String, String>()
        map["page"] = PV_NAME

        // Runs on every layout pass. Example: first height 1800 is stored; if the view later lays
        // out at 1200, it scrolls to 1800 - 1200 + navigation bar height so the lower part stays
        // visible.
        sl_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (scrollHeight == 0) {
                    scrollHeight = sl_view?.height ?: 0
                }
                if (scrollHeight > sl_view?.height ?: 0) {
                    sl_view?.smoothScrollTo(0, scrollHeight - sl_view.height + DisplayUtils.getNavigationBarHeight())

                }
            }

        })

        // In mode "2" the button only needs 11 or more characters, and the real format check
        // happens on tap; otherwise the get-code button is enabled only for a valid mobile number.
        // A missing packet counts as "1", the code mode.
        et_mobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString() ?: ""
                ib_clear_mobile.visibility = if (code.isNotEmpty()) View.VISIBLE else View.GONE
                if ((redPackage?.need_code ?: "1") == "2") {
                    btn_done.isEnabled = code.length >= 11
                } else {
                    tv_count_down.isEnabled = AppUtils.isMobilePhone(code)
                }
            }

        })
        // Returning false lets the EditText still handle the touch for focus and cursor; only the
        // tracking event is added.
        et_mobile.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                trackEvent("inputMobile")
            }
            false
        }
        // Resets everything the countdown changed: onTick disables et_mobile, so it must be
        // re-enabled here, and the timer is cancelled so a later tick cannot disable it again.
        ib_clear_mobile.setOnClickListener(object : BaseClickListener(pageName, "inputMobileClear", map) {
            override fun handleClick(v: View) {
                et_mobile.setText("")
                et_code.setText("")
                tv_count_down.text="获取验证码"
                et_mobile.isEnabled = true
                tv_count_down.isEnabled = false
                if (countDownTimer != null) {
                    countDownTimer?.cancel()
                    countDownTimer = null
                }

            }
        })

        // Checks the number again on tap, since the button state may be stale if the field was
        // edited during or after a countdown.
        tv_count_down.setOnClickListener(object : BaseClickListener(pageName, "getCode", map) {
            override fun handleClick(v: View) {
                if (AppUtils.isMobilePhone(et_mobile.text.toString())) {
                    sendVerifyCode()
                }else{
                    ToastUtils.showCenterText("请输入正确的手机号")
                }
            }
        })

        // Enables claiming at four or more characters: "123" leaves btn_done disabled, "1234"
        // enables it. In mode "2" this field is hidden, so only the mobile watcher drives
        // btn_done.
        et_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString() ?: ""
                btn_done.isEnabled = code.length >= 4
            }

        })

        et_code.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                trackEvent("inputCode")
            }
            false
        }

        btn_done.setOnClickListener(object : BaseClickListener(pageName, "getRedPackage", map) {
            override fun handleClick(v: View) {
                // Drops taps while a claim request is in flight.
                if (isLoading) return
                val mobile = et_mobile.text.toString()
                if (!AppUtils.isMobilePhone(mobile)) {
                    ToastUtils.showCenterText("请输入正确的手机号")
                    return
                }
                // Mobile-only claim; the request carries no verification code.
                if ((redPackage?.need_code ?: "1") == "2") {
                    showLoading()
                    ApiManager.getInstance().getRedPackageByMobile(mobile).enqueue(object : ResponseCallback<BaseResponse<GetRedPackageResult>>() {
                        override fun onSuccess(response: BaseResponse<GetRedPackageResult>) {
                            hideLoading()
                            // code 0 is the only success case: the number is cached, the packet is
                            // marked received and persisted before the success screen opens, so
                            // the stored copy already shows it as claimed.
                            if (response.code == 0) {
                                CityCache.saveMobile(mobile)
                                redPackage?.let {
                                    it.is_rec = 2
                                }
                                AppPrefs.getInstance().saveRedPackage(redPackage)
                                startActivity(this@RedPackageActivity,
                                        RedPacketsSuccessActivity::class.java,
                                        bundleOf("new_red_package" to redPackage!!),
                                        -1,
                                        fl_enter = R.anim.actionsheet_dialog_in,
                                        fl_exit = R.anim.actionsheet_dialog_out,
                                        isFinish = true)
                            } else {
                                ToastUtils.showCenterText("领取失败")
                            }
                        }

                        override fun onFailure(code: Int, response: BaseResponse<GetRedPackageResult>) {
                            hideLoading()
                            ToastUtils.showCenterText(response.msg)
                        }

                        override fun onError(t: Throwable) {
                            hideLoading()
                            ToastUtils.showCenterText(t.message)
                        }
                    })
                } else {
                    // Code mode; an empty code stops before any request or loading dialog.
                    val code = et_code.text.toString()
                    if (StringUtils3.isEmpty(code)) {
                        ToastUtils.showCenterText("请输入验证码")
                        return
                    }
                    showLoading()
                    ApiManager.getInstance().getRedPackageResult(mobile, code).enqueue(object : ResponseCallback<BaseResponse<GetRedPackageResult>>() {
                        override fun onSuccess(response: BaseResponse<GetRedPackageResult>) {
                            hideLoading()
                            // Three outcomes: no data gives a fixed failure toast, is_suc == 1 is
                            // success, and any other is_suc shows the server's msg.
                            if (response.data != null) {
                                if (response.data?.is_suc == 1) {
                                    // When the server returns a login, the current session is
                                    // replaced: the WeChat login is logged out and the user
                                    // cleared, the returned mobile cached, avatar copied into img,
                                    // the new user set, then a refresh event and a broadcast tell
                                    // other screens to reload.
                                    if (response.data?.user_login != null) {
                                        WechatLogin.create(0, ZxsqApplication.getInstance().getApplication()).logout()
                                        ZxsqApplication.getInstance().user = null
                                        CityCache.saveMobile(response.data?.user_login!!.mobile)

                                        response.data?.user_login!!.id = response.data?.user_login!!.id
                                        response.data?.user_login!!.img = response.data?.user_login!!.avatar
                                        ZxsqApplication.getInstance().user = response.data?.user_login!!
                                        EventBus.getDefault().post(EventBusItems.Refresh())
                                        BroadcastHelper.sendBroadcast(ZxsqApplication.getInstance().application, "action_refresh_order_detail")
                                    }
                                    redPackage?.let {
                                        it.is_rec = 2
                                    }
                                    AppPrefs.getInstance().saveRedPackage(redPackage)
                                    // With no packet the success screen has nothing to show, so
                                    // this screen just closes.
                                    redPackage?.let {
                                        startActivity(this@RedPackageActivity,
                                                RedPacketsSuccessActivity::class.java, bundleOf("new_red_package" to it),
                                                -1,
                                                fl_enter = R.anim.actionsheet_dialog_in,
                                                fl_exit = R.anim.actionsheet_dialog_out,
                                                isFinish = true)
                                    } ?: finish()
                                } else {
                                    ToastUtils.showCenterText(response.msg)
                                }

                            } else {
                                ToastUtils.showCenterText("领取失败")
                            }

                        }

                        override fun onFailure(code: Int, response: BaseResponse<GetRedPackageResult>) {
                            hideLoading()
                            ToastUtils.showCenterText(response.msg)
                        }

                        override fun onError(t: Throwable) {
                            hideLoading()
                            ToastUtils.showCenterText(t.message)
                        }

                    })
                }
            }
        })



        // The remote image is loaded only when receive_img has text; otherwise the layout's own
        // image stays.
        if (!redPackage?.receive_img.isNullOrBlank()) {
            GlideUtils.loadImage(iv_red_package_top, this@RedPackageActivity, redPackage?.receive_img
                    ?: "", ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_red_package_top).setCornerRadius(resources.displayMetrics.widthPixels).build())
        }
        // The packet's money is converted to display text by fenToYuanDefault; the description has
        // a fixed fallback.
        tv_red_package_money.text = AppUtils.fenToYuanDefault(redPackage?.money.toString())
        tv_red_package_money_tips.text = redPackage?.describe ?: "可抵装修款，限时领取"
        // Mobile-only layout: 20dp top margin converted with screen density (density 3 gives
        // 60px), code field and get-code button hidden, and the clear button re-anchored to the
        // right edge because its LEFT_OF rule pointed at the hidden button.
        if ((redPackage?.need_code ?: "1") == "2") {  //need_code =2只需要输入手机号
            val layoutParams = ctl_red_package_layout.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = (20 * resources.displayMetrics.density).toInt()
            ctl_red_package_layout.layoutParams = layoutParams
            tv_count_down.visibility = View.GONE
            et_code.visibility = View.GONE
            val clearButtonParams = ib_clear_mobile.layoutParams as RelativeLayout.LayoutParams
            clearButtonParams.removeRule(RelativeLayout.LEFT_OF)
            clearButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            ib_clear_mobile.layoutParams = clearButtonParams
        }
    }

    override fun initWidget() {

        // Dismisses first so the title and content are set on a closed dialog before showing
        // again; missing red_explain shows empty content.
        tv_rule.setOnClickListener {
            trackEvent("ruleAlert")
            if (ruleDialog.isShowing) {
                ruleDialog.dismiss()
            }
            ruleDialog.showTitle("红包使用说明")
            ruleDialog.setContent(redPackage?.red_explain ?: "")
            ruleDialog.show()
        }
    }

    /**
     * Records the number as the last one a code was sent to, then requests the code under
     * "verify_sms". Only after onCodeSent does the 60 second countdown start, ticking every
     * second.
     */
    private fun sendVerifyCode() {
        showLoading()
        CityCache.setLastCodeMobile(et_mobile.text.toString())
        VerifyCodeSender.of("verify_sms")
                .send(et_mobile.text.toString())
                .setListener(object : VerifyCodeSender.VerifyCodeListener {
                    override fun onCodeSent(result: VerificationCodeBean) {
                        hideLoading()
                        countDownTimer = object : CountDownTimer(60_000, 1_000) {
                            override fun onTick(p0: Long) {
                                // Integer division of the remaining milliseconds, e.g. 59400 /
                                // 1000 shows 59. Each tick keeps the number field and the button
                                // locked so the number cannot change while a code is pending.
                                tv_count_down.text = String.format("已发送(%s)", p0 / 1000)
                                et_mobile.isEnabled = false
                                tv_count_down.isEnabled = false
                            }

                            // Unlocks both controls so the user can edit the number or request a
                            // new code.
                            override fun onFinish() {
                                tv_count_down.text = "重新发送"
                                et_mobile.isEnabled = true
                                tv_count_down.isEnabled = true
                            }
                        }
                        // Moves input to the code field right after sending.
                        et_code?.requestFocus()
                        countDownTimer?.start()
                    }

                    override fun onError(s: String, throwable: Throwable?) {
                        hideLoading()
                        ToastUtils.showCenterText(s)
                    }
                })
    }

    private fun showLoading() {
        // Does nothing on a finishing activity, so no dialog is shown on a closing window;
        // isLoading is then left unchanged.
        if (isFinishing) return
        isLoading = true
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        // One dialog is created lazily and reused; show is skipped if it is already visible.
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    /**
     * Also skipped when finishing, since the screen is closing and its state no longer matters.
     */
    private fun hideLoading() {
        if (isFinishing) return
        isLoading = false
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Cancelling stops any tick or finish callback from touching this activity's views after it is
     * destroyed.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()


    }
}
