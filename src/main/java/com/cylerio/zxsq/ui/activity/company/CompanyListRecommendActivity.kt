/*
 * Shows companies that match a search passed in by intent, loading them through
 * CompanyListPresenterImpl and receiving the results through the CompanyListContract callbacks
 * showCompanyList and showListError. requestCompanyList builds the query from the user's or the
 * site's coordinates plus the search bean's area, price, style, house type and door model. It runs
 * from initListener and from the reload button. Items are held in a CompanyListAdapter created in
 * initData, and tapping one opens CompanyDetailActivity with the whole list, the position and the
 * search bean.
 */
package com.cylerio.zxsq.ui.activity.company

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import com.cylerio.api.bean.company.CompanyListResult
import com.cylerio.api.bean.company.CompanySearchBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.widget.DataLoadingLayout
import com.cylerio.zxsq.widget.MyListView
import com.cylerio.zxsq.widget.actionbar.CommonActionBar
import unnamed.CommonUtils
import unnamed.CompanyListAdapter
import unnamed.CompanyListContract
import unnamed.CompanyListPresenter
import unnamed.CompanyListPresenterImpl
import unnamed.EventReporter
import unnamed.IntentBuilder
import unnamed.PageNavigator
import unnamed.PairFactory

class CompanyListRecommendActivity : CopyOfBaseActivity(), CompanyListContract {
    /**
     * Only parseIntent sets it; it is null when the extra is missing or not a CompanySearchBean,
     * and then requestCompanyList sends no request.
     */
    var searchBean: CompanySearchBean? = null
        private set
    private var adapter: CompanyListAdapter? = null
    private val presenter: CompanyListPresenter

    init {
        // The presenter gets this activity as its contract view, so its results come back through
        // showCompanyList or showListError.
        this.presenter = CompanyListPresenterImpl(this)
    }

    override fun parseIntent(intent: Intent?) {
        searchBean = intent?.getSerializableExtra("param_search_result") as? CompanySearchBean
    }

    override fun initView() {
        val actionBar = findViewById<CommonActionBar>(R.id.common_action_bar)
        actionBar.setLeftImgBtn {
            trackEvent("back")
            finish()
        }
    }

    override fun initData() {
        adapter = CompanyListAdapter(this)
        findViewById<MyListView>(R.id.listview).adapter = adapter
    }

    override fun initListener() {
        requestCompanyList()
    }

    override fun initWidget() {
        findViewById<MyListView>(R.id.listview).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            EventReporter.getInstance().reportEvent(this.pageName, "clickCompany")
            val item = (parent.adapter as CompanyListAdapter).getItem(position)
            if (item != null) {
                // The intent is built only to take its extras bundle; the full item list and the
                // tapped position go along, and the source name is a fixed value rather than one
                // read from this activity's intent.
                val extras = IntentBuilder.createIntent(this, CompanyDetailActivity::class.java, arrayOf<Pair<String, Any?>>(
                        PairFactory.to("company_id", item.shop_id.toString()),
                        PairFactory.to("company_list", adapter!!.items),
                        PairFactory.to("company_position", position),
                        PairFactory.to("nearby_house", searchBean?.nearbySearchHouse),
                        PairFactory.to("order_source_name", "low_price_zxorder_sousuo"),
                        PairFactory.to("param_search_result", searchBean),
                        PairFactory.to("area", searchBean?.area),
                        PairFactory.to("structure_type", searchBean?.houseType)
                )).extras
                PageNavigator.startActivity(this, CompanyDetailActivity::class.java, extras, -1)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_company_list_recommend
    }

    override fun showCompanyList(isRefresh: Boolean, result: CompanyListResult, isLoadMore: Boolean) {
        // Results that arrive after finishing has begun are dropped.
        if (isFinishing) return

        if (result.list != null && !result.list!!.isEmpty()) {
            // When is_get_recommend is 1, the empty notice stays visible next to the list; in
            // either case the items replace the adapter's contents and the loading layout is
            // hidden.
            if (result.is_get_recommend == 1) {
                findViewById<View>(R.id.include_company_empty).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.include_company_empty).visibility = View.GONE
            }
            adapter?.setItems(result.list)
            findViewById<DataLoadingLayout>(R.id.data_loading_layout).hide()
        } else {
            // A null or empty list keeps the adapter's earlier items and shows the fixed not-found
            // text instead.
            findViewById<DataLoadingLayout>(R.id.data_loading_layout).showErrorText("未找到合适的装修公司\n你可以修改条件后重新查询")
        }
    }

    override fun showListError(isRefresh: Boolean, error: String) {
        findViewById<DataLoadingLayout>(R.id.data_loading_layout).showErrorText(error)
        // Reload repeats the whole request, including working out the coordinates again.
        findViewById<DataLoadingLayout>(R.id.data_loading_layout).setOnReloadClickListener({ requestCompanyList() })
    }

    private fun requestCompanyList() {
        val lat: String
        val lng: String
        // Example: a stored user point with latitude 0.0 counts as missing, so the site's lat and
        // lng are used, and each becomes "0" when null.
        if (ZxsqApplication.getInstance().getUserPoint() != null && ZxsqApplication.getInstance().getUserPoint().latitude != 0.0) {
            lat = ZxsqApplication.getInstance().getUserPoint().latitude.toString()
            lng = ZxsqApplication.getInstance().getUserPoint().longitude.toString()
        } else {
            lat = ZxsqApplication.getInstance().getSiteInfo().lat ?: "0"
            lng = ZxsqApplication.getInstance().getSiteInfo().lng ?: "0"
        }
        // Without an area the message is shown and the presenter is never called.
        if (searchBean == null || searchBean?.area == null) {
            findViewById<DataLoadingLayout>(R.id.data_loading_layout).showErrorMessage("未找到合适的装修公司\n你可以修改条件后重新查询")
            return
        }
        findViewById<DataLoadingLayout>(R.id.data_loading_layout).showLoading()

        // An empty area id becomes 0. A non-numeric id makes toInt throw.
        val bugdgetId = CommonUtils.firstNonEmpty(searchBean?.area?.id, "0").toInt()
        val price = CommonUtils.firstNonEmpty(searchBean?.price?.id, "0").toInt()
        val style = CommonUtils.firstNonEmpty(searchBean?.style?.id, "0").toInt()
        // A null area coordinate becomes empty text, so the "0" fallback applies to it.
        var areaLat = CommonUtils.firstNonEmpty(searchBean?.area?.latitude?.toString() ?: "", "0")
        var areaLng = CommonUtils.firstNonEmpty(searchBean?.area?.longitude?.toString() ?: "", "0")
        // Example: a latitude of 0.0 prints as "0.0" and is turned into "0", so zero and missing
        // coordinates send the same text.
        if (areaLat == "0.0") areaLat = "0"
        if (areaLng == "0.0") areaLng = "0"
        // Missing house type and door model values are sent as empty text; the remaining arguments
        // are fixed literals.
        presenter.loadCompanies(true, bugdgetId, 0, price, style, "", 1, "", lat, lng, areaLat, areaLng, 0, searchBean?.houseType?.id ?: "", searchBean?.doorModel?.roomValue ?: "", searchBean?.doorModel?.hallValue ?: "", 0)
    }
}
