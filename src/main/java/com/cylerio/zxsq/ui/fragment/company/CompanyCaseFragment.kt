/*
 * Shows one company case inside a CompanyCaseActivity page: cover image, title, stats, a company
 * card, case attributes, a WebView body and a list of recommended cases. newInstance packs the
 * page data, an optional preloaded detail and the page position; when no detail is passed, the
 * presenter fetches it and calls back showCaseDetail or showError. showCaseDetail fills the views,
 * hands the detail to the activity and queues the next case as a further page. Scrolling drives
 * the activity's action-bar alpha and offset, reports newly visible recommendations once each, and
 * on the first page can turn on sharing and the next-page hint. A new WebView is built in every
 * onViewCreated and destroyed in onDestroyView.
 */
package com.cylerio.zxsq.ui.fragment.company

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dinuscxj.ellipsize.EllipsizeTextView
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.CaseRecommend
import com.cylerio.api.bean.company.CompanyCaseDetail
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.company.CasePageData
import com.cylerio.zxsq.ui.activity.company.CompanyCaseActivity
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.ui.fragment.base.BaseFragment
import com.cylerio.zxsq.utils.JavaScriptUtil
import com.cylerio.zxsq.utils.JumpType
import com.cylerio.zxsq.widget.CompanyCaseItem
import com.cylerio.zxsq.widget.DataLoadingLayout
import com.cylerio.zxsq.widget.SecretWebView

import unnamed.ApiManager
import unnamed.AppConfigUtil
import unnamed.CaseRecommendAdapter
import unnamed.CommonUtils
import unnamed.CompanyCaseContract
import unnamed.CompanyCasePresenter
import unnamed.DateUtil
import unnamed.DisplayUtils
import unnamed.EventReporter
import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import unnamed.JumpHelper
import unnamed.PageNavigator
import unnamed.PageNavigator2
import unnamed.ResponseCallback
import unnamed.ScrollStopWatcher
import unnamed.StringUtils3
import org.jetbrains.anko.bundleOf
import unnamed.AppContext

class CompanyCaseFragment : BaseFragment(), CompanyCaseContract.View2 {

    companion object {
        /**
         * Packs the arguments under the same keys that onCreate reads back; detail may be null,
         * which makes onViewCreated fetch it instead.
         */
        fun newInstance(data: CasePageData, detail: CompanyCaseDetail?, position: Int): CompanyCaseFragment {
            return CompanyCaseFragment().apply {
                arguments = bundleOf(
                    "caseData" to data,
                    "mCaseDetail" to detail,
                    "position" to position
                )
            }
        }
    }

    /**
     * Kept across view recreation, so onCreateView hands back the same inflated hierarchy instead
     * of inflating again.
     */
    private var rootView: View? = null
    private var casePageData: CasePageData? = null
    /**
     * Set from the arguments or by showCaseDetail; the company card click reads shop_id from it,
     * so it does nothing until a detail has arrived.
     */
    private var caseDetail: CompanyCaseDetail? = null
    /**
     * Recreated by initWebView on every onViewCreated and nulled in onDestroyView; every use goes
     * through safe calls.
     */
    private var webView: SecretWebView? = null
    /**
     * Index of this case within the activity's pages; only position 0 can turn on sharing from the
     * scroll listener.
     */
    private var position = 0
    /**
     * True when the last shown detail has a next_id that is neither empty nor "0".
     */
    private var hasNextCase = false
    private val presenter = CompanyCasePresenter(this)
    private val recommendAdapter = CaseRecommendAdapter()
    /**
     * Recommendation ids already sent in a view report; the list is never cleared, so each id is
     * reported at most once per fragment instance.
     */
    private val reportedIds = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        casePageData = arguments?.getParcelable("caseData")
        caseDetail = arguments?.getParcelable("mCaseDetail")
        // A missing bundle gives position 0, which counts as the first page.
        position = arguments?.getInt("position") ?: 0
    }

    /**
     * Inflates only on the first call; later calls return the cached root, so views and listeners
     * from earlier passes stay attached to it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_company_case, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
        initScrollView()
        initRecyclerView()
        initShareButtons()
        view.findViewById<EllipsizeTextView?>(R.id.caseTitleTv)?.setMaxLines(2)
        // Places the error image at the screen width in pixels minus 130dp converted to pixels.
        view.findViewById<DataLoadingLayout?>(R.id.dataLoadingLayout)?.setErrorImageTop(resources.displayMetrics.widthPixels - DisplayUtils.dipToPx(activity, 130f))

        // A preloaded detail is rendered at once; otherwise the loading state shows until the
        // presenter answers.
        if (caseDetail == null) {
            loadCaseData()
        } else {
            showCaseDetail(caseDetail!!)
        }

        view.findViewById<ConstraintLayout?>(R.id.styleLayout)?.setOnClickListener {
            val site = ZxsqApplication.getInstance().siteInfo
            // The company page opens only when site info exists and its site_id is not "99999";
            // the free-order button below is hidden and inert under the same condition.
            if (site != null && "99999" != site.site_id) {
                EventReporter.getInstance().reportEvent(className, "companyDetail")
                val shopId = caseDetail?.shop_id
                // A null shop id counts as length 0, so nothing opens until a detail with a
                // non-empty shop_id has been shown.
                if (shopId?.length ?: 0 > 0) {
                    val bundle = Bundle()
                    bundle.putString("order_source_name", "case_detail")
                    bundle.putString("company_id", shopId)
                    PageNavigator.startActivity(activity, CompanyDetailActivity::class.java, bundle, -1)
                }
            }
        }

        view.findViewById<Button?>(R.id.btnFreeOrder)?.visibility = if (ZxsqApplication.getInstance().siteInfo == null || "99999" == ZxsqApplication.getInstance().siteInfo.site_id) View.GONE else View.VISIBLE
        view.findViewById<Button?>(R.id.btnFreeOrder)?.setOnClickListener {
            val site = ZxsqApplication.getInstance().siteInfo
            if (site != null && "99999" != site.site_id) {
                EventReporter.getInstance().reportEvent(className, "btnFreeOrder")
                JumpHelper.jump(activity!!, "case_detail", JumpType.CASE_DETAIL, 5)
            }
        }
    }

    /**
     * Sends one batch report for recommendation rows currently on screen that have not been
     * reported yet. For example, visible rows 2..4 with ids a, b, c where b was already sent build
     * "a,c," and then send "a,c".
     */
    private fun reportVisibleRecommends() {
        val layoutManager = view?.findViewById<RecyclerView?>(R.id.recyclerView)?.layoutManager as? LinearLayoutManager
        val start = layoutManager?.findFirstVisibleItemPosition() ?: -1
        val end = (view?.findViewById<RecyclerView?>(R.id.recyclerView)?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1
        // Gives up when the layout manager is missing or reports no visible rows (-1).
        if (start == -1 || end == -1 || start > end) return
        val ids = StringBuffer("")
        for (i in start..end) {
            val id = recommendAdapter.getItems()[i]?.id
            if (id != null && !reportedIds.contains(id)) {
                reportedIds.add(id)
                ids.append(id).append(",")
            }
        }
        // More than one character means at least one new id plus its comma; the trailing comma is
        // dropped before sending.
        if (ids.length > 1) {
            ids.deleteCharAt(ids.length - 1)
            ApiManager.getInstance().batchUpdatePosition(ids.toString(), "1", "3").subscribe(RecordViewCallback())
        }
    }

    /**
     * The list sits inside the NestedScrollView with nested scrolling off, so the outer view
     * scrolls it and visibility is checked when scrolling stops rather than from the list's own
     * scroll events.
     */
    private fun initRecyclerView() {
        val recyclerView = view?.findViewById<RecyclerView?>(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.adapter = recommendAdapter
        // A click bumps the row's view_num locally and redraws that row, then opens the case and
        // reports the click; the report result is ignored.
        recommendAdapter.itemClickListener = { position ->
            EventReporter.getInstance().reportEvent(className, "recommendClick")
            val item = recommendAdapter.getItems()[position]
            val id = item.id
            val curr = recommendAdapter.getItems()[position]
            recommendAdapter.getItems()[position].view_num = curr.view_num + 1
            recommendAdapter.notifyItemChanged(position)
            PageNavigator.openCompanyCase(activity, id)
            ApiManager.getInstance().updateRecommendPosition(id, "1", "3").subscribe(object : ResponseCallback<BaseResponse<Any>>() {
                override fun onError(e: Throwable?) {}

                override fun onSuccess(response: BaseResponse<Any>?) {}

                override fun onFailure(code: Int, response: BaseResponse<Any>?) {}
            })
        }
    }

    /**
     * Each icon logs its own event, then asks the activity to share the current case under a
     * channel name.
     */
    private fun initShareButtons() {
        view?.findViewById<ImageView?>(R.id.share_weixin)?.setOnClickListener {
            EventReporter.getInstance().reportEvent(className, "shareWeChat")
            setActivityTitle("wechat")
        }
        view?.findViewById<ImageView?>(R.id.share_weixin_friend)?.setOnClickListener {
            EventReporter.getInstance().reportEvent(className, "shareWeChatMoment")
            setActivityTitle("wechatmoment")
        }
        view?.findViewById<ImageView?>(R.id.share_qq)?.setOnClickListener {
            EventReporter.getInstance().reportEvent(className, "shareQQ")
            setActivityTitle("qq")
        }
    }

    /**
     * Tells the activity a load is in progress, then asks the presenter; absent page data fields
     * fall back to "0".
     */
    private fun loadCaseData() {
        (activity as? CompanyCaseActivity)?.setEdgeToastShown(true)
        view?.findViewById<DataLoadingLayout?>(R.id.dataLoadingLayout)?.showLoading()
        presenter.loadCaseDetail(casePageData?.id ?: "0", casePageData?.rownum ?: "0", casePageData?.baseID ?: "0")
    }

    private fun initScrollView() {
        // When scrolling stops and the recommendation list is at least partly visible, the newly
        // visible rows are reported.
        ScrollStopWatcher.create(view?.findViewById<NestedScrollView?>(R.id.nestedScrollView)) { scrollStop ->
            if (scrollStop) {
                val rect = Rect()
                view?.findViewById<NestedScrollView?>(R.id.nestedScrollView)!!.getHitRect(rect)
                if (view?.findViewById<RecyclerView?>(R.id.recyclerView)?.getLocalVisibleRect(rect) == true) {
                    reportVisibleRecommends()
                }
            }
        }
        // Every scroll offset is forwarded to the activity for the action-bar alpha and its stored
        // offset.
        view?.findViewById<NestedScrollView?>(R.id.nestedScrollView)?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, y, _, _ ->
            (activity as? CompanyCaseActivity)?.updateActionBarAlpha(y)
            notifyActivityPosition(y)
            val shareEnabled = (activity as CompanyCaseActivity).getShareEnabled()
            // Only on the first page, once scrolled down to the company card, with a next case
            // queued and sharing still off; after the activity reports sharing on, later scrolls
            // no longer call setActivityHeader.
            val limit = if (position == 0 && y >= view?.findViewById<ConstraintLayout?>(R.id.styleLayout)!!.y && hasNextCase && !shareEnabled)
                true
            else
                false
            if (limit)
                setActivityHeader(true)
        })
    }

    private fun setActivityTitle(shareName: String) {
        (activity as? CompanyCaseActivity)?.shareCurrentCase(shareName)
    }

    /**
     * Passing true turns sharing on and shows the next-page hint; passing false only hides the
     * hint and leaves sharing as it was.
     */
    private fun setActivityHeader(enabled: Boolean) {
        val activity = activity as? CompanyCaseActivity
        if (enabled) {
            activity?.setShareEnabled(enabled)
        }
        activity?.setNextPageHintVisible(enabled)
    }

    /**
     * The WebView is stopped, detached from its parent and has its bridge removed before destroy;
     * since the root view is reused, detaching keeps the next initWebView from adding a second
     * WebView beside the old one.
     */
    override fun onDestroyView() {
        webView?.apply {
            stopLoading()
            onPause()
            (parent as ViewGroup).removeView(webView)
            removeAllViews()
            removeJavascriptInterface("HZ_APP_JSSDK")
            destroy()
        }
        webView = null
        super.onDestroyView()
    }

    private fun initWebView() {
        // Built on the application context rather than the activity, then added into the
        // placeholder layout.
        webView = SecretWebView(ZxsqApplication.getInstance().getApplication())
        webView?.setBackgroundColor(Color.TRANSPARENT)
        view?.findViewById<RelativeLayout?>(R.id.layoutAddWebView)?.addView(webView)
        webView?.isVerticalScrollBarEnabled = false
        webView?.setFocusable(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView?.isNestedScrollingEnabled = false
        }
        // Registered under the same name that onDestroyView removes.
        webView?.addJavascriptInterface(JavaScriptUtil(activity, "-", webView, NoOpJsCallback), "HZ_APP_JSSDK")
        val settings: WebSettings? = webView?.getSettings()
        settings?.javaScriptEnabled = true
        settings?.loadWithOverviewMode = true
        settings?.useWideViewPort = true
        settings?.cacheMode = WebSettings.LOAD_DEFAULT
        settings?.domStorageEnabled = true
        settings?.databaseEnabled = true
        settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        settings?.blockNetworkImage = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings?.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }
        // Appends the app's own user-agent text to the WebView default, with an empty default if
        // none is reported.
        var oldUserAgent = settings?.getUserAgentString()
        if (StringUtils3.isEmpty(oldUserAgent)) {
            oldUserAgent = ""
        }
        settings?.setUserAgentString(
            String.format(
                "%s%s",
                oldUserAgent,
                PageNavigator2.getUserAgent()
            )
        )
        webView?.setWebViewClient(object : WebViewClient() {
            // Every navigation is handed to loadSecretUrlOnHost together with the current page
            // URL; returning true stops the WebView from loading it itself.
            override fun shouldOverrideUrlLoading(view: WebView, str: String): Boolean {
                webView?.loadSecretUrlOnHost(str, view.url)
                return true
            }

            override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler, sslError: SslError) {
                // Any SSL error cancels that load instead of proceeding.
                sslErrorHandler.cancel()
            }

            override fun onPageFinished(webView: WebView, str: String) {
                super.onPageFinished(webView, str)
                settings?.blockNetworkImage = false
            }
        })
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView?, i: Int) {
                super.onProgressChanged(webView, i)
                // At full progress the placeholder text view is removed from the web container
                // after a 100 ms delay.
                if (i == 100) {
                    this@CompanyCaseFragment.webView?.postDelayed({
                        view?.findViewById<TextView?>(R.id.txt_web_text)?.apply {
                            view?.findViewById<RelativeLayout?>(R.id.layoutAddWebView)?.removeView(view?.findViewById<TextView?>(R.id.txt_web_text))
                        }
                    }, 100)
                }
            }

            // The placeholder is hidden, while keeping its space, as soon as a page title arrives,
            // ahead of its removal at full progress.
            override fun onReceivedTitle(webView: WebView?, str: String?) {
                super.onReceivedTitle(webView, str)
                if (view?.findViewById<TextView?>(R.id.txt_web_text)?.visibility != View.INVISIBLE) {
                    view?.findViewById<TextView?>(R.id.txt_web_text)?.visibility = View.INVISIBLE
                }
            }
        }
        webView?.setLayerType(View.LAYER_TYPE_NONE, null)
        val h5Url = AppContext.getInstance().hostConfig.getH5Host()
                if (!StringUtils3.isEmpty(h5Url)) {
            // The page URL is the H5 host, then the configured suffix, then the case id ("0" if
            // absent); an empty host loads nothing.
            webView?.loadSecretUrl("$h5Url${AppConfigUtil.getUrlSuffix()}${casePageData?.id ?: "0"}", true)
        }
    }

    private fun notifyActivityPosition(y: Int) {
        (activity as? CompanyCaseActivity)?.setCurrentDy(y)
    }

    private fun syncActivityDetail(detail: CompanyCaseDetail) {
        (activity as? CompanyCaseActivity)?.showCaseDetailIfFirst(detail)
    }

    /**
     * Queues the next case as a new activity page, using next_id as both of the first two fields;
     * empty or "0" ids add nothing.
     */
    private fun bindNextCase(detail: CompanyCaseDetail) {
        val next = detail.next_id
        if (activity is CompanyCaseActivity && next.length > 0 && next != "0") {
            (activity as? CompanyCaseActivity)?.addPageData(
                CasePageData(
                    next,
                    next,
                    detail.rownum,
                    detail.base_id
                )
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showCaseDetail(caseDetail: CompanyCaseDetail) {
        // Presenter callbacks can arrive after the activity is finishing or the view is gone;
        // those results are dropped.
        if (!isFragmentReady()) return
        (activity as? CompanyCaseActivity)?.setEdgeToastShown(false)
        // With no next case, flagID is set to the string form of Int.MAX_VALUE before the detail
        // is stored and passed to the activity.
        if (caseDetail.next_id.length == 0 || caseDetail.next_id == "0") {
            caseDetail.flagID = Int.MAX_VALUE.toString()
        }
        this.caseDetail = caseDetail
        view?.findViewById<DataLoadingLayout?>(R.id.dataLoadingLayout)?.hide()
        val buttonName = caseDetail.button_name
        if (buttonName != null) {
            if (buttonName.length != 0) {
                view?.findViewById<Button?>(R.id.btnFreeOrder)?.text = buttonName
            }
        }
        // The corner radius passed for the cover is the screen width in pixels, while the logo
        // below uses 150.
        GlideUtils.loadImage(
            view?.findViewById<ImageView?>(R.id.caseTopImageView), this, caseDetail.coverimg,
            ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(
                    resources.displayMetrics.widthPixels
                ).build()
        )
        view?.findViewById<EllipsizeTextView?>(R.id.caseTitleTv)?.text = caseDetail.title

        view?.findViewById<TextView?>(R.id.caseDateTv)?.text = DateUtil.formatTimestamp(caseDetail.add_time, "yyyy-MM-dd")
        view?.findViewById<TextView?>(R.id.caseLookNumTv)?.text = "${caseDetail.view_num}人浏览"

        GlideUtils.loadImage(
            view?.findViewById<ImageView?>(R.id.imgStyle),
            this,
            caseDetail.logo,
            ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(150).build()
        )
        view?.findViewById<TextView?>(R.id.tvStyleTitle)?.text = caseDetail.short_name
        view?.findViewById<TextView?>(R.id.tvStyleIntroduce)?.text = "${caseDetail.case_num}篇案例"
        view?.findViewById<CompanyCaseItem?>(R.id.caseHouseName)?.setContent(caseDetail.house_name)
        view?.findViewById<CompanyCaseItem?>(R.id.caseHouseTypeName)?.setContent(caseDetail.room_type_name)
        view?.findViewById<CompanyCaseItem?>(R.id.caseStyleName)?.setContent(caseDetail.room_style_name)
        view?.findViewById<CompanyCaseItem?>(R.id.caseAreaName)?.setContent("${caseDetail.house_area}㎡")
        view?.findViewById<CompanyCaseItem?>(R.id.caseCostName)?.setContent(CommonUtils.formatWanYuanPrice(caseDetail.cost, true) + "万元")
        view?.findViewById<CompanyCaseItem?>(R.id.caseDesignerName)?.setContent(caseDetail.designer)

        // The activity gets the detail first, then the next page is queued and the recommendations
        // are replaced.
        syncActivityDetail(caseDetail)
        bindNextCase(caseDetail)
        recommendAdapter.setItems(caseDetail.list as MutableList<CaseRecommend>)
        hasNextCase = caseDetail.next_id.isNotEmpty() && caseDetail.next_id != "0"
    }


    /**
     * Shows the message with a reload action that repeats the same request as loadCaseData.
     */
    override fun showError(error: String) {
        if (!isFragmentReady()) return
        (activity as? CompanyCaseActivity)?.setEdgeToastShown(false)
        view?.findViewById<DataLoadingLayout?>(R.id.dataLoadingLayout)?.showErrorText(error)
        view?.findViewById<DataLoadingLayout?>(R.id.dataLoadingLayout)?.setOnReloadClickListener {
            (activity as? CompanyCaseActivity)?.setEdgeToastShown(true)
            view?.findViewById<DataLoadingLayout?>(R.id.dataLoadingLayout)?.showLoading()
            presenter.loadCaseDetail(
                casePageData?.id ?: "0",
                casePageData?.rownum ?: "0",
                casePageData?.baseID ?: "0"
            )
        }
    }

    /**
     * Requires a live activity that is not finishing, an attached view that still contains the
     * scroll view, and a fragment that is not detached.
     */
    private fun isFragmentReady(): Boolean {
        return activity != null && activity?.isFinishing != true &&
                view?.findViewById<NestedScrollView?>(R.id.nestedScrollView) != null &&
                !isDetached
    }
}
