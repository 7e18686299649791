/*
 * Shows the add-on items of one order as a refreshable list with their total, and lets the user
 * reject them, confirm them or go on to pay, depending on a status code passed in the arguments.
 * The base class calls loadData, which reads the order id and status, builds an
 * OrderActionPresenter and starts the first fetch. The presenter answers through the View2
 * callbacks. The click handlers use the presenter, which exists only after loadData. The sheet
 * group kept from showGroups supplies the finance id used for payment.
 */
package com.cylerio.zxsq.ui.fragment.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylerio.api.bean.company.AddSheetBean
import com.cylerio.api.bean.company.AddSheetGroupBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.company.CompanyAddSheetActivity
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity
import kotlinx.android.synthetic.main.fragment_add_sheet.*
import unnamed.AddSheetContract
import unnamed.BroadcastHelper
import unnamed.CommonUtils
import unnamed.EventReporter
import unnamed.MessageDialog2
import unnamed.OrderActionPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.bundleOf
import unnamed.visibilityWhenSizeAbove

class CompanyAddSheetFragment : com.cylerio.zxsq.rebuild.messagecenter.BaseLazyFragment(), AddSheetContract.View2 {

    /**
     * Empty until loadData copies it from the arguments; it is sent with every presenter call and
     * to the pay screen.
     */
    private var orderId: String = ""
    /**
     * Created in initPresenter, so touching it before loadData throws because the lateinit
     * property is not yet initialized.
     */
    lateinit var presenter: OrderActionPresenter
    /**
     * One dialog serves both the reject and the confirm prompt; each click handler rewrites its
     * title, message and buttons before showing it.
     */
    lateinit var dialog: MessageDialog2

    /**
     * Last value given to showGroups; while it is null the pay screen receives a null finance id.
     */
    private var sheetGroup: AddSheetGroupBean? = null

    // 1 待补款   2 已驳回  0 待确认
    private var status: String = "2"


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only listeners are attached here; the first fetch waits for loadData.
        initViews()
    }


    /**
     * 初始化页面元素
     */
    fun initViews() {

        dialog = MessageDialog2(activity)

        // Paging is switched off, so the load-more listener below stays idle while this is false.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestData(false, false)
            }
        })
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh fetches again without the full-screen loading view, since
                // showDialog is false.
                requestData(true, false)
            }
        })
        tv_rejecting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                EventReporter.getInstance().reportEvent(pageName, "rejectingClick")
                // Closes any prompt still open before its content is replaced.
                dialog.dismiss()
                dialog.setTitle("提示")
                dialog.setMessage("如对加单项目有疑问，在 “驳回”后，可与装修公司沟通具体事宜，后续装修公司可重新发起加单项，确认驳回吗？")
                dialog.setConfirmButton("确认驳回", object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        dialog.dismiss()
                        showLoadingDialog("驳回中...")
                        // The loading dialog stays up until showProgress, hideProgress or
                        // showError dismisses it.
                        presenter.rejectOrder(orderId)

                    }
                })
                dialog.setCancelButton("再考虑下", object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
        })
        tv_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Only status "0" confirms; any other value, including the empty string loadData
                // falls back to, goes straight to payment.
                if (status == "0") {
                    EventReporter.getInstance().reportEvent(pageName, "confirmClick")
                    dialog.dismiss()
                    dialog.setTitle("提示")
                    dialog.setMessage("加单项确认后，需要立即支付所确认后的项目金额，如有可抵扣的优惠券，可在支付页面选择抵扣。")
                    dialog.setConfirmButton("确认所有加单项目", object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            dialog.dismiss()
                            showLoadingDialog("确认中...")
                            presenter.confirmOrder(orderId)
                        }
                    })
                    dialog.setCancelButton("再考虑下", object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            dialog.dismiss()
                        }
                    })
                    dialog.show()
                } else {
                    // 支付
                    EventReporter.getInstance().reportEvent(pageName, "toPay")
                    CommonPayActivity.launch(activity, sheetGroup?.financeId, 0, orderId, null)
                }
            }
        })

    }


    override fun loadData() {
        super.loadData()
        // Both values fall back to "" when the arguments or keys are absent.
        orderId = arguments?.getString(EXTRA_ORDER_ID, "") ?: ""
        status = arguments?.getString(EXTRA_STATE, "") ?: ""
        // Each loadData call builds a new presenter and fetches again with the loading view shown.
        initPresenter()
    }

    /**
     * 初始化表现层
     */
    fun initPresenter() {
        presenter = OrderActionPresenter(this)
        requestData(true, true)
    }

    /**
     * 请求网络数据
     * @param isRefresh 是否刷新
     * @param showDialog 是否有弹框
     */
    fun requestData(isRefresh: Boolean, showDialog: Boolean) {
        // The full-screen loading view appears only when both flags are true, as on the first
        // load.
        if (isRefresh && showDialog) {
            dataLoadingLayout2.showLoading()
        }
        presenter.updateOrderStatus(isRefresh, orderId, status)
    }

    /**
     * 完成刷新
     *
     * @param refresh 是否刷新
     */
    fun finishLoadMore(refresh: Boolean) {
        if (refresh) {
            // firstVisible comes from the base class; the automatic refresh fires only while it is
            // false.
            if (!firstVisible) {
                smartRefreshLayout.autoRefresh()
            }
        }
    }

    /**
     * 显示加单项列表
     *
     * @param list 加单项列表
     */
    override fun showSheets(refresh: Boolean, list: List<AddSheetBean>) {
        // The synthetic property looks the view up in the fragment's view, so it is null once that
        // view is gone, and late callbacks are dropped.
        if(dataLoadingLayout2==null){
            return
        }
        // Ends both indicators, whichever one started the request.
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
        dataLoadingLayout2.hide()
        // Rows are rebuilt from scratch, so a refresh replaces the list rather than appending to
        // it.
        ll_content.removeAllViews()
        for (addSheet in list) {
            addSheet?.let {
                val signItemView = layoutInflater.inflate(R.layout.sign_info_item, ll_content, false)
                // Clears the item layout's own padding so rows sit flush in ll_content.
                signItemView.setPadding(0, 0, 0, 0)
                val tvTitle = signItemView.findViewById<TextView>(R.id.tv_title)
                tvTitle.text = addSheet.title
                val tvContent = signItemView.findViewById<TextView>(R.id.tv_content)
                tvContent.text = CommonUtils.formatYuanPrice(addSheet.totalFee, false)
                tvContent.setTextColor(signItemView.resources.getColor(R.color.color_333333))
                ll_content.addView(signItemView)
            }
        }

        // Example: with status "1" and two rows, the bar's visibility follows the list size, the
        // reject button is hidden and the submit button reads "去支付", so a tap opens payment. A
        // status outside "0", "1" and "2" leaves the bar as it was.
        when (status) {
            "0" -> {
                ll_bottom.visibility = list.visibilityWhenSizeAbove()
            }
            "1" -> {
                ll_bottom.visibility = list.visibilityWhenSizeAbove()
                tv_rejecting.visibility = View.GONE
                tv_submit.text = "去支付"
            }
            "2" -> ll_bottom.visibility = View.GONE
        }
    }

    /**
     * 显示加单总价
     *
     * @param addSheetGroup 加单类型的数据
     */
    override fun showGroups(addSheetGroup: AddSheetGroupBean?) {
        if(dataLoadingLayout2==null){
            return
        }
        // Stored even when null, which clears the finance id later sent to payment.
        this.sheetGroup = addSheetGroup
        // Puts a yuan sign and a space before the group's formatted total; a null group passes a
        // null fee to the formatter.
        tv_total_money.text = "¥ " + CommonUtils.formatYuanPrice(addSheetGroup?.totalFee, false)
    }

    /**
     * 获取结果
     *
     * @param network 网络获取
     * @param error   网络错误
     * @param msg     错误结果
     */
    override fun showResult(network: Boolean, error: Boolean, msg: String) {
        if(dataLoadingLayout2==null){
            return
        }
        // No rows are shown, so the bar that acts on them goes too (showSheets shows it only with rows).
        ll_bottom.visibility = View.GONE
        // A network failure swaps the page for an error view with grey size-16 text and an error
        // image; any other failure only shows a toast.
        if (network) {
            dataLoadingLayout2.showErrorMessage(msg)
            dataLoadingLayout2.setMessageStyle(R.color.color_999999, 16)
            dataLoadingLayout2.setPhotoImg(R.drawable.add_sheet_error_icon)
        } else {
            showToast(msg)
        }
    }

    override fun showProgress() {
        if(dataLoadingLayout2==null){
            return
        }
        // Sends both refresh actions and, when the host is CompanyAddSheetActivity, has it reload
        // its fragments before the loading dialog closes.
        BroadcastHelper.sendBroadcast(activity, "action_refresh_order_detail")
        BroadcastHelper.sendBroadcast(activity, "action_order_refresh")
        if (activity is CompanyAddSheetActivity) {
            (activity as CompanyAddSheetActivity).refreshFragments()
        }
        dismissLoadingDialog()
    }

    override fun hideProgress() {
        if(dataLoadingLayout2==null){
            return
        }
        // Same steps as showProgress, plus switching the host activity to page 1.
        BroadcastHelper.sendBroadcast(activity, "action_refresh_order_detail")
        BroadcastHelper.sendBroadcast(activity, "action_order_refresh")
        if (activity is CompanyAddSheetActivity) {
            (activity as CompanyAddSheetActivity).refreshFragments()
            (activity as CompanyAddSheetActivity).setCurrentPage(1)
        }
        dismissLoadingDialog()
    }

    override fun showError(error: String) {
        if(dataLoadingLayout2==null){
            return
        }
        // Closes the loading dialog opened by the reject or confirm prompt before showing the
        // message.
        dismissLoadingDialog()
        showToast(error)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * newInstance writes these two keys and loadData reads them back; changing one side alone
     * leaves loadData with empty values.
     */
    companion object {

        private const val EXTRA_ORDER_ID = "orderid"
        private const val EXTRA_STATE = "status"

        /**
         * 获取加单实例
         *
         * @param orderid 订单编号
         * @param status  0 待确认 1待补款 2已驳回
         * @return CompanyAddSheetFragment
         */
        @JvmStatic
        fun newInstance(orderid: String, status: String): CompanyAddSheetFragment {
            // The values go into the arguments bundle, which Android keeps when it recreates the
            // fragment.
            val fragment = CompanyAddSheetFragment()
            val bundle = bundleOf(
                    EXTRA_ORDER_ID to orderid,
                    EXTRA_STATE to status
            )
            fragment.arguments = bundle
            return fragment
        }
    }
}
