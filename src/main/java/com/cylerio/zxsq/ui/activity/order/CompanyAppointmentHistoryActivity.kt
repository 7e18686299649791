/*
 * Shows one company's appointment history as a paged list, with pull-to-refresh and load-more, for
 * the company id taken from the launch intent. All loading goes through loadData. It reads and
 * updates the shared pageIndex and hasMore state, and each request callback ends the refresh and
 * load-more animations. Failures and an empty first page show a message in dataLoadingLayout,
 * whose reload button repeats the same loadData call. The first load starts from initListener with
 * the full loading view. Responses write to the adapter, so initAdapter (run from initData) must
 * have run before any reply arrives.
 */
package com.cylerio.zxsq.ui.activity.order

import android.content.Intent
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.company.AppointmentHistory
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import kotlinx.android.synthetic.main.activity_company_appointment_history.*
import unnamed.AppointmentHistoryAdapter
import unnamed.CommonUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.ResponseCallback
import unnamed.ApiManager

class CompanyAppointmentHistoryActivity : CopyOfBaseActivity() {

    /**
     * Created in initAdapter; onSuccess either replaces its items (reset) or appends to them
     * (load-more).
     */
    private lateinit var adatper: AppointmentHistoryAdapter

    /**
     * Stays empty when the extra is missing, and is still sent to the API as is.
     */
    private var companyId = ""
    /**
     * The 1-based page the next request asks for. Only a successful response that leaves hasMore
     * true advances it.
     */
    private var pageIndex = 1
    /**
     * Once false, loadData makes no request until a reset sets it back to true.
     */
    private var hasMore = true

    override fun getLayoutId(): Int {
        return R.layout.activity_company_appointment_history
    }

    override fun parseIntent(intent: Intent?) {
        // A null intent or a missing extra both give an empty id.
        companyId = intent?.getStringExtra("company_id") ?: ""
    }

    override fun initView() {
        common_action_bar.setLeftImgBtn(object : View.OnClickListener {
            override fun onClick(v: View?) {
                trackEvent("back")
                finish()
            }
        })
    }

    override fun finish() {
        // Because finish is overridden, this exit animation plays on every finish, including the
        // action bar back button.
        super.finish()
        overridePendingTransition(-1, R.anim.actionsheet_dialog_out)
    }

    override fun initData() {
        rcv_history_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcv_history_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // 10 dp converted to pixels; at density 2.0 every item gets a 20 px bottom gap.
                outRect.bottom = (10 * this@CompanyAppointmentHistoryActivity.resources.displayMetrics.density).toInt()
            }
        })
        rcv_history_list.setHasFixedSize(true)
        initAdapter()
    }

    override fun initWidget() {
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts at page 1 without the full-screen loading view.
                loadData(true, false)
            }
        })
        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more continues from the current pageIndex.
                loadData(false, false)
            }
        })
    }

    override fun initListener() {
        // The initial load resets paging and shows the loading view.
        loadData(true, true)
    }

    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    fun getPageIndex(): Int {
        return this.pageIndex
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun isHasMore(): Boolean {
        return this.hasMore
    }

    /**
     * reset sends paging back to page 1; showLoading only has an effect when reset is true.
     */
    fun loadData(reset: Boolean, showLoading: Boolean) {
        if (reset) {
            pageIndex = 1
            hasMore = true
            if (showLoading) {
                dataLoadingLayout.showLoading()
            }
        }
        // Syncs the load-more footer with hasMore before requesting. With no more pages, the
        // pending load-more is ended and no call is made.
        smartRefreshLayout.setEnableLoadMore(hasMore)
        if (!hasMore) {
            smartRefreshLayout.finishLoadMore()
            return
        }
        ApiManager.getInstance().orderApi.getAppointmentHistory(companyId, pageIndex.toString())
                .enqueue(object : ResponseCallback<BaseListResponse<AppointmentHistory>>() {
                    override fun onFailure(e: Throwable?) {
                        smartRefreshLayout.finishRefresh()
                        smartRefreshLayout.finishLoadMore()
                        dataLoadingLayout.showErrorMessage(e?.message)
                        // The reload retries with the same arguments. Failures never move
                        // pageIndex, so the same page is requested again.
                        dataLoadingLayout.setOnReloadClickListener({ v: View? ->
                            loadData(reset, showLoading)
                        })
                    }

                    override fun onError(code: Int, bean: BaseListResponse<AppointmentHistory>?) {
                        smartRefreshLayout.finishRefresh()
                        smartRefreshLayout.finishLoadMore()
                        dataLoadingLayout.showErrorMessage(bean?.notice)
                        dataLoadingLayout.setOnReloadClickListener({ v: View? ->
                            loadData(reset, showLoading)
                        })
                    }

                    override fun onSuccess(bean: BaseListResponse<AppointmentHistory>) {
                        dataLoadingLayout.hide()
                        smartRefreshLayout.finishRefresh()
                        smartRefreshLayout.finishLoadMore()
                        // A null data or list is treated as an empty list.
                        var appointmentHistoryList = bean.data?.list ?: ArrayList<AppointmentHistory>()
                        if (CommonUtils.isListNotEmpty(appointmentHistoryList)) {
                            // a full page means there may be another one
                            hasMore = appointmentHistoryList.size >= 10
                            if (reset) {
                                adatper.replaceItems(appointmentHistoryList)
                            } else {
                                adatper.addItems(appointmentHistoryList)
                            }
                        } else {
                            hasMore = false
                            // An empty first page clears any old rows and shows the server notice
                            // with a reload button.
                            if (reset) {
                                adatper.replaceItems(appointmentHistoryList)
                                dataLoadingLayout.showErrorMessage(bean.notice)
                                dataLoadingLayout.setOnReloadClickListener({ v: View? ->
                                    loadData(reset, showLoading)
                                })
                            } else {
                                // An empty later page keeps the rows already shown and only stops
                                // further load-more.
                                hasMore = false
                            }
                        }
                        // The only place pageIndex advances, so the next load-more asks for the
                        // following page.
                        if (hasMore) {
                            pageIndex++
                        }
                        // Hides the load-more footer once the last page has arrived.
                        smartRefreshLayout.setEnableLoadMore(hasMore)
                    }
                })
    }

    fun initAdapter() {
        adatper = AppointmentHistoryAdapter()
        rcv_history_list.adapter = adatper
    }
}
