/*
 * Lists the acceptance checkpoints of one order, whose id comes from the "order_id" extra.
 * ConstructionHistoryPresenter is built with the loading layout and loads the history for that id,
 * and showHistory puts the result into an inline HolderListAdapter. Each row shows the checkpoint
 * name and a coloured label chosen from its status code. Only rows whose status is 1 or 3 respond
 * to a tap, which opens CompanyConstructionDetailActivity for that checkpoint.
 */
package com.cylerio.zxsq.ui.activity.company

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylerio.api.bean.company.ConstructionHistoryBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_construction_check.*
import unnamed.ConstructionHistoryContract
import unnamed.ConstructionHistoryPresenter
import unnamed.HolderListAdapter
import unnamed.IntentBuilder
import unnamed.ListViewHolder
import unnamed.PageNavigator
import unnamed.ViewSpacing

/**
 * 工地验收列表
 */
class CompanyConstructionCheckActivity : CopyOfBaseActivity(), ConstructionHistoryContract.View2 {

    companion object Navigator {
        @JvmStatic
        fun launch(activity: Activity, orderId: String) {
            val bundle = IntentBuilder.createIntent(activity, CompanyConstructionCheckActivity::class.java,
                    arrayOf("order_id" to orderId))
                    .extras
            PageNavigator.startActivity(activity, CompanyConstructionCheckActivity::class.java, bundle, -1)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_construction_check

    lateinit var presenter: ConstructionHistoryPresenter
    private var orderId: String = ""

    /**
     * Starts with an empty list. showHistory replaces its contents whenever the presenter delivers
     * data.
     */
    private val historyAdapter = object : HolderListAdapter<ConstructionHistoryBean>(this, ArrayList()) {
        override fun getItemLayout(i: Int): Int {
            return R.layout.adapter_construction_check_item
        }

        override fun bindItemView(i: Int, convertView: View, holder: ListViewHolder?, group: ViewGroup?): View {
            val item = getItem(i)
            // When getItem returns null, the row view is returned without being bound.
            if (item != null) {
                convertView.findViewById<TextView>(R.id.tv_construction_title).text = item.checkName
                // Status 1 shows "去验收" in red and status 3 shows "已验收" in green. Every other code,
                // for example 0 or 2, falls to the grey "暂不可验收" label.
                when (item.status) {
                    1 -> {
                        convertView.findViewById<TextView>(R.id.tv_construction_content).text = "去验收"
                        ViewSpacing.setTextColorRes(convertView.findViewById(R.id.tv_construction_content), R.color.color_ff4646)
                    }
                    3 -> {
                        convertView.findViewById<TextView>(R.id.tv_construction_content).text = "已验收"
                        ViewSpacing.setTextColorRes(convertView.findViewById(R.id.tv_construction_content), R.color.color_11a631)
                    }
                    else -> {
                        convertView.findViewById<TextView>(R.id.tv_construction_content).text = "暂不可验收"
                        ViewSpacing.setTextColorRes(convertView.findViewById(R.id.tv_construction_content), R.color.color_999999)
                    }
                }
            }
            return convertView
        }
    }

    override fun parseIntent(intent: Intent?) {
        // A missing extra gives "", and loadHistory is still called with it.
        orderId = intent?.getStringExtra("order_id") ?: ""
    }

    override fun initView() {
        common_action_bar.setLeftImgBtn { finish() }
    }

    override fun initData() {
        listview.adapter = historyAdapter
    }

    override fun initWidget() {
        listview.setOnItemClickListener { parent, view, position, id ->
            val item = parent.adapter.getItem(position) as ConstructionHistoryBean
            // Only the two states with an action label are opened. Taps on grey rows are ignored
            // without any message.
            if (item.status == 1 || item.status == 3) {
                trackEvent("checkClick")
                // The detail page gets the order id together with the row's stageId, nodeId and
                // status, so it knows which of the two states it is opening.
                CompanyConstructionDetailActivity.start(this@CompanyConstructionCheckActivity, orderId, item.stageId, item.nodeId, item.status)
            }
        }
    }

    override fun initListener() {
        // The presenter receives data_loading_layout directly and is created before loadHistory is
        // called.
        presenter = ConstructionHistoryPresenter(this, data_loading_layout)
        presenter.loadHistory(orderId)
    }

    override fun showHistory(list: MutableList<ConstructionHistoryBean>) {
        historyAdapter.replaceItems(list)
    }

    override fun setDialogMessageForPage(error: String) {
    }
}
