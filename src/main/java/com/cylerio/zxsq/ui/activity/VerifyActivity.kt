/*
 * Runs a phone-number security check in one of two modes chosen by the verify_type extra: "1"
 * shows a server-issued image code that the user types in, "2" opens a Tencent captcha dialog, and
 * any other value closes the page. Both paths end in submitVerify, which sends the mode, image
 * code, captcha ticket, random string and mobile number to verifyTicket, then finishes the page on
 * success. The last verified mobile from CityCache is prefilled, and in mode "2" a prefilled
 * number opens the captcha at once. captchaDialog holds the open dialog so a new one can replace
 * it and onDestroy can dismiss it.
 */
package com.cylerio.zxsq.ui.activity

import unnamed.GlideUtils
import android.content.Intent
import android.view.View
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.order.ImageVerifyBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.tencent.captchasdk.TCaptchaDialog
import com.tencent.captchasdk.TCaptchaVerifyListener
import kotlinx.android.synthetic.main.activity_verify.*
import org.json.JSONObject
import unnamed.ApiCallback
import unnamed.DialogButtonListener
import unnamed.AppUtils
import unnamed.StringUtils3
import unnamed.ToastUtils
import unnamed.CityCache
import unnamed.ApiManager

class VerifyActivity : CopyOfBaseActivity() {

    // 验证类型
    private var verifyType = ""
    // 上次刷新图形验证码的时间
    private var lastRefreshTime: Long = 0

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // A missing extra leaves verifyType empty, which makes initWidget finish the page.
        verifyType = intent?.getStringExtra("verify_type") ?: ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_verify
    }

    override fun initView() {
        super.initView()

        action_bar.setActionBarTitle("安全验证")
        action_bar.setLeftImgBtnWithListener(R.drawable.global_back_selector, object : DialogButtonListener(pageName, "back") {
            override fun handleClick(v: View) {
                onBackPressed()
            }
        })
    }

    override fun initWidget() {
        super.initWidget()

        // Tapping the image asks for a new code, subject to the two-second throttle in
        // loadImageCode.
        iv_code.setOnClickListener {
            loadImageCode()
        }

        // The mobile number is checked first in both modes. Mode "1" then needs a non-empty image
        // code and submits with an empty ticket and random string. Mode "2" sends nothing here and
        // submits only from the captcha callback.
        btn_verify.setOnClickListener {
            // 验证手机号
            val mobile = cet_mobile.text.toString()
            if (StringUtils3.isNullOrBlank(mobile)) {
                showToastIfNotEmpty("请输入手机号码")
                cet_mobile.requestFocus()
                return@setOnClickListener
            }
            if (!AppUtils.isMobilePhone(mobile)) {
                showToastIfNotEmpty("请输入正确的手机号码")
                cet_mobile.setSelection(mobile.length)
                cet_mobile.requestFocus()
                return@setOnClickListener
            }

            when (verifyType) {
                "1" -> {
                    // 验证图形验证码
                    val imageCode = cet_img_code.text
                    if (StringUtils3.isNullOrEmpty(imageCode)) {
                        ToastUtils.showCenterText("请输入图形验证码")
                        cet_img_code.requestFocus()
                        return@setOnClickListener
                    }

                    submitVerify("", "")
                }
                "2" -> {
                    // 验证腾讯验证码
                    showCaptchaDialog()
                }
            }
        }

        // 获取历史验证手机
        val lastCodeMobile = CityCache.getLastCodeMobile()
        if (!StringUtils3.isNullOrBlank(lastCodeMobile)) {
            cet_mobile.setText(lastCodeMobile)
            cet_mobile.setSelection(lastCodeMobile.length)
        }

        when (verifyType) {
            "1" -> {
                // 显示图形验证码
                ll_img_code_layout.visibility = View.VISIBLE
                loadImageCode()
            }

            "2" -> {
                // 显示腾讯验证码
                ll_img_code_layout.visibility = View.GONE
                // Clearing the hidden field makes submitVerify send an empty image code in captcha
                // mode.
                cet_img_code.setText("")
                // 填入上次验证手机启动腾讯验证码
                if (!StringUtils3.isNullOrBlank(lastCodeMobile)) {
                    showCaptchaDialog()
                }
            }

            else -> {
                // An unknown or missing verify type closes the page right after setup.
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the keyboard opens again for the mobile field when the
        // user returns to the page.
        showKeyboardDelayed(cet_mobile, 200)
    }

    /**
     * 加载图形验证码
     */
    private fun loadImageCode() {
        if (isFinishing) {
            return
        }

        // lastRefreshTime moves only on a successful load, so taps within 2000 ms of the last
        // shown image are dropped. For example, a success at t=10000 blocks a tap at t=11500 but
        // not one at t=12001. Its start value of 0 lets the first request through.
        if (System.currentTimeMillis() - lastRefreshTime < 2000) {
            return
        }

        val client = ApiManager.getInstance()
        // The image is requested at the view's current width and height.
        client.commonApi.getImageVerifyCode(iv_code.width, iv_code.height).enqueue(object : ApiCallback<BaseResponse<ImageVerifyBean>>() {
            override fun onSuccess(content: BaseResponse<ImageVerifyBean>) {
                // The response can arrive while the page is closing, so nothing is touched then.
                if (isFinishing) {
                    return
                }

                lastRefreshTime = System.currentTimeMillis()

                GlideUtils.loadImage(iv_code, this@VerifyActivity, content.data.img_url, null)
            }

            override fun onError(code: Int, response: BaseResponse<ImageVerifyBean>) {
                ToastUtils.showCenterText(response.msg)
            }

            override fun onFailure(e: Throwable) {

            }
        })
    }

    /**
     * Holds the captcha currently on screen, so showCaptchaDialog can replace it and onDestroy can
     * dismiss it.
     */
    private var captchaDialog: TCaptchaDialog? = null

    /**
     * 显示腾讯验证码
     */
    private fun showCaptchaDialog() {
        // 关闭正在显示的验证码
        if (captchaDialog != null) {
            // Only a dialog that is showing is dismissed and cleared. A reference to a dialog that
            // is no longer showing is simply overwritten below.
            if (captchaDialog!!.isShowing) {
                captchaDialog!!.dismiss()
                captchaDialog = null
            }
        }

        // 创建验证码
        val captcha = TCaptchaDialog(this, "YOUR_CAPTCHA_APP_ID", object : TCaptchaVerifyListener {
            override fun onVerifyCallback(result: JSONObject) {
                // Only ret 0 leads to a submit. Any other result leaves the dialog as it is and
                // sends nothing.
                if (result.getInt("ret") == 0) {
                    val ticket = result.optString("ticket")
                    val randStr = result.optString("randstr")
                    submitVerify(ticket, randStr)
                    // This dismisses whichever dialog captchaDialog holds when the callback fires,
                    // which is normally this one, because it is assigned right after show().
                    captchaDialog?.dismiss()
                }
            }
        }, "")

        captcha.show()
        captchaDialog = captcha
    }

    /**
     * 提交验证
     */
    private fun submitVerify(ticket: String, randstr: String) {
        if (isFinishing) {
            return
        }

        // The loading dialog is dismissed on every outcome: success, server error and network
        // failure.
        showLoadingDialog("验证中")

        val client = ApiManager.getInstance()
        // Both fields are read at submit time, not when the button was validated.
        val imageCode = cet_img_code.text.toString()
        val mobile = cet_mobile.text.toString()
        client.commonApi.verifyTicket(verifyType, imageCode, ticket, randstr, mobile)
                .enqueue(object : ApiCallback<BaseResponse<Any>>() {
                    override fun onSuccess(content: BaseResponse<Any>?) {
                        dismissLoadingDialog()

                        // 验证成功
                        ToastUtils.showCenterText("验证成功")
                        // Success closes the page without setting a result for the caller.
                        finish()
                    }

                    override fun onError(code: Int, response: BaseResponse<Any>?) {
                        dismissLoadingDialog()
                        ToastUtils.showCenterText(response?.msg)
                    }

                    override fun onFailure(e: Throwable?) {
                        dismissLoadingDialog()
                    }
                })
    }

    override fun onDestroy() {
        // Dismissing here keeps a captcha that is still showing from outliving the activity.
        if (captchaDialog != null) {
            if (captchaDialog!!.isShowing) {
                captchaDialog?.dismiss()
                captchaDialog = null
            }
        }

        super.onDestroy()
    }
}
