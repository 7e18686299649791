/*
 * Collects a house area from the user and, once it passes validation, opens the budget detail
 * screen with that area and closes itself. The base activity's hooks wire the screen up: initView
 * sets the back button, initData finds the views and applies an input filter, and initWidget
 * attaches the click handlers and a keyboard watcher. areaEdt is lateinit and assigned in
 * initData, so initData must have run before initWidget or checkArea use it. The commit button
 * runs checkArea and then opens the detail screen directly for a logged-in user. Otherwise it
 * starts login for a result, and onActivityResult repeats the check and the launch after a
 * successful login.
 */
package com.cylerio.zxsq.rebuild.budget

import unnamed.InputFilterFactory
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.widget.actionbar.CommonActionBar

import unnamed.BaseClickListener
import unnamed.KeyboardLayoutHelper
import unnamed.OnKeyboardVisibilityListener
import unnamed.PageNavigator
import unnamed.StringUtils3

class DecorateBudgetActivity : CopyOfBaseActivity() {

    companion object

    private var actionBar: CommonActionBar? = null
    private var commitTv: TextView? = null
    private lateinit var areaEdt: EditText
    /**
     * Request code passed to the login screen and matched in onActivityResult, where the parameter
     * of the same name shadows it, hence this.requestCode there.
     */
    private val requestCode = 300

    val handler = Handler()
    val scrollRunnable: Runnable = object : Runnable {
        override fun run() {
            // Scrolls by the gap between the bottom of the background image and the bottom of the
            // area input block. For example, if the image ends at 900 px and the block at 600 px,
            // the page scrolls down 300 px; a negative gap scrolls up.
            val height = findViewById<ImageView>(R.id.iv_bg_2)!!.bottom - findViewById<LinearLayout>(R.id.budget_area_layout)!!.bottom
            findViewById<ScrollView>(R.id.scrollview)!!.smoothScrollBy(0,height) //下移
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatusBarEnabled(false)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate_budget
    }

    override fun initView() {
        super.initView()
        actionBar = findViewById<View>(R.id.actionBar) as CommonActionBar
        actionBar?.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                object : BaseClickListener(pageName, "goBack") {
                    override fun handleClick(v: View) {
                        finish()
                    }
                })
    }

    override fun initData() {
        super.initData()
        areaEdt = findViewById<View>(R.id.budget_area_edt) as EditText
        commitTv = findViewById<View>(R.id.budget_commit_tv) as TextView
        areaEdt.filters = arrayOf(InputFilterFactory.create())
    }

    override fun initListener() {
        super.initListener()
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<View>(R.id.budget_layout)!!.setOnClickListener { hideKeyboard() }
        findViewById<View>(R.id.budget_commit_tv)!!.setOnClickListener(object : BaseClickListener(pageName, "beginCalculate") {
            override fun handleClick(v: View) {
                // checkArea returns 1 only for a usable area; every rejected value has already
                // shown a toast.
                if (checkArea() == 1) {
                    if (ZxsqApplication.getInstance().isLogged) {
                        DecorateBudgetDetailActivity.launch(this@DecorateBudgetActivity, areaEdt.text.toString())
                        finish()
                    } else {
                        PageNavigator.startLoginForResult(this@DecorateBudgetActivity,requestCode)
                    }
                }
            }
        })
        areaEdt.setOnClickListener(object : BaseClickListener(pageName, "input_area") {
            override fun handleClick(v: View) {

            }
        })
        KeyboardLayoutHelper.attach(this, object : OnKeyboardVisibilityListener {
            override fun onKeyboardVisibilityChanged(visible: Boolean) {
                if (visible) {
                    // Only the keyboard appearing triggers the scroll, and the runnable reads the
                    // view positions 100 ms later on the main thread.
                    handler.postDelayed(scrollRunnable, 100)
                }
            }
        })
    }


    /**
     * Returns 1 when the entered area is valid and 0 otherwise. A trailing dot is stripped and
     * written back to the field with the cursor at the end, so "12." becomes "12" and is accepted.
     * "0" fails the positive check. An empty entry skips both checks in the try block and is
     * rejected by the emptiness check below.
     */
    private fun checkArea(): Int {
        var tempStr = areaEdt.text.toString()
        // An unparsable value such as "." makes toFloat throw. The catch logs it, shows a toast
        // and reports the area as invalid.
        try {
            if (tempStr.isNotEmpty() && tempStr.toFloat() <= 0) {
                showToast("房屋面积必须大于0！")
                return 0
            }
            //删除最后的.
            if (tempStr.length >0 && tempStr.lastIndexOf(".") == tempStr.length - 1) {
                tempStr = tempStr.substring(0, tempStr.length - 1)
                areaEdt.setText(tempStr)
                areaEdt.setSelection(tempStr.length)
            }
        } catch (e : Exception) {
            e.printStackTrace()
            showToast("请输入面积，以便为您预估装修报价")
            return 0
        }

        if (StringUtils3.isEmpty(tempStr)) {
            showToast("请输入面积，以便为您预估装修报价")
            return 0
        }
        return 1
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this screen's own request code re-runs validation and then opens
        // the detail screen with the possibly trimmed area.
        if (requestCode == this.requestCode && resultCode === RESULT_OK) {
            if (checkArea() == 1) {
                DecorateBudgetDetailActivity.launch(this@DecorateBudgetActivity, areaEdt.text.toString())
                finish()
            }
        }
    }
}
