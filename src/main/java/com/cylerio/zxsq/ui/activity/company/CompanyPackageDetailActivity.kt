/*
 * Shows a decoration package as a tab pager (details, guarantee, comments) with a booking button,
 * a share action and a scrolling strip of recent-order messages. parseIntent reads the goods code,
 * source name and site info first. initListener then has the presenter load the product.
 * showCompanyProduct stores the result in detailData and builds the danmu list and the pager
 * adapter from it. The danmu list reaches its runnables through the layout's tag, and pause, stop
 * and destroy forward video, submit-prompt and danmu cleanup to the hosted fragments.
 */
package com.cylerio.zxsq.ui.activity.company

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup

import com.cylerio.api.bean.product.CompanyProductDetailsInfo
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.afragment.NewProductDetailsFragment
import com.cylerio.zxsq.rebuild.product.afragment.NewProductGuaranteeFragment
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.ui.fragment.company.CompanyCommentFragment
import com.cylerio.zxsq.ui.fragment.company.CompanyPackageDetailFragment

import java.util.Random

import kotlinx.android.synthetic.main.activity_company_package_detail.*

import unnamed.CommonUtils
import unnamed.DanmuItem
import unnamed.FreeConsultDialog
import unnamed.IntentBuilder
import unnamed.Logger
import unnamed.PageNavigator
import unnamed.PageNavigator2
import unnamed.ProductDetailsContract
import unnamed.ProductDetailsPresenter
import unnamed.ShareDispatcher
import unnamed.StringUtils3
import unnamed.VideoPlayerManager
import unnamed.AppContext

/**
 * 装修套餐页
 */
class CompanyPackageDetailActivity : CopyOfBaseFragmentActivity(), ProductDetailsContract.CompanyProductView {


    override fun getLayoutId(): Int {
        return R.layout.activity_company_package_detail
    }
    /**
     * Created in initListener; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ProductDetailsPresenter
    /**
     * Null until showCompanyProduct runs; the adapter reads it lazily on every getItem and
     * getCount call.
     */
    private var detailData: CompanyProductDetailsInfo? = null

    private var goodsCode = ""
    private var orderSourceName: String = ""
    private var showAppointment = false


    companion object {

        @JvmStatic
        fun start(activity: Activity, pCode: String?,  orderSourceName: String) {
            PageNavigator.startActivity(activity, CompanyPackageDetailActivity::class.java,
                    IntentBuilder.createIntent(activity, CompanyPackageDetailActivity::class.java, arrayOf<Pair<String, Any?>>(
                            "product_goods_code" to pCode,
                            "order_source_name" to orderSourceName)).extras, -1)
        }
    }


    override fun parseIntent(intent: Intent?) {
        // Missing extras or a null intent fall back to empty strings, so later code never sees
        // null here.
        goodsCode = intent?.getStringExtra("product_goods_code") ?: ""
        orderSourceName = intent?.getStringExtra("order_source_name") ?: ""
        try {
            // The button shows only for a non-empty site id other than the excluded "99999"; if
            // this throws, showAppointment stays false and the button stays hidden.
            showAppointment = !StringUtils3.isEmpty(ZxsqApplication.getInstance().siteInfo?.site_id)&&
                            ZxsqApplication.getInstance().siteInfo?.site_id != "99999"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        action_bar.run {
            setLeftImgBtn(View.OnClickListener { trackEvent("back"); finish() })
            setRightImgBtn(View.OnClickListener {
                trackEvent("share")
                ShareDispatcher.shareJson(this@CompanyPackageDetailActivity, this@CompanyPackageDetailActivity.applicationContext,
                        buildShareContent(), ShareResultHandler(true))
            })
        }

        add_fragment_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Position 2 is the comment tab (see selectCommentTab); any page beyond it is
                // tracked as "clickOther".
                trackEvent(when (position) {
                    0 -> "click0"
                    1 -> "click1"
                    2 -> "click2"
                    else -> "clickOther"
                })
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })
    }

    override fun initView() {
        // The limit of 4 is above the three regular pages, so their fragments stay alive and the
        // fragment loops in onPause and onStop can reach them.
        add_fragment_viewpager.offscreenPageLimit = 4
        product_btn_appointment.visibility = if (showAppointment) View.VISIBLE else View.GONE
        val packageConfig = ZxsqApplication.getInstance().getmPackageConfigItems()?.data
        // Falls back to the fixed label when the config or its button text is missing or empty.
        product_btn_appointment.text = CommonUtils.firstNonEmpty(packageConfig?.shop_product_btn, "免费报价")
    }

    override fun initListener() {
        // The load result is consumed in showCompanyProduct, the contract method this activity
        // implements.
        presenter = ProductDetailsPresenter(this, data_loading_layout)
        presenter.loadCompanyProduct(goodsCode)
    }


    override fun initWidget() {
        product_btn_appointment.setOnClickListener {
            trackEvent("bookingClick")
            val orderType = 2
            // With an existing consult order of type 2, a dialog is shown instead of opening
            // booking; the isFinishing check keeps it from showing on a closing window.
            if (ZxsqApplication.getInstance().isConsultOrder(orderType) && !isFinishing) {
                // 已有咨询订单时弹框提示
                FreeConsultDialog(this, orderType, when (orderSourceName.isNullOrBlank()) {
                    true -> "company_taocan_order"
                    else -> orderSourceName
                }).show()
            } else {
                // 去预约下单
                PageNavigator.startActivity(this, CompanyBookingActivity::class.java,
                        IntentBuilder.createIntent(this, CompanyBookingActivity::class.java, arrayOf<Pair<String, Any?>>(
                                "order_source_name" to when (orderSourceName.isNullOrBlank()) {
                                    true -> "company_taocan_order"
                                    else -> orderSourceName
                                },
                                "company_order_path" to orderType)).extras, -1)
            }
        }
    }


    override fun showCompanyProduct(info: CompanyProductDetailsInfo?) {
        // Guards against a callback arriving after the synthetic view is gone.
        if (add_fragment_viewpager == null) return
        detailData = info
        // detailData must be assigned before this call, because setupDanmu reads order_List from
        // it.
        setupDanmu()
        add_fragment_viewpager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> CompanyPackageDetailFragment.newInstance(detailData)
                    1 -> NewProductGuaranteeFragment.newInstance(detailData?.tab_web)
                    else -> CompanyCommentFragment.create("", false, 1)
                }
            }

            override fun getCount(): Int {
                // The page count follows tab_web's size, so a null info or null tab list gives
                // zero pages; any page past index 1 shows a comment fragment.
                return detailData?.tab_web?.size ?: 0
            }

            override fun getPageTitle(position: Int): CharSequence {
                // Titles for pages 1 and 2 are swapped when enough tabs exist: with 3 tabs, page 1
                // shows tab_web[2]'s title and page 2 shows tab_web[1]'s.
                val tabWeb = when (position) {
                    1 -> {
                        detailData?.tab_web?.get(if (count > 2) 2 else position)
                    }
                    2 -> {
                        detailData?.tab_web?.get(if (count > 1) 1 else position)
                    }
                    else -> {
                        detailData?.tab_web?.get(position)
                    }
                }
                return tabWeb?.img_title ?: ""
            }
        }
        action_bar.setTabLayout(add_fragment_viewpager)
    }

    private fun stopDanmu() {
        // Removing both pending runnables keeps them from touching the view after destroy.
        product_danmu_activity_layout?.run {
            stop()
            removeCallbacks(showDanmuRunnable)
            removeCallbacks(hideDanmuRunnable)
        }
    }

    /** 底部弹幕设置开始 */
    private fun setupDanmu() {
        val sb = StringBuilder()
        val r = Random()
        val danmuList = arrayListOf<DanmuItem>()
        // With no orders, nothing is posted and the strip is never started.
        if (detailData?.order_List?.isNotEmpty() == true) {
            (0 until (detailData?.order_List?.size ?: 0)).forEach { i ->
                val bean = detailData?.order_List?.get(i)
                sb.setLength(0)
                val item = DanmuItem()
                // Times grow with the index: i = 0 gives 1..10 minutes, i = 1 gives 10..29, i = 5
                // gives 50..109.
                var time = r.nextInt(((i + 1)*10)) + maxOf(1, i * 10)
                // Any drawn time above 60 is capped, so from i = 6 every later item shows exactly
                // 60 minutes.
                if (time > 60){ //数据处理，不能超过60分钟
                    time = 60
                }
                Logger.logError( bean?.text + "  productOrderListBean=" + bean.toString())
                sb.append(if (StringUtils3.isEmpty(bean?.text)) "" else bean?.text)
                sb.append("，")
                sb.append(time)
                sb.append("分钟前")
                item.text = sb.toString()
                item.avatar = bean?.avatar
                danmuList.add(item)
            }

            product_danmu_activity_layout.run {
                // The list is passed to showDanmuRunnable through the view's tag instead of a
                // field.
                tag = danmuList
                // Starts the strip 2 seconds after the data arrives.
                postDelayed(showDanmuRunnable, 2000)
            }
        }
    }

    /** 底部弹幕*/
    private val showDanmuRunnable = Runnable {
        product_danmu_activity_layout.run {
            /* 设置弹幕  */
            if (tag == null) return@run

            @Suppress("UNCHECKED_CAST")
            val list = tag as MutableList<DanmuItem>
            if (list.isNotEmpty()) {
                NewProductDetailsFragment.DanmuAdapter(list).let { adapter ->
                    setAdapter(adapter)
                    start()
                }
                setOnSwitchItemListener {
                    // Index 0 comes back around once the strip wraps, so the strip is hidden 1
                    // second after a full cycle.
                    if (it == 0) {
                        product_danmu_activity_layout?.postDelayed(hideDanmuRunnable, 1000)
                    }
                }
            }
        }
    }

    /**
     * Stops the strip and removes it from the layout; nothing here shows it again.
     */
    private val hideDanmuRunnable = Runnable {
        product_danmu_activity_layout?.run {
            stop()
            visibility = View.GONE
        }
    }

    /** 选中评论tab */
    fun selectCommentTab() {
        // Indices match getItem: 0 details, 1 guarantee, 2 comments.
        add_fragment_viewpager.setCurrentItem(2, false)
    }

    /** 选中详情tab */
    fun selectDetailTab() {
        add_fragment_viewpager.setCurrentItem(0, false)
    }

    /** 选中保障tab*/
    fun selectGuaranteeTab() {
        add_fragment_viewpager.setCurrentItem(1, false)
    }

    /** 设置视频播放全屏 */
    fun setupVideoFullScreen() {
        // Hands the content container to the video player to use as its full-screen host.
        VideoPlayerManager.getInstance().setFullScreenContainer(findViewById<View>(R.id.id_product_content) as ViewGroup)
    }

    private fun buildShareContent(): String {
        return try {
            // Example: goods code "A1" with site 5 appends "pid=A1&site_id=5" to the
            // shopproduct.html URL on the configured H5 host.
            val url = PageNavigator2.appendQuery("${AppContext.getInstance().getHostConfig().getH5Host()}/shopproduct.html",
                    "pid=$goodsCode&site_id=${ZxsqApplication.getInstance().siteInfo?.site_id}")
            Logger.logError("url:$url")
            ShareDispatcher.buildShareJson("", url, url, url, "美居",
                    "http://img.example/share/share200.png", "找装修公司，先上美居", "资金托管美居，满意再付款，全国严选上万家装修公司入驻，2000万业主选择的口碑网站",
                    "资金托管美居，满意再付款，全国严选上万家装修公司入驻，2000万业主选择的口碑网站", "找装修公司，先上美居", "#美居#资金托管美居，满意再付款，全国严选上万家装修公司入驻，2000万业主选择的口碑网站@美居", "找装修公司，先上美居",
                    "找装修公司，先上美居", "资金托管美居，满意再付款，全国严选上万家装修公司入驻，2000万业主选择的口碑网站").toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun isAppInForeground(): Boolean {
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = applicationContext.packageName
        // A null process list counts as not in the foreground.
        val appProcesses = activityManager.runningAppProcesses ?: return false
        for (appProcess in appProcesses) {
            if (appProcess.processName == packageName && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true
            }
        }
        return false
    }

    override fun onStop() {
        // Only when the app process has left the foreground do the detail fragments show their
        // submit-success state.
        if (isAppInForeground().not()) {
            supportFragmentManager.fragments.forEach {
                if (it is CompanyPackageDetailFragment) {
                    it.showSubmitSuccess()
                }
            }
        }
        super.onStop()
    }

    override fun onPause() {
        // Pauses video in every hosted detail fragment before the activity pauses.
        supportFragmentManager.fragments.forEach {
            if (it is CompanyPackageDetailFragment) {
                it.pauseVideo()
            }
        }
        super.onPause()
    }

    /**
     * Load errors are ignored and nothing is shown for them.
     */
    override fun showError(page: Int, error: String?) {
    }

    override fun onDestroy() {
        // Danmu cleanup runs before the base class tears down the views.
        stopDanmu()
        super.onDestroy()
    }

}
