/*
 * Shows a paged list of companies loaded by CompanyListPresenterImpl around the current site's
 * latitude and longitude, and opens a company's detail screen when a row is tapped. initData
 * creates the adapter and registers on the EventBus, initListeners wires load-more and row clicks,
 * and initExtras builds the presenter with its callbacks and issues the first full load. Both the
 * detail screen and the company list screen are started with request code 1000, so returning from
 * either reloads from the top, as does a Refresh event. An empty or failed full load replaces the
 * list with a message and a button leading to the company list.
 */
package com.cylerio.zxsq.ui.fragment.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cylerio.api.bean.company.CompanyListResult
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import com.cylerio.zxsq.widget.XListView
import kotlinx.android.synthetic.main.fragment_collect_card_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.bundleOf
import unnamed.CompanyListAdapter
import unnamed.CompanyListContract
import unnamed.CompanyListPresenterImpl
import unnamed.PageNavigator

class MyCollecCompanyFragment : BaseIdFragment() {

    /**
     * Stays null until initExtras, so earlier requestData calls do nothing.
     */
    private var dataLoader: CompanyListPresenterImpl? = null

    lateinit var adapter: CompanyListAdapter

    private var clickedPosition: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // Uses the host activity's simple name when attached; both fields are set before
        // super.onCreate runs.
        className = activity?.javaClass?.simpleName ?: className
        statsExcluded = true
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {

    }

    override fun initData() {
        adapter = CompanyListAdapter(activity)
        lv_listView.adapter = adapter
        lv_listView.configure(false, true, false, true)
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
    }

    override fun initListeners() {
        lv_listView.setXListViewListener(object : XListView.OnListDataListener {
            override fun onLoadMore() {
                requestData(false)
            }

            // Pull-to-refresh does nothing; full reloads come from initExtras, activity results
            // and Refresh events.
            override fun onRefresh() {}
        })

        lv_listView.setOnItemClickListener { parent, view, position, id ->
            trackPageEvent("clickCompanyDetail")
            val item = parent.adapter.getItem(position)
            // A click on a header or footer row yields a non-bean item and opens nothing.
            val bean=item as? CompanyListResult.CompanyListBean ?: return@setOnItemClickListener
            // Request code 1000 is matched in onActivityResult to reload the list.
            PageNavigator.startActivity(activity, CompanyDetailActivity::class.java, bundleOf("company_id" to bean.shop_id.toString()), 1000)
        }
    }


    fun requestData(isRefresh: Boolean) {
        if (isRefresh) {
            // Only a full reload scrolls to the top and shows the loading view.
            lv_listView.smoothScrollToPositionFromTop(0, 0, 0)
            data_load_layout.showLoading()
        }
        // When no site info is available, empty strings are sent for both coordinates.
        dataLoader?.loadNearbyCompanies(isRefresh, ZxsqApplication.getInstance().siteInfo?.lat ?: "",ZxsqApplication.getInstance().siteInfo?.lng ?: "")
    }

    override fun initExtras() {
        data_load_layout.showLoading()
        dataLoader = CompanyListPresenterImpl(object : CompanyListContract {
            override fun showListError(isRefresh: Boolean, error: String) {
                // Callbacks can arrive after detach or after the view is destroyed, when the
                // synthetic view is null.
                if (data_load_layout == null || isDetached) return
                // An error while paging only stops the footer; an error on refresh replaces the
                // list with the empty-state message and button.
                if (!isRefresh) {
                    lv_listView.stopLoadMore()
                    return
                }
                data_load_layout.showFailureMessage("暂无收藏的公司")
                data_load_layout.setAppointmentButton(View.OnClickListener {
                    trackPageEvent("toSee")
                    // Started with request code 1000, so coming back triggers a full reload.
                    PageNavigator.startActivity(activity, CompanyListActivity::class.java, null, 1000)
                }, "查看更多公司")
            }

            override fun showCompanyList(isRefresh: Boolean, bean: CompanyListResult, canLoadMore: Boolean) {
                if (data_load_layout == null || isDetached) return

                data_load_layout.hide()
                if (isRefresh) {
                    // An empty first page shows the same empty state as a failed full load; the
                    // adapter keeps its previous items.
                    if (bean.list.isNullOrEmpty()) {
                        data_load_layout.showFailureMessage("暂无收藏的公司")
                        data_load_layout.setAppointmentButton(View.OnClickListener {
                            trackPageEvent("toSee")
                            PageNavigator.startActivity(activity, CompanyListActivity::class.java, null, 1000)
                        }, "查看更多公司")
                    } else {
                        adapter.setItems(bean.list)
                    }
                    // Ends the refresh indicator after a full load, whether or not the list was
                    // empty.
                    lv_listView.stopRefresh()
                } else {
                    lv_listView.stopLoadMore()
                    // The items of this response are appended whether or not a further page exists.
                    adapter.appendItems(bean.list)
                }
                // After both full and paged loads, canLoadMore decides whether the footer keeps
                // offering another page.
                lv_listView.setPullLoadEnable(canLoadMore)
            }
        })
        requestData(true)
    }

    override fun getLayoutId(): Int = R.layout.fragment_collect_card_layout

    @Subscribe
    fun onEventRefresh(event: EventBusItems.Refresh) {
        requestData(true)
    }


    override fun onDestroyView() {
        // Unregisters before super.onDestroyView.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1000 -> {
                // Reloads from the top whatever the resultCode is.
                requestData(true)
            }
        }
    }
}
