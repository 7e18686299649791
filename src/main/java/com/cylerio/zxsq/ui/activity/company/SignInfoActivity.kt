/*
 * Shows the contract details of one order and lets the user confirm them, which opens the
 * evaluation page. The order and node ids come from the intent, are kept in orderId and nodeId,
 * and are passed on under the same keys by start and by the confirm button. CompanySignPresenter
 * loads the info, and the CompanySignView callbacks either fill the page through showSignInfo or
 * show an error with a retry through setDialogMessageForPage.
 */
package com.cylerio.zxsq.ui.activity.company

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cylerio.api.bean.company.SignInfo
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity
import com.cylerio.zxsq.widget.DataLoadingLayout
import com.cylerio.zxsq.widget.MyGridView
import com.cylerio.zxsq.widget.actionbar.CommonActionBar

import unnamed.PageNavigator
import unnamed.AcceptImageAdapter
import unnamed.CompanySignPresenter
import unnamed.CompanySignView
import unnamed.IntentBuilder
import unnamed.CommonUtils.emptyIfNull
import unnamed.CommonUtils.firstNonEmpty
import unnamed.CommonUtils.formatDate
import unnamed.CommonUtils.formatYuanPrice
import unnamed.visibilityWhenSizeAbove

class SignInfoActivity : CopyOfBaseActivity(), CompanySignView {

    /**
     * Stays null until initListener runs, so a loadData call before that shows the loader but
     * sends no request.
     */
    private var presenter: CompanySignPresenter? = null

    var orderId = ""
        private set
    var nodeId = ""
        private set

    override fun getLayoutId(): Int = R.layout.activity_sign_info

    override fun initView() {
        val acb = findViewById(R.id.common_action_bar) as CommonActionBar
        acb.setLeftImgBtnWithListener(R.drawable.back, View.OnClickListener {
            trackEvent("back")
            finish()
        })
    }

    override fun parseIntent(intent: Intent?) {
        orderId = emptyIfNull(intent?.getStringExtra("order_id"))
        // The node id is forwarded unchanged to NewEvaluationActivity, and "6" is the fallback
        // handed to firstNonEmpty.
        nodeId = firstNonEmpty(intent?.getStringExtra("node_id"), "6")
    }

    override fun initListener() {
        presenter = CompanySignPresenter(this)
        loadData()
    }

    /**
     * Shared by the first load and the reload button, so a retry puts the loader back before
     * asking again.
     */
    private fun loadData() {
        (findViewById(R.id.data_load_layout) as DataLoadingLayout).showLoading()
        presenter?.loadSignInfo(orderId)
    }

    /**
     * Rows are appended to ll_content in a fixed order, one for each non-blank field, so a missing
     * field leaves no empty row; a null info only hides the loader.
     */
    override fun showSignInfo(info: SignInfo?) {
        (findViewById(R.id.data_load_layout) as DataLoadingLayout).hide()
        if (info != null) {
            if (!info.contractAmount.isNullOrBlank()) {
                (findViewById(R.id.tv_price) as TextView).text = "¥" + formatYuanPrice(info.contractAmount)
            }
            if (!info.contractWorkTime.isNullOrBlank()) {
                addInfoRow("开工日期", formatDate(info.contractWorkTime, "yyyy年MM月dd日"))
            }
            if (!info.contractWordEndTime.isNullOrBlank()) {
                addInfoRow("完工日期", formatDate(info.contractWordEndTime, "yyyy年MM月dd日"))
            }
            if (!info.areaName.isNullOrBlank()) {
                addInfoRow("施工小区", info.areaName)
            }
            if (!info.shortName.isNullOrBlank()) {
                addInfoRow("施工公司", info.shortName)
            }
            if (!info.addTime.isNullOrBlank()) {
                addInfoRow("发起日期", formatDate(info.addTime, "yyyy年MM月dd日 HH:mm"))
            }
            // A value of 1 greys out the confirm button, and any other value leaves it enabled.
            if (info.contractRefuse == 1) {
                finishSign()
            }
            // The adapter is built only for a non-empty image list, laid out in four clickable
            // columns; the grid's visibility is still set for every non-null info.
            if (info.contractImgs != null && !info.contractImgs.isEmpty()) {
                val imageAdapter = AcceptImageAdapter(this, null, info.contractImgsCount)
                imageAdapter.setImages(info.contractImgs)
                imageAdapter.setColumnCount(4)
                imageAdapter.setClickable(true)
                (findViewById(R.id.grid_contract_imgs) as MyGridView).adapter = imageAdapter
            }
            (findViewById(R.id.grid_contract_imgs) as MyGridView).visibility = info.contractImgs.visibilityWhenSizeAbove()
        }
    }

    override fun setDialogMessageForPage(s: String?) {
        (findViewById(R.id.data_load_layout) as DataLoadingLayout).showErrorText(emptyIfNull(s))
        (findViewById(R.id.data_load_layout) as DataLoadingLayout).setOnReloadClickListener(View.OnClickListener {
            loadData()
        })
    }

    /**
     * Inflating with the container but attachToRoot false gives the row the container's layout
     * params, and addView then appends it below the earlier rows.
     */
    fun addInfoRow(name: String, content: String) {
        val row = this.layoutInflater.inflate(R.layout.sign_info_item, findViewById(R.id.ll_content) as LinearLayout, false)
        val tvTitle = row.findViewById(R.id.tv_title) as TextView
        tvTitle.text = name
        val tvContent = row.findViewById(R.id.tv_content) as TextView
        tvContent.text = content
        (findViewById(R.id.ll_content) as LinearLayout).addView(row)
    }

    override fun initWidget() {
        (findViewById(R.id.tv_ok) as TextView).setOnClickListener {
            trackEvent("confirmSign")
            // Only the extras of the built intent are used, because PageNavigator starts the
            // activity itself.
            val extras = IntentBuilder.createIntent(this, NewEvaluationActivity::class.java,
                    arrayOf("order_id" to orderId, "node_id" to nodeId)).extras
            PageNavigator.startActivity(this, NewEvaluationActivity::class.java, extras, -1)
            // Finishing here removes this page from the back stack once the user moves on to the
            // evaluation.
            finish()
        }
    }

    // 签约已被拒绝时置灰确认按钮
    override fun finishSign() {
        (findViewById(R.id.tv_ok) as TextView).isEnabled = false
        (findViewById(R.id.tv_ok) as TextView).setTextColor(0x7fffffff)
        (findViewById(R.id.tv_ok) as TextView).setBackgroundColor(0x7fff6c38)
    }

    override fun showToast(s: String?) {
        showToastIfNotEmpty(s)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, orderId: String, nodeId: String) {
            // Uses the same order_id and node_id keys that parseIntent reads.
            val extras = IntentBuilder.createIntent(activity, SignInfoActivity::class.java,
                    arrayOf("order_id" to orderId, "node_id" to nodeId)).extras
            PageNavigator.startActivity(activity, SignInfoActivity::class.java, extras, -1)
        }
    }

}
