/*
 * Shows a paged list of decoration companies filtered by the search condition in the fragment's
 * arguments. readArguments copies the source name, search bean, area and structure into fields and
 * reloads page one. loadCompanies turns those fields, plus the user's or site's location, into
 * presenter arguments, and the presenter answers through showCompanyList or showListError. Pull to
 * refresh reloads page one, load more fetches the next page, and each result re-marks the selected
 * area and price filters. Tapping a row opens company details with the same search context.
 */
package com.cylerio.zxsq.ui.fragment.company

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.cylerio.api.bean.company.AreaBean
import com.cylerio.api.bean.company.CompanyBookingStructure
import com.cylerio.api.bean.company.CompanyListResult
import com.cylerio.api.bean.company.CompanySearchBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.ui.activity.company.SearchACompanyActivity
import com.cylerio.zxsq.ui.fragment.base.BaseFragment
import com.cylerio.zxsq.widget.DataLoadingLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.CompanyListAdapter
import unnamed.CompanyListContract
import unnamed.CompanyListPresenterImpl
import unnamed.EventReporter
import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import unnamed.PageNavigator

/**
 * 装修公司列表：第二个标签页、公司列表页和搜索结果页共用
 */
class CompanyListFragment : BaseFragment(), CompanyListContract {

    companion object {
        /**
         * JvmOverloads gives Java callers a three-argument overload with showBack set to true.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(sourceName: String, type: Int, searchBean: CompanySearchBean?, showBack: Boolean = true): CompanyListFragment {
            val fragment = CompanyListFragment()
            val args = Bundle()
            args.putString("sourceName", sourceName)
            args.putInt("type", type)
            args.putSerializable("param_search_result", searchBean)
            args.putBoolean("showBack", showBack)
            fragment.arguments = args
            return fragment
        }
    }

    private var sourceName: String = ""
    private var searchBean: CompanySearchBean? = null
    private var area: AreaBean? = null
    private var structure: CompanyBookingStructure? = null
    /**
     * Holds the last list result, so that syncSelectedStates can re-mark its filter options when
     * the search changes.
     */
    private var listResult: CompanyListResult? = null

    private var headView: TextView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var loadingLayout: DataLoadingLayout? = null
    private var adapter: CompanyListAdapter? = null
    /**
     * Created with the fragment, before any view exists; its callbacks check for a view before
     * touching one.
     */
    private val presenter = CompanyListPresenterImpl(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_company_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headView = view.findViewById(R.id.tv_company_list_head)
        refreshLayout = view.findViewById(R.id.refresh_company_list)
        loadingLayout = view.findViewById(R.id.data_loading_layout)
        val backView = view.findViewById<ImageView>(R.id.iv_company_list_back)
        // Missing arguments or a missing flag count as true: null != false, so the back button
        // shows.
        backView.visibility = if (arguments?.getBoolean("showBack", true) != false) View.VISIBLE else View.GONE
        backView.setOnClickListener { activity?.finish() }
        headView?.setOnClickListener {
            EventReporter.getInstance().reportEvent(pageTag, "search")
            PageNavigator.startActivity(this, SearchACompanyActivity::class.java)
        }

        adapter = CompanyListAdapter(view.context)
        val listView = view.findViewById<ListView>(R.id.lv_company_list)
        listView.adapter = adapter
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val item = adapter?.getItem(position) ?: return@OnItemClickListener
            EventReporter.getInstance().reportEvent(pageTag, "clickCompany")
            val extras = Bundle()
            extras.putString("company_id", item.shop_id.toString())
            extras.putString("order_source_name", sourceName)
            extras.putInt("company_position", position)
            extras.putSerializable("param_search_result", searchBean)
            extras.putSerializable("nearby_house", searchBean?.nearbySearchHouse)
            // An area set in the arguments wins over the one inside the search bean.
            extras.putSerializable("area", area ?: searchBean?.area)
            extras.putSerializable("structure_type", structure)
            PageNavigator.startActivity(this, CompanyDetailActivity::class.java, extras, -1)
        }
        refreshLayout?.setOnRefreshListener { loadCompanies(true) }
        refreshLayout?.setOnLoadMoreListener { loadCompanies(false) }
        // Reload reads the arguments again, which also shows the loading state and fetches page
        // one.
        loadingLayout?.setOnReloadClickListener(View.OnClickListener { readArguments() })

        // Runs after the views are found, so the load and the head text can use them.
        readArguments()
        refreshHeadText()
    }

    /**
     * 从参数中读出来源、搜索条件与区域，从第一页重新加载
     */
    fun readArguments() {
        val args = arguments ?: return
        sourceName = args.getString("sourceName") ?: ""
        searchBean = args.getSerializable("param_search_result") as? CompanySearchBean
        area = args.getSerializable("area") as? AreaBean
        structure = args.getSerializable("structure_type") as? CompanyBookingStructure
        // Before a view exists only the fields are updated; the load waits for onViewCreated.
        if (view == null) return
        loadingLayout?.showLoading()
        loadCompanies(true)
    }

    /**
     * For callers that replace the arguments: it reloads, rewrites the head text and re-marks the
     * filters on the last result.
     */
    fun refreshFromArguments() {
        readArguments()
        refreshHeadText()
        syncSelectedStates()
    }

    /**
     * 顶部显示当前的搜索条件
     */
    fun refreshHeadText() {
        val bean = searchBean
        val names = ArrayList<String>()
        val areaName = area?.name ?: bean?.area?.name
        // For example, area "A", style "B" and an empty price name give "A · B"; with nothing set,
        // the head is empty.
        if (!areaName.isNullOrEmpty()) names.add(areaName)
        bean?.style?.name?.let { if (it.isNotEmpty()) names.add(it) }
        bean?.price?.name?.let { if (it.isNotEmpty()) names.add(it) }
        headView?.text = names.joinToString(" · ")
    }

    /**
     * 列表返回的筛选项按当前搜索条件标记选中
     */
    fun syncSelectedStates() {
        val select = listResult?.select ?: return
        val areaId = area?.id ?: searchBean?.area?.id
        val priceId = searchBean?.price?.id
        // Ids are compared as strings, so when there is no area id every area option becomes
        // unselected.
        select.area?.forEach { it.isSelect = it.id.toString() == areaId }
        select.price?.forEach { it.isSelect = it.id.toString() == priceId }
    }

    private fun loadCompanies(refresh: Boolean) {
        val app = ZxsqApplication.getInstance()
        val lat: String
        val lng: String
        // The user's own point is used only when its latitude is non-zero; otherwise the site
        // coordinates are used, or "0" when those are missing.
        if (app.userPoint != null && app.userPoint.latitude != 0.0) {
            lat = app.userPoint.latitude.toString()
            lng = app.userPoint.longitude.toString()
        } else {
            lat = app.siteInfo?.lat ?: "0"
            lng = app.siteInfo?.lng ?: "0"
        }
        val bean = searchBean
        val searchArea = area ?: bean?.area
        // A zero coordinate on the area is sent as "0" rather than "0.0".
        val areaLat = if (searchArea != null && searchArea.latitude != 0.0) searchArea.latitude.toString() else "0"
        val areaLng = if (searchArea != null && searchArea.longitude != 0.0) searchArea.longitude.toString() else "0"
        // Ids that are missing or not integers become 0; for example, price id "3" gives 3 and "x"
        // gives 0.
        val areaId = searchArea?.id?.toIntOrNull() ?: 0
        val price = bean?.price?.id?.toIntOrNull() ?: 0
        val style = bean?.style?.id?.toIntOrNull() ?: 0
        // House type prefers the search bean's value, then the structure type, then "".
        val houseType = bean?.houseType?.id ?: structure?.structureType ?: ""
        presenter.loadCompanies(refresh, areaId, 0, price, style, "", 0, "", lat, lng, areaLat, areaLng, 0,
                houseType, bean?.doorModel?.roomValue ?: "", bean?.doorModel?.hallValue ?: "", 0)
    }

    override fun showCompanyList(isRefresh: Boolean, result: CompanyListResult, isLastPage: Boolean) {
        if (activity == null || view == null) return
        listResult = result
        // Re-marks the filters on every result, load-more pages included.
        syncSelectedStates()
        val items = result.list ?: emptyList()
        if (isRefresh) {
            refreshLayout?.finishRefresh()
            adapter?.setItems(items)
            if (items.isEmpty()) {
                // Only an empty first page shows the no-match message; an empty later page just
                // appends nothing.
                loadingLayout?.showErrorText("未找到合适的装修公司\n你可以修改条件后重新查询")
            } else {
                loadingLayout?.hide()
            }
        } else {
            refreshLayout?.finishLoadMore()
            adapter?.appendItems(items)
        }
        // isLastPage 为 true 表示后面还有数据
        refreshLayout?.setEnableLoadMore(isLastPage)
    }

    override fun showListError(isRefresh: Boolean, message: String) {
        if (activity == null || view == null) return
        if (isRefresh) {
            refreshLayout?.finishRefresh()
            // A failed refresh keeps the rows already shown and shows the error only when the list
            // is empty; a missing adapter counts as empty.
            if (adapter?.count ?: 0 == 0) loadingLayout?.showErrorText(message)
        } else {
            refreshLayout?.finishLoadMore()
            // Turns load more off after a failed page; the next successful result sets it again.
            refreshLayout?.setEnableLoadMore(false)
        }
    }

    /**
     * 列表顶部轮播图的条目
     */
    class BannerHolder {
        /**
         * Set by createView; updateView does nothing until createView has run.
         */
        private var imageView: ImageView? = null

        fun createView(context: Context): View {
            val view = ImageView(context)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView = view
            return view
        }

        fun updateView(context: Context, position: Int, data: CompanyListResult.CompanyListBanner) {
            val view = imageView ?: return
            // The placeholder shows until the banner image loads.
            GlideUtils.loadImage(view, context, data.img_url, ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default).build())
        }
    }
}
