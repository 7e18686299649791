/*
 * Shows the measuring check-in shops for one of the logged-in user's orders, and lets the user
 * check in, leave an evaluation or open a shop's detail page. Loading starts in initListener and
 * reruns in onRestart: both check login, then ask the presenter for orders. The presenter answers
 * through showActiveOrders, which picks one order and hands it to showOrder to fill the list. A
 * tap on a shop's status button sends a check-in to the presenter, which answers through
 * showCheckResult or showCheckError. The fields orderList, selectedOrder and selectedShop carry
 * state between these callbacks, and postOperationReport sends usage events along the way.
 */
package com.cylerio.zxsq.ui.activity.grouppurchase

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.google.gson.Gson
import com.growingio.android.sdk.autoburry.VdsAgent
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.grouppurchase.MeasureActiveCheckResult
import com.cylerio.api.bean.grouppurchase.MeasureActiveOrder
import com.cylerio.api.bean.grouppurchase.MeasureActiveShop
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.http.bean.OpReportData
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity

import kotlinx.android.synthetic.main.activity_measure_active.*
import kotlinx.android.synthetic.main.adapter_shop_measure_active_item.view.*

import unnamed.BaseClickListener
import unnamed.DisplayUtils
import unnamed.GlideUtils
import unnamed.MeasureActiveView
import unnamed.ImageLoadOptions
import unnamed.IntentBuilder
import unnamed.ItemViewHolder
import unnamed.MeasureActivePresenter
import unnamed.MeasureOrderSelectDialog
import unnamed.PageNavigator
import unnamed.ResponseCallback
import unnamed.ViewStyleUtils
import unnamed.ViewStyler
import unnamed.ApiManager

class MeasureActiveActivity : CopyOfBaseActivity(), MeasureActiveView.MeasureActiveCallback {

    /**
     * Built lazily on first use with this activity as the callback, so it does not exist before
     * initListener or onRestart asks for orders.
     */
    private val mPresenter: MeasureActiveView by lazy {
        MeasureActivePresenter(this)
    }

    override fun getLayoutId() = R.layout.activity_measure_active

    override fun initView() {
        super.initView()
        actionbarLayout.setActionBarTitle("量房打卡")
        actionbarLayout.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                object : BaseClickListener(this.pageName, "back") {
                    override fun handleClick(v: View) {
                        onBackPressed()
                    }
                })
    }

    override fun initData() {
        super.initData()
        // A reload tap reruns initListener, so it repeats the login check and shows the loading
        // overlay again.
        dataLoadingLayout.setOnReloadClickListener { initListener() }

        // The report body is a JSON array holding one OpReportData, the same shape used for every
        // event this screen sends.
        var list = ArrayList<OpReportData>()
        list.add(OpReportData("enter_measure"))
        postOperationReport(Gson().toJson(list))
    }

    /**
     * Reloads orders when the user comes back from another screen, such as the evaluation or
     * company page, without the loading overlay; if the user has logged out meanwhile, a toast is
     * shown and the screen closes.
     */
    override fun onRestart() {
        super.onRestart()
        if (ZxsqApplication.getInstance().isLogged()) {
            mPresenter.loadActiveOrders()
        } else {
            val toast = Toast.makeText(this@MeasureActiveActivity, "请登录..", Toast.LENGTH_SHORT)
            toast.show()
            VdsAgent.showToast(toast)
            finish()
        }
    }

    /**
     * First load: the loading overlay stays up until showActiveOrders hides it or
     * setDialogMessageForPage replaces it with an error text.
     */
    override fun initListener() {
        super.initListener()
        if (ZxsqApplication.getInstance().isLogged()) {
            dataLoadingLayout.showLoading()
            mPresenter.loadActiveOrders()
        } else {
            val toast = Toast.makeText(this@MeasureActiveActivity, "请登录..", Toast.LENGTH_SHORT)
            toast.show()
            VdsAgent.showToast(toast)
            finish()
        }
    }

    /**
     * Picks the order to show. With more than one order, the earlier selectedOrder is reused if
     * its order_id is still in the list; otherwise a selection dialog opens, and cancelling it
     * (null) closes the screen. A single order is shown directly, and an empty list closes the
     * screen. Example: orders [A, B] with B chosen before a restart shows B again with no dialog.
     */
    override fun showActiveOrders(info: List<MeasureActiveOrder>) {
        // Presenter callbacks can arrive after finish(), so views are not touched then.
        if (isFinishing) {
            return
        }
        dataLoadingLayout.hide()
        orderList = info
        orderList?.let {
            if (it.size > 1) {
                if (selectedOrder != null) {
                    val order = it.firstOrNull {
                        it.order_id == selectedOrder?.order_id
                    }
                    order?.let {
                        showOrder(it)
                        // Returning here skips the dialog when the earlier choice is still valid.
                        return
                    }
                }
                val dialog = MeasureOrderSelectDialog(this, it) {
                    if (it == null) {
                        finish()
                    } else {
                        showOrder(it)
                    }
                }
                dialog.show()
                VdsAgent.showDialog(dialog)
            } else if (it.size > 0) {
                showOrder(it[0])
            } else {
                val toast = Toast.makeText(this@MeasureActiveActivity, "没有可打卡的订单~", Toast.LENGTH_SHORT)
                toast.show()
                VdsAgent.showToast(toast)
                finish()
            }
        }
    }

    /**
     * Stores the order so later reloads and check-ins use its order_id, then builds a new adapter
     * over its shop_list and scrolls back to the top.
     */
    private fun showOrder(l: MeasureActiveOrder) {
        selectedOrder = l
        iv_measure.visibility = View.VISIBLE
        GlideUtils.loadImage(iv_measure, this@MeasureActiveActivity, "https://img.decor-app.example/mini/measure_bg.png",
                ImageLoadOptions.Builder().setCornerRadius(DisplayUtils.getScreenWidth(this@MeasureActiveActivity)).build())
        rv_list.visibility = View.VISIBLE
        rv_list.layoutManager = LinearLayoutManager(this@MeasureActiveActivity, LinearLayoutManager.VERTICAL, false)
        rv_list.setHasFixedSize(true)
        var adapter = MeasureAdapter(l.shop_list)
        rv_list.adapter = adapter
        rv_list.scrollToPosition(0)
    }

    override fun setDialogMessageForPage(msg: String) {
        if (isFinishing) {
            return
        }
        dataLoadingLayout.showErrorText(msg)
    }

    /**
     * The check-in call never passes child_order_id, so the success page reads it from
     * selectedShop as set at tap time, with an empty string if it is null.
     */
    override fun showCheckResult(result: MeasureActiveCheckResult) {
        if (isFinishing) {
            return
        }
        dismissLoadingDialog()
        // 跳转到打卡成功页
        MeasureActiveSuccessActivity.start(this@MeasureActiveActivity, selectedShop?.child_order_id
                ?: "", result.amount)
        // Clearing the shop means a later result cannot be tied to an old tap.
        selectedShop = null
    }

    /**
     * Closes the "打卡中" loading dialog opened by the tap and clears the tapped shop, the same as on
     * success.
     */
    override fun showCheckError(msg: String) {
        if (isFinishing) {
            return
        }
        dismissLoadingDialog()
        showToastIfNotEmpty(msg)
        selectedShop = null
    }

    /**
     * Fire-and-forget: ReportCallback ignores success, failure and errors, so a failed report
     * never affects the screen.
     */
    private fun postOperationReport(operationType: String) {
        ApiManager.getInstance().getCommonApi().postOperationReport(operationType)
                .subscribe(ReportCallback())
    }

    internal class ReportCallback : ResponseCallback<BaseResponse<*>>() {
        override fun onSuccess(response: BaseResponse<*>) {
        }

        override fun onFailure(i: Int, response: BaseResponse<*>) {
        }

        override fun onError(t: Throwable) {
        }
    }

    /**
     * orderList holds the last loaded orders, selectedOrder survives reloads, and selectedShop
     * lives only from a tap until its check result.
     */
    private var orderList: List<MeasureActiveOrder>? = null
    private var selectedOrder: MeasureActiveOrder? = null
    private var selectedShop: MeasureActiveShop? = null

    /**
     * The list may be null, and then the count is 0.
     */
    inner class MeasureAdapter(companyList: List<MeasureActiveShop>)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val shops: List<MeasureActiveShop>? = companyList
        private val itemWidth: Int

        override fun getItemCount() = shops?.size ?: 0

        /**
         * 70dp in pixels, used as both the corner radius and the border width of each logo.
         */
        init {
            val instance = ZxsqApplication.getInstance()
            itemWidth = DisplayUtils.dipToPx(instance.application, 70f)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as ItemViewHolder, position)
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_shop_measure_active_item, parent, false))
        }

        /**
         * The row and its status button both carry the shop as a tag and share one listener, which
         * tells them apart by view id.
         */
        fun bindItem(holder: ItemViewHolder, position: Int) {
            val shop = shops!![position]
            holder.view.let {
                it.tag = shop
                it.setOnClickListener(clickListener)
                it.tv_order_status.tag = shop
                it.tv_order_status.setOnClickListener(clickListener)
                GlideUtils.loadImage(it.iv_company_img, it.iv_company_img, shop.logo,
                        ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(itemWidth)
                                .setBorderWidth(itemWidth)
                                .build())
                ViewStyleUtils.bindText(it.tv_name, shop.shop_name)

                it.tv_company_star.text = shop.score
                ViewStyleUtils.updateVisibility(it.tv_company_info, shop.measure_active, null, "")
                ViewStyleUtils.updateVisibility(it.tv_company_sign, shop.deal_active, null, "")

                // Status "1" shows a red check-in button, "2" a yellow evaluation button, "3" only
                // the iv_status image, and any other value hides both. Each branch sets both
                // visibilities, because recycled rows keep whatever state the last shop left.
                if (shop.measure_status == "1") {
                    it.tv_order_status.visibility = View.VISIBLE
                    it.iv_status.visibility = View.GONE
                    it.tv_order_status.text = "量房打卡"
                    it.tv_order_status.setTextColor(Color.WHITE)
                    ViewStyler.setBackgroundRes(it.tv_order_status, R.drawable.shape_round_ff4646_2dp)
                } else if (shop.measure_status == "2") {
                    it.tv_order_status.visibility = View.VISIBLE
                    it.iv_status.visibility = View.GONE
                    it.tv_order_status.text = "量房评价"
                    it.tv_order_status.setTextColor(Color.parseColor("#333335"))
                    ViewStyler.setBackgroundRes(it.tv_order_status, R.drawable.round_fecb0f_2dp)
                } else if (shop.measure_status == "3") {
                    it.tv_order_status.visibility = View.GONE
                    it.iv_status.visibility = View.VISIBLE
                } else {
                    it.tv_order_status.visibility = View.GONE
                    it.iv_status.visibility = View.GONE
                }
            }
        }

        /**
         * A tap on the status button with status "1" shows a loading dialog and asks the presenter
         * to check in with shop_id and the selected order_id, using empty strings for nulls; "2"
         * opens the evaluation page for child_order_id with node_id "0"; other statuses do
         * nothing. A tap anywhere else on the row opens the company page.
         */
        private val clickListener = View.OnClickListener { v ->
            selectedShop = v.tag as? MeasureActiveShop
            selectedShop?.let {
                if (v.id == R.id.tv_order_status) {
                    //参与活动
                    var list = ArrayList<OpReportData>()
                    if (it.measure_status == "1") {
                        showLoadingDialog("打卡中")
                        list.add(OpReportData("measure_sign"))
                        postOperationReport(Gson().toJson(list))
                        mPresenter.checkMeasureActive(it.shop_id ?: "",
                                selectedOrder?.order_id ?: "")
                    } else if (it.measure_status == "2") {
                        list.add(OpReportData("measure_evaluation"))
                        postOperationReport(Gson().toJson(list))
                        var intent = IntentBuilder.createIntent(this@MeasureActiveActivity, NewEvaluationActivity::class.java,
                                arrayOf("order_id" to (it.child_order_id ?: ""),
                                "node_id" to "0"))
                        PageNavigator.startActivity(this@MeasureActiveActivity, NewEvaluationActivity::class.java, intent.extras, -1)
                    }
                } else {
                    CompanyDetailActivity.start(this@MeasureActiveActivity, it.shop_id, "company_detail")
                }
            }
        }
    }

    /**
     * Opens this screen with no extras; the order data is loaded later, once the screen starts.
     */
    companion object {
        fun start(act: Activity) {
            IntentBuilder.startActivityWithExtras(act, MeasureActiveActivity::class.java, emptyArray())
        }
    }

}
