/*
 * Shows construction sites as markers on a map and as a gallery strip, and keeps the selection of
 * the two in step. parseIntent chooses the query coordinates, and initListener sends the site
 * request. A non-empty result is cached in mBeans and drawn by showSites with filter 0. An empty
 * result or a failed request goes to showEmptyState instead. The filter page returns a type that
 * rebuilds both views from mBeans without a new request. Map markers and gallery items share
 * indices, and the device location is added as one extra marker at the end of the map list only.
 */
package com.cylerio.zxsq.ui.activity.company

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCoder
import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.foreman.CompanyConstructionSiteBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.foreman.ConstructionFilterActivity
import com.cylerio.zxsq.ui.activity.user.UserCompanyCommentActivity
import com.cylerio.zxsq.widget.MyGallery
import com.cylerio.zxsq.widget.actionbar.CommonActionBar
import com.cylerio.zxsq.widget.map.BaseMapBean
import com.cylerio.zxsq.widget.map.NearbyBaiduMap

import unnamed.ApiCallSupport
import unnamed.ApiManager
import unnamed.BaseClickListener
import unnamed.ConstructionSiteAdapter
import unnamed.ContextGuard
import unnamed.ImageLoadOptions
import unnamed.PageNavigator
import unnamed.ResponseCallback
import unnamed.StringUtils3

class CompanyConstructionLivingActivity : CopyOfBaseActivity() {

    private var mErrorLayout: LinearLayout? = null
    private var mErrorContent: TextView? = null
    private var mSeeComment: TextView? = null
    private var mActionBar: CommonActionBar? = null
    private var mBaiduMap: NearbyBaiduMap? = null
    private var mGallery: MyGallery? = null
    private var mLocation: Button? = null
    private var mConstructionFilter: Button? = null
    private var mCoder: GeoCoder? = null
    /**
     * Request that is still in flight; it is cancelled before a new one is sent and again in
     * onDestroy.
     */
    private var mBuildingSiteCall: ApiCallSupport.ApiCall<BaseListResponse<CompanyConstructionSiteBean>>? = null
    private var mAdapter: ConstructionSiteAdapter? = null
    private var mForemanId: String? = null
    private var mForemanName: String? = null
    private var mLatitude: String? = null
    private var mLongitude: String? = null
    /**
     * Last non-empty, unfiltered result, reused whenever the filter type changes.
     */
    private var mBeans: List<CompanyConstructionSiteBean>? = null
    /**
     * Filter type 0, 1 or 2 (see showSites); it is sent to the filter page and reset to 0 by
     * parseIntent.
     */
    private var mPosition: Int = 0
    // request code of the construction filter page
    private val mParamIsRequestRunning: Int = 0x65

    override fun getLayoutId(): Int = R.layout.activity_company_construction_living

    /**
     * Cancels the pending site request and clears the image memory cache when the page goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCoder?.let {
            it.destroy()
            mCoder = null
        }
        mBuildingSiteCall?.let {
            it.cancel()
        }
        System.gc()
        ImageLoadOptions.clearMemoryCache()
    }

    /**
     * Both branches load coordinates, but without extras mForemanId keeps its earlier value; a
     * null intent leaves the coordinates unchanged.
     */
    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        mPosition = 0
        if (intent != null) {
            if (intent.extras != null) {
                mForemanId = intent.extras?.getString("foreman_id")
                mForemanName = intent.extras?.getString("foreman_name")
                loadCoordinates()
            } else {
                loadCoordinates()
            }
        }
    }

    /**
     * parseIntent must run before initListener, because the request reads the mLatitude and
     * mLongitude that parseIntent sets.
     */
    override fun onNewIntent(intent: Intent) {
        parseIntent(intent)
        initListener()
        super.onNewIntent(intent)
    }

    /**
     * Uses the site coordinates when a foreman id is set or no device location is known. For
     * example, with an empty id and a device location of (30.5, 114.3), the strings become "30.5"
     * and "114.3".
     */
    private fun loadCoordinates() = ZxsqApplication.getInstance().let {
        val myLocation = it.locationLatLng
        if (!StringUtils3.isEmpty(mForemanId) || myLocation == null) {
            mLatitude = it.siteInfo.lat
            mLongitude = it.siteInfo.lng
        } else {
            mLatitude = myLocation.latitude.toString()
            mLongitude = myLocation.longitude.toString()
        }
    }

    override fun initView() {
        mActionBar = findViewById(R.id.action_bar) as CommonActionBar
        mActionBar?.setActionBarTitle("全部直播工地")
        mActionBar?.setLeftImgBtnWithListener(R.drawable.global_back_selector, object : View.OnClickListener {
            override fun onClick(v: View) = finish()
        })
    }

    override fun initData() {
        super.initData()
        mErrorLayout = findViewById(R.id.ll_error) as LinearLayout
        mErrorContent = findViewById(R.id.tv_error_content) as TextView
        mSeeComment = findViewById(R.id.tv_to_see_comment) as TextView
        mBaiduMap = findViewById(R.id.mapViews) as NearbyBaiduMap
        mGallery = findViewById(R.id.gl_foreman_list_gy) as MyGallery
        mLocation = findViewById(R.id.btn_location) as Button
        mConstructionFilter = findViewById(R.id.btn_foreman_construct_filter) as Button
    }

    /**
     * Starts the site request with the coordinates that parseIntent prepared.
     */
    override fun initListener() {
        super.initListener()
        BuildingSite()
    }

    /**
     * Cancels any earlier call first, so that only the latest response updates the views.
     */
    private fun BuildingSite() {
        mBuildingSiteCall?.cancel()
        mBuildingSiteCall = ApiManager.getInstance().foremanApi.getBuildingSiteList("0", mLatitude, mLongitude)
        mBuildingSiteCall?.subscribe(object : ResponseCallback<BaseListResponse<CompanyConstructionSiteBean>>() {
            // A null or empty list shows the empty state and leaves mBeans as it was, so a later
            // filter change still uses the previous list.
            override fun onSuccess(response: BaseListResponse<CompanyConstructionSiteBean>) {
                val mList: List<CompanyConstructionSiteBean>? = response.data?.list
                if (null != mList && mList.isNotEmpty()) {
                    mBeans = mList
                    showSites(mList, 0)
                } else {
                    showEmptyState(false)
                }
            }

            // A server-side error is shown as "no sites", with the link to comments still offered.
            override fun onError(code: Int, response: BaseListResponse<CompanyConstructionSiteBean>) {
                showEmptyState(false)
            }

            // A transport failure selects the poor-network message.
            override fun onFailure(t: Throwable) {
                showEmptyState(true)
            }
        })
    }

    /**
     * Clears the markers, hides the gallery through updateAdapter(null) and hides both buttons.
     * Then, if a device location is known, it puts back only that one marker.
     */
    private fun showEmptyState(networkFailed: Boolean) {
        mBaiduMap?.setList(null)
        updateAdapter(null)
        mLocation?.visibility = View.GONE
        mConstructionFilter?.visibility = View.GONE
        mErrorLayout?.visibility = View.VISIBLE
        (findViewById(R.id.iv_fu) as View).visibility = View.VISIBLE
        mErrorContent?.text = getEmptyMessage(networkFailed)
        ZxsqApplication.getInstance().locationLatLng?.let {
            mBaiduMap?.setList(listOf(it.toMapBean()))
        }
    }

    /**
     * Also sets the visibility of the comment link: the link is hidden when the device is offline
     * or the request failed, because the message then asks the user to check the network.
     */
    private fun getEmptyMessage(networkFailed: Boolean): String {
        var error = "没找到相关工地信息，去看看业主口碑吧~"
        mSeeComment?.visibility = View.VISIBLE
        if (!ZxsqApplication.getInstance().isNetworkAvailable() || networkFailed) {
            error = "您的网络信号较差，无法获取工地信息！请检查网络连接是否正常~"
            mSeeComment?.visibility = View.GONE
        }
        return error
    }

    /**
     * @param type 0,表示正在装修,停工//完工,开工都有,1表示正在装修,是开工的工地；2表示停工、完工的，开工的不现实；
     */
    private fun showSites(list: List<CompanyConstructionSiteBean>?, type: Int) {
        // With nothing to show, it returns before any view is changed.
        if (list == null || list.isEmpty()) return
        mErrorLayout?.visibility = View.GONE
        (findViewById(R.id.iv_fu) as View).visibility = View.GONE
        mLocation?.visibility = View.VISIBLE
        mConstructionFilter?.visibility = View.VISIBLE
        // Both sync listeners are removed while the data is replaced, so that the map and gallery
        // don't drive each other; bindGalleryListeners attaches them again at the end.
        mGallery?.onItemSelectedListener = null
        mBaiduMap?.setOnNearbyBaiduMapMoveListener(null)

        val beans: ArrayList<BaseMapBean> = ArrayList()
        val foremanBeans: ArrayList<CompanyConstructionSiteBean> = ArrayList()
        val len: Int = list.size
        for (i in 0..len - 1) {
            val bean: CompanyConstructionSiteBean? = list[i]
            val item: BaseMapBean = BaseMapBean()
            if (i == 0) item.selected = true
            // A site without both coordinates is skipped for the map and the gallery alike, which
            // keeps their indices aligned.
            if (null != bean && (!StringUtils3.isEmpty(bean.lat) && !StringUtils3.isEmpty(bean.lng))) {
                item.imageUrl = bean.imgUrl
                item.latitude = bean.lat.toDouble()
                item.longitude = bean.lng.toDouble()
                // Status "2" gets the finish icons; any other status gets the start icons.
                item.normalIconRes = (if ("2" == bean.buildingSiteStatus) R.drawable.construction_finish_small else R.drawable.construction_start_small)
                item.selectedIconRes = (if ("2" == bean.buildingSiteStatus) R.drawable.construction_finish_big else R.drawable.construction_start_big)

                // For statuses ["1","2","1"], type 1 keeps items 0 and 2, type 2 keeps item 1 and
                // type 0 keeps all three. A type other than 0, 1 or 2 keeps none.
                if (type == 2 && "2" == bean.buildingSiteStatus) {//表示停工、完工 的，开工的不现实；
                    beans.add(item)
                    foremanBeans.add(bean)
                } else if (type == 1 && "1" == bean.buildingSiteStatus) {//表示正在装修,是开工的工地；
                    beans.add(item)
                    foremanBeans.add(bean)
                } else if (type == 0) {//表示正在装修,停工//完工,开工都有
                    beans.add(item)
                    foremanBeans.add(bean)
                }
            }
        }

        // Added after the sites, so the map holds one more marker than the gallery.
        ZxsqApplication.getInstance().locationLatLng?.let {
            beans.add(it.toMapBean())
        }

        mBaiduMap?.setList(beans)
        updateAdapter(foremanBeans)

        bindGalleryListeners()
    }

    /**
     * Builds a marker for the device location that uses the same selector icon for both the normal
     * and the selected state.
     */
    private fun LatLng.toMapBean(): BaseMapBean {
        return BaseMapBean().apply {
            longitude = this@toMapBean.longitude
            latitude = this@toMapBean.latitude
            normalIconRes = R.drawable.ic_main_activity_near_by_selector
            selectedIconRes = R.drawable.ic_main_activity_near_by_selector
        }
    }

    override fun initWidget() {
        super.initWidget()
        // Recenters the map on the query coordinates, which are the site coordinates when a
        // foreman id was given.
        mLocation?.setOnClickListener(object : BaseClickListener(pageName, "location") {
            override fun handleClick(v: View) {
                if (!ContextGuard.isNetworkConnected(this@CompanyConstructionLivingActivity)) {
                    showToastIfNotEmpty("网络未连接！")
                    return
                }
                mBaiduMap?.moveTo(java.lang.Double.parseDouble(mLatitude), java.lang.Double.parseDouble(mLongitude));

            }
        })

        // Opens the filter page with the current type; its answer comes back in onActivityResult
        // under request code mParamIsRequestRunning.
        mConstructionFilter?.setOnClickListener(object : BaseClickListener(pageName, "stateFilter") {
            override fun handleClick(v: View) {
                val bundle: Bundle = Bundle()
                bundle.putInt("param_position", mPosition)
                PageNavigator.startActivity(this@CompanyConstructionLivingActivity, ConstructionFilterActivity::class.java, bundle,
                        mParamIsRequestRunning, R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out)
            }
        })

        // Binds the sync listeners here too, so they work before the first response arrives.
        bindGalleryListeners()

        // The position indexes the adapter's filtered items. When there is no adapter, no items or
        // no buildingId, the detail page is launched with an empty id.
        mGallery?.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            trackEvent("constructionClick")
            val beans = mAdapter?.items
            val bean: CompanyConstructionSiteBean? = if (mAdapter != null && beans != null) beans[position] else null
            CompanyConstructionActivity.launch(this@CompanyConstructionLivingActivity, if (bean?.buildingId == null) "" else bean.buildingId)
        }


        mSeeComment?.setOnClickListener(object : BaseClickListener(pageName, "toComment") {
            override fun handleClick(v: View) {
                PageNavigator.startActivity(this@CompanyConstructionLivingActivity, UserCompanyCommentActivity::class.java)
            }

        })

    }

    private fun bindGalleryListeners() {
        //地图 选中
        mBaiduMap?.setOnNearbyBaiduMapMoveListener(object : NearbyBaiduMap.OnNearbyBaiduMapMoveListener {
            override fun onPositionChanged(position: Int) {
                // Limiting the position to the gallery count means the trailing device-location
                // marker selects nothing in the gallery.
                if (mGallery != null && mGallery?.adapter != null && position < mGallery!!.adapter.count) {
                    trackEvent("mapAnnotationViewClick")
                    mGallery?.setSelection(position)
                }
            }
        })

        //邻近的小图片 选中
        mGallery?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The gallery position is limited to the size of the map list before the marker is
                // selected.
                if (mBaiduMap != null && mBaiduMap?.data != null && position < mBaiduMap?.data?.size ?: 0) {
                    mBaiduMap?.setPosition(position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * Creates the adapter only once and attaches it to the gallery, then resets the selection to 0
     * before new items arrive. A null or empty list only hides the gallery, and the adapter keeps
     * its previous items.
     */
    private fun updateAdapter(list: List<CompanyConstructionSiteBean>?) {

        if (mAdapter == null) {
            mAdapter = ConstructionSiteAdapter(this@CompanyConstructionLivingActivity)
            mGallery?.setAdapter(mAdapter)
        }

        if (mGallery != null && mGallery?.adapter != null && mGallery!!.adapter.count > 0) {
            mGallery?.setSelection(0)
        }

        if (list != null && list.isNotEmpty()) {
            mGallery?.visibility = View.VISIBLE
            mAdapter?.items = list
        } else {
            mGallery?.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on an OK result from the filter page that carries data; the type defaults to
        // 0. Sites are rebuilt from the cached mBeans, so when no list has arrived yet showSites
        // returns and nothing changes.
        if (resultCode == Activity.RESULT_OK && requestCode == mParamIsRequestRunning && data != null) {
            mPosition = data.getIntExtra("param_construction_select", 0)
            showSites(mBeans, mPosition)
        }
    }

    companion object {
        /**
         * Starts the page without extras, so no foreman id is set and the device location is used
         * for the query when it is known.
         */
        @JvmStatic
        fun launch(activity: Activity) {
            PageNavigator.startActivity(activity, CompanyConstructionLivingActivity::class.java)
        }
    }


}
