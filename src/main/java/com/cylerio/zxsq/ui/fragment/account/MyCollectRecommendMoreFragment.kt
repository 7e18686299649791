/*
 * Lists the user's collected design cases page by page and reloads the list whenever a page
 * started from it returns. initExtras creates the loader with a callback object and starts the
 * first load. loadData asks the loader for page 1 on refresh or for the next page on load-more,
 * and the callbacks replace or append adapter items depending on whether the result is page 1. The
 * fields page and order_time carry paging state from each response into the next request.
 */
package com.cylerio.zxsq.ui.fragment.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cylerio.api.bean.base.ListBean
import com.cylerio.api.bean.base.Page
import com.cylerio.api.bean.company.CompanyDetailResult
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.company.CompanyDesignListActivity
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import com.cylerio.zxsq.widget.XListView
import kotlinx.android.synthetic.main.fragment_collect_recommend_layout.*
import unnamed.CompanyDesignSchemeLoader
import unnamed.CompanyDesignSchemeView
import unnamed.DesignSchemeAdapter
import unnamed.DesignSchemeFetcher
import unnamed.EventReporter
import unnamed.NumberParser
import unnamed.PageNavigator

class MyCollectRecommendMoreFragment : BaseIdFragment() {
    lateinit var prensenter: DesignSchemeFetcher
    private var page: Page? = null
    lateinit var adapter: DesignSchemeAdapter
    /**
     * Set to an empty string on every refresh and then to each response's order_time, so a
     * load-more request sends back the value from the previous response.
     */
    private lateinit var order_time: String

    override fun onCreate(savedInstanceState: Bundle?) {
        className = activity?.javaClass?.simpleName ?: className
        statsExcluded = true
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_collect_recommend_layout
    }

    override fun initViews() {

    }

    override fun initData() {
        adapter = DesignSchemeAdapter(activity)
        lv_listView.setAdapter(adapter)
        lv_listView.setPullMode(false, true,false,true)
    }

    override fun initListeners() {
        lv_listView.setXListViewListener(object : XListView.OnListDataListener {
            // Pull-to-refresh does nothing here, so only load-more requests another page.
            override fun onRefresh() {}
            override fun onLoadMore() {
                loadData(false)
            }
        })
        lv_listView.setOnItemClickListener { parent, view, position, id ->
            val b = parent.adapter.getItem(position) as CompanyDetailResult.DesignSchemeBean
            if (b != null) {
                EventReporter.getInstance().reportEvent(className, "recommendClick")
                PageNavigator.openCompanyCase(activity, b.id.toString(), 1001)
                // After 500 ms the tapped row's view count is raised by 2 locally, so "15" becomes
                // "17", and then the list is redrawn. The 0 passed to NumberParser is the fallback
                // value for a count it cannot parse.
                lv_listView.postDelayed(object : Runnable {
                    override fun run() {
                        b.view_num = (NumberParser.parseInt(b.view_num, 0) + 2).toString()
                        adapter.notifyDataSetChanged()
                    }
                }, 500)
            }
        }
    }

    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh scrolls to the top, shows the loading state and restarts from page 1 with
            // an empty order_time.
            lv_listView.smoothScrollToPositionFromTop(0, 0, 0)
            data_load_layout.showLoading()
            order_time = ""
            prensenter.loadDesignScheme(1, order_time, "1")
        } else {
            // Before any response arrives, page is null, so load-more asks for page 1. Once a page
            // is known, its nextPage is used, and -1 is used if nextPage is null.
            var nextPage = 1
            if (page != null) {
                nextPage = page?.nextPage ?: -1
            }
            prensenter.loadDesignScheme(nextPage, order_time, "1")
        }
    }

    override fun initExtras() {
        prensenter = CompanyDesignSchemeLoader(object : CompanyDesignSchemeView {

            override fun showDesignSchemes(bean: ListBean<CompanyDetailResult.DesignSchemeBean>?) {
                // Ignores the result when the fragment is detached, the layout is gone or the bean
                // is null. A bean without a page only hides the loading layout.
                if (!isDetached&&data_load_layout!=null&&bean != null) {
                    data_load_layout?.hide()
                    if (bean!!.page != null) {
                        page = bean.page
                        order_time = bean.order_time
                        // Page 1 means a refresh result, so items are replaced rather than
                        // appended. An empty first page disables load-more and shows the
                        // empty-collection message with a button that opens the design list.
                        if (page != null && page!!.currPage == 1) {
                            lv_listView?.stopRefresh()
                            if (bean.list != null && bean.list.size > 0) {
                                val pullLoadEnable = page != null && page!!.hasNextPage()
                                lv_listView.setPullLoadEnable(pullLoadEnable)
                                adapter.setItems(bean.list)
                            } else {
                                lv_listView.setPullLoadEnable(false)
                                data_load_layout.showErrorMessage("暂无收藏的设计案例")
                                data_load_layout.setAppointmentButton(object:View.OnClickListener{
                                    override fun onClick(view: View?) {
                                        trackPageEvent("toSee")
                                        PageNavigator.startActivity(activity,
                                                CompanyDesignListActivity::class.java,null,1001)
                                    }

                                },"去看看")
                            }
                        } else {
                            // Later pages are appended to the existing items. Load-more stays
                            // enabled only while the response has items and reports a next page.
                            lv_listView.stopLoadMore()
                            if (bean.list != null && bean.list.size > 0) {
                                adapter.appendItems(bean.list)
                            }
                            lv_listView.setPullLoadEnable(bean.list != null && bean.list.size > 0 && bean.page != null && bean.page.hasNextPage())
                        }
                    }
                }
            }

            override fun showError(error: String?) {
                if (isDetached||data_load_layout==null){
                    return
                }
                // When items are already shown, an error only hides the overlay and ends
                // load-more, keeping the current list. Otherwise the same empty-collection message
                // and button as for an empty first page are shown.
                if (adapter.getCount() > 0) {
                    data_load_layout.hide()
                    lv_listView.stopLoadMore()
                    return
                }
                data_load_layout.showErrorMessage("暂无收藏的设计案例")
                data_load_layout.setAppointmentButton(object:View.OnClickListener{
                    override fun onClick(view: View?) {
                        trackPageEvent("toSee")
                        PageNavigator.startActivity(activity,
                                CompanyDesignListActivity::class.java,null,1001)
                    }

                },"去看看")
            }
        })
        // The first load starts here, after prensenter has been assigned, because loadData calls
        // it.
        loadData(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Pages opened from this list use request code 1001; reload when they return
        if (requestCode==1001){
            loadData(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
