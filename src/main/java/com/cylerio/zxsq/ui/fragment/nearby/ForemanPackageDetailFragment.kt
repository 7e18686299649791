/*
 * Shows a foreman package's product details in a three-page pager, with bottom buttons to call,
 * book or leave a reminder when the city is not yet open. initData reads the ProductExtraBean
 * argument and picks which button bar to show. initExtras creates the presenter and requests
 * details. The presenter answers through showProductDetails, which rebuilds the adapter, resets
 * the pager, fetches the red-packet tip and only then requests reviews, which showProductReviews
 * hands to the details page. currentTab is shared by the tab, page and click listeners to pick the
 * source tags that booking and analytics calls send.
 */
package com.cylerio.zxsq.ui.fragment.nearby

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.cylerio.api.bean.common.PackageConfig
import com.cylerio.api.bean.common.home.RedPacketBean
import com.cylerio.api.bean.product.ProductDetailsInfo1
import com.cylerio.api.bean.product.ProductDetailsInfo2
import com.cylerio.api.bean.product.ProductExtraBean
import com.cylerio.common.widget.tablayout.SlidingTabLayout
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.listener.MyOnPageChangeListener
import com.cylerio.zxsq.rebuild.booking.OrderBookingDispatchActivity
import com.cylerio.zxsq.rebuild.product.afragment.NewProductCommentFragment
import com.cylerio.zxsq.rebuild.product.afragment.NewProductDetailsFragment
import com.cylerio.zxsq.rebuild.product.afragment.NewProductGuaranteeFragment
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import com.cylerio.zxsq.widget.DataLoadingLayout

import org.greenrobot.eventbus.EventBus

import unnamed.AppUtils
import unnamed.BaseClickListener
import unnamed.DeviceInfoHelper
import unnamed.EventReporter
import unnamed.LoadingController
import unnamed.OnTabSelectListener
import unnamed.OrderCallback
import unnamed.OrderPhonePopManager
import unnamed.PageNavigator
import unnamed.PhoneVerifyDialog
import unnamed.ProductDetailsContract
import unnamed.ProductDetailsPresenter
import unnamed.PvReporter
import unnamed.RedPacketManager
import unnamed.StringUtils3
import org.jetbrains.anko.bundleOf

class ForemanPackageDetailFragment : BaseIdFragment(), ProductDetailsContract.ProductDetailsView {

    /**
     * Replaced with a new instance on every showProductDetails and null until the first details
     * arrive, so every lookup through it uses a safe call or a null check.
     */
    private var adapter: ForemanPackageViewpagerAdapter? = null
    /**
     * Created once in initExtras and kept for later reloads, including those started by
     * updateGoodsInfo.
     */
    private var presenter: ProductDetailsPresenter? = null
    /**
     * Read from the "extraBean" argument; updateGoodsInfo overwrites its goodsCode and sourceName
     * before reloading, and openBooking copies its fields into the booking bundle.
     */
    private var extraBean: ProductExtraBean? = null
    /**
     * Chooses between the appointment/call bar and the not-yet-open bar in initData.
     */
    private var appointmentEnabled = false
    /**
     * When true, showProductDetails hides the whole bottom button layout.
     */
    private var fromOrderDetail = false
    /**
     * Pager index, 0 to 2. Click handlers map 0, 1 and 2 to source tags, and any other value to an
     * empty string.
     */
    private var currentTab = 0
    /**
     * Kept so the endless bounce can be stopped when the tip is hidden or re-shown, when booking
     * opens and when the view is destroyed.
     */
    private var redTipsAnimator: ObjectAnimator? = null

    /**
     * Sent with the mobile-binding and login requests and checked in onActivityResult, so a
     * successful login retries submitAppointment.
     */
    private val loginRequestCode = 10002

    override fun getLayoutId(): Int = R.layout.fragment_foremanlist_layout

    override fun showError(code: Int, extra: Int, message: String?) {

    }

    override fun initViews() {

    }

    override fun initData() {
        // Any exception here is only printed, so appointmentEnabled stays false and the screen
        // falls back to the not-yet-open bar. A missing or wrongly typed argument makes the safe
        // cast yield null, leaving fromOrderDetail false and later requests with a null goods
        // code.
        try {
            extraBean = arguments?.getSerializable("extraBean") as? ProductExtraBean
            fromOrderDetail = extraBean?.isFromOrderDetail ?: false
            // Appointments are only offered for a real, opened site
            appointmentEnabled = !StringUtils3.isBlank(ZxsqApplication.getInstance().siteInfo.site_id)
                    && ZxsqApplication.getInstance().siteInfo.site_id != 99999.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // For example, a blank site_id or one equal to the text "99999" takes the else branch: the
        // appointment and call buttons are hidden and the reminder bar is shown.
        if (appointmentEnabled) {
            requireView().findViewById<RelativeLayout>(R.id.product_btn_appointment_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.product_btn_call).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_notsite_layout).visibility = View.GONE

        } else {
            requireView().findViewById<RelativeLayout>(R.id.product_btn_appointment_layout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.product_btn_call).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_notsite_layout).visibility = View.VISIBLE

            // The tip is the normalized site name followed by a fixed "opening soon" suffix.
            requireView().findViewById<TextView>(R.id.tv_tips).text = AppUtils
                    .normalizeCity(ZxsqApplication.getInstance().siteInfo.site_name) + "即将开通，敬请期待~"
        }
        // With only three pages, a limit of 4 keeps every page created and retained once the pager
        // is laid out.
        requireView().findViewById<ViewPager>(R.id.add_fragment_viewpager).offscreenPageLimit = 4

    }
    override fun onDestroyView() {
        // The animator repeats forever and targets a view of this layout, so it is cancelled
        // before the view goes away.
        redTipsAnimator?.cancel()
        redTipsAnimator = null
        super.onDestroyView()
    }
    fun updateGoodsInfo(goodCodes: String, sourceName: String) {
        // Skips the reload when the fragment is not attached, because the presenter's callbacks
        // need the view and activity.
        if (isDetached || !isAdded || activity == null) return
        extraBean?.goodsCode = goodCodes
        extraBean?.sourceName = sourceName

        // Reloading replaces the adapter and resets the pager to the first page in
        // showProductDetails.
        loadDetails()
    }

    override fun initListeners() {
        bindListeners()
    }

    override fun initExtras() {
        // The overrides ignore loading changes and always report that data is present.
        val loadingController = object : LoadingController(requireView().findViewById<DataLoadingLayout>(R.id.data_loading_layout)) {
            override fun onLoadingChanged(show: Boolean) {}

            override fun hasData(): Boolean {
                return true
            }
        }
        // Guarded so that calling initExtras again reuses the existing presenter rather than
        // replacing it.
        if (presenter == null) {
            presenter = ProductDetailsPresenter(this, loadingController)
        }
        loadDetails()
    }

    fun loadDetails() {
        // Requests details for the current goods code with the site id and app version. Results
        // come back through showProductDetails, and failures through showError or
        // showErrorMessage.
        presenter?.loadProductDetails(className, extraBean?.goodsCode, ZxsqApplication.getInstance()
                .siteInfo.site_id, ZxsqApplication.getInstance().getmAppCurVersionName())
    }

    private fun loadRedPacket() {
        // The listener is registered before fetchRedPacket, so the callback decides whether the
        // tip is shown.
        RedPacketManager.createWithFragment(this).setRedPacketListener(object : RedPacketManager.RedPacketListener {
            override fun onRedPacket(bean: RedPacketBean) {
                // A null is_popup counts as "0", so the tip appears only when the flag is exactly
                // "1".
                if (StringUtils3.valueOrDefault(bean.getIs_popup(), "0") == "1") {
                    requireView().findViewById<LinearLayout>(R.id.ll_red_tips_parent).visibility = View.VISIBLE
                    // Cancels any earlier bounce so that repeated callbacks do not stack several
                    // animators on the same view.
                    redTipsAnimator?.cancel()
                    // Let the tip bounce up and down endlessly
                    val animator = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.ll_red_tips_parent), "TranslationY",
                            *floatArrayOf(0f, 2f, 0f, -2f))
                    animator.duration = 300

                    animator.repeatCount = ValueAnimator.INFINITE
                    animator.start()
                    redTipsAnimator = animator

                    // The close icon only hides the tip container.
                    requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : BaseClickListener(className, "closeRedTips") {
                        override fun handleClick(v: View) {
                            requireView().findViewById<LinearLayout>(R.id.ll_red_tips_parent).visibility = View.GONE
                        }
                    })

                    // The amount title is appended to the popup text and coloured from its first
                    // occurrence to the end. For example, "Get " plus "10" gives "Get 10",
                    // coloured from index 4 to 6.
                    val tempTips = bean.getPopup_info() + bean.getAmount_title()
                    val spannableStringBuilder = SpannableString(tempTips)
                    val red = ForegroundColorSpan(getResources().getColor(R.color.color_ffe58b))
                    spannableStringBuilder.setSpan(red, tempTips.indexOf(bean.getAmount_title()), tempTips.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    requireView().findViewById<TextView>(R.id.tips_content).setText(spannableStringBuilder)

                } else {
                    // When no popup is wanted, the tip is hidden and its bounce stopped.
                    requireView().findViewById<LinearLayout>(R.id.ll_red_tips_parent).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_red_tips_parent).clearAnimation()
                    redTipsAnimator?.cancel()
                }
            }
        }).fetchRedPacket()
    }

    override fun showProductDetails(info: ProductDetailsInfo1?) {
        if (isDetached || !isAdded || activity == null) return
        // The order state is refreshed on every details load, which the order checks in the
        // booking buttons read.
        OrderPhonePopManager.obtain(requireActivity()).refreshOrderState()
        // The previous adapter's fragments are cleared before it is replaced, so stale pages are
        // not kept beside the new ones.
        if (null != adapter) {
            adapter!!.clearFragments()
        }
        if (fromOrderDetail) {
            requireView().findViewById<RelativeLayout>(R.id.product_btn_layout).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.product_btn_layout).visibility = View.VISIBLE
        }
        // The red-packet tip is fetched again on every details load, not only the first.
        loadRedPacket()

        val sourceName = extraBean?.sourceName
        // The source name is read at this point, so a value set by updateGoodsInfo reaches the new
        // pages.
        adapter = ForemanPackageViewpagerAdapter(extraBean, sourceName, info, childFragmentManager)

        // Setting the adapter, rebinding the tab layout to the pager and forcing page 0 makes each
        // reload start on the details page.
        requireView().findViewById<ViewPager>(R.id.add_fragment_viewpager).setAdapter(adapter)
        requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(requireView().findViewById<ViewPager>(R.id.add_fragment_viewpager))
        requireView().findViewById<ViewPager>(R.id.add_fragment_viewpager).setCurrentItem(0)

        // Product reviews are requested only after the first details have been shown and the
        // adapter exists. showProductReviews forwards them to the adapter's product fragment.
        presenter?.loadProductReviews(className, extraBean?.goodsCode, ZxsqApplication.getInstance()
                .siteInfo.site_id, ZxsqApplication.getInstance().getmAppCurVersionName())
    }

    override fun showProductReviews(info: ProductDetailsInfo2?) {
        // If the reviews arrive while there is no adapter or product fragment, they are dropped.
        adapter?.findDetailsFragment()?.setReviewInfo(info)
    }

    override fun showSubmitSuccess() {
        // Shown after the presenter's submitInquiry succeeds; the toast says the user will be
        // notified by SMS once the city opens.
        showToast("已成功设置提醒，待该城市开通后，会以短信方式通知您。")
    }

    override fun showErrorMessage(message: String?) {
        showToast(message)
    }

    override fun bindListeners() {
        // Tab taps only record the index; reselecting a tab does nothing.
        requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                currentTab = position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        // Reports the call event with the current tab's source and opens the phone verification
        // dialog. Unlike the booking buttons, it does not check whether the user already has an
        // order.
        requireView().findViewById<TextView>(R.id.product_btn_call).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val param = HashMap<String, String>()
                val sourceId: String
                // For example, currentTab 1 gives "ym_source_cpxq", and 3 or more gives an empty
                // source.
                if (currentTab == 0) {
                    sourceId = "ym_source_cpld"
                } else if (currentTab == 1) {
                    sourceId = "ym_source_cpxq"
                } else if (currentTab == 2) {
                    sourceId = "ym_source_cppj"
                } else {
                    sourceId = ""
                }
                // currentTab changes through the tab layout listener and through the pager's
                // page changes.
                param.put("source", sourceId)
                EventReporter.getInstance().reportEventWithMap(className, "callButton", param)

                PhoneVerifyDialog(requireActivity()).show()
            }
        })

        // The not-yet-open bar's button leaves a reminder through submitAppointment rather than
        // booking.
        requireView().findViewById<TextView>(R.id.product_btn_notsite_appointment).setOnClickListener(object : BaseClickListener(className, "notSite") {
            override fun handleClick(v: View) {
                submitAppointment()
            }
        })

        // The button label is overridden only when the app-wide package config is loaded and its
        // productBtn is not blank. Otherwise the layout's own text stays.
        if (ZxsqApplication.getInstance().getmPackageConfigItems() != null &&
                ZxsqApplication.getInstance().getmPackageConfigItems().data != null) {
            val packageConfig = ZxsqApplication.getInstance().getmPackageConfigItems().data as PackageConfig
            if (!StringUtils3.isBlank(packageConfig.productBtn)) {
                requireView().findViewById<TextView>(R.id.product_btn_appointment).text = packageConfig.productBtn
            }
        }
        // The event is reported first, then three outcomes follow: an existing order shows a toast
        // and stops, a known mobile number opens booking directly, and anything else opens the
        // free-quote phone dialog.
        requireView().findViewById<RelativeLayout>(R.id.product_btn_appointment_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val param = HashMap<String, String>()
                val sourceId: String
                if (currentTab == 0) {
                    sourceId = "ym_source_cpld"
                } else if (currentTab == 1) {
                    sourceId = "ym_source_cpxq"
                } else if (currentTab == 2) {
                    sourceId = "ym_source_cppj"
                } else {
                    sourceId = ""
                }
                param.put("source", sourceId)
                EventReporter.getInstance().reportEventWithMap(className, "appointmentA", param)
                // The event above is still reported when the user is blocked here by an existing
                // order.
                if (!ZxsqApplication.getInstance().isCanToOrder) {
                    showToast("您已有订单，不能重复预约哦~")
                    return
                }
                if (ZxsqApplication.getInstance().isHasMobile) {
                    openBooking()
                } else {
                    // These source names differ from the ones used by the quotation-price image
                    // below, so the two entry points stay apart in the phone dialog's data.
                    val sourceName: String
                    if (currentTab == 0) {
                        sourceName = "source_dibu_liangd"
                    } else if (currentTab == 1) {
                        sourceName = "source_dibu_xiangq"
                    } else if (currentTab == 2) {
                        sourceName = "source_dibu_pingj"
                    } else {
                        sourceName = ""
                    }
                    showQuoteDialog("免费报价", "留下您的电话，方便工长联系您提供精准报价", sourceName)
                }
            }
        })

        // On each page change, currentTab is updated, a ViewPageChange with the index is posted on
        // the default EventBus, and a tab event plus a page view is reported.
        requireView().findViewById<ViewPager>(R.id.add_fragment_viewpager).setOnPageChangeListener(object : MyOnPageChangeListener(className, "changePage") {
            override fun selectPage(index: Int) {
                currentTab = index
                val change = EventBusItems.ViewPageChange()
                change.setPosition(index)
                EventBus.getDefault().post(change)
                val param = HashMap<String, String>()
                if (index == 0) {
                    param.put("source", "ym_source_cpld")
                    EventReporter.getInstance().reportEventWithMap(className, "productDetails", param)
                    // The page view, with the page fragment's creation and resume times, is
                    // reported only if the adapter can find that fragment.
                    val fragment = adapter?.findDetailsFragment()
                    if (fragment != null) {
                        PvReporter.getInstance().reportPvWithExtras(fragment.createTime, fragment.resumeTime, NewProductDetailsFragment::class.java.simpleName, param)
                    }
                } else if (index == 1) {
                    param.put("source", "ym_source_cpxq")
                    EventReporter.getInstance().reportEventWithMap(className, "productGuarantee", param)
                    val fragment = adapter?.findGuaranteeFragment()
                    if (fragment != null) {
                        PvReporter.getInstance().reportPvWithExtras(fragment.createTime, fragment.resumeTime, NewProductGuaranteeFragment::class.java.simpleName, param)
                    }
                } else if (index == 2) {
                    param.put("source", "ym_source_cppj")
                    EventReporter.getInstance().reportEventWithMap(className, "lookComment", param)
                    val fragment = adapter?.findCommentFragment()
                    if (fragment != null) {
                        PvReporter.getInstance().reportPvWithExtras(fragment.createTime, fragment.resumeTime, NewProductCommentFragment::class.java.simpleName, param)
                    }
                }
            }

            override fun scrollPage(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun changeScrollState(state: Int) {}
        })

        // Follows the same order check, mobile check and phone dialog as the appointment button,
        // but reports "productDetailPop" and passes its own source names.
        requireView().findViewById<ImageView>(R.id.tv_product_quotation_price).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val param = HashMap<String, String>()
                val source: String
                if (currentTab == 0) {
                    source = "ym_source_cpld"
                } else if (currentTab == 1) {
                    source = "ym_source_cpxq"
                } else if (currentTab == 2) {
                    source = "ym_source_cppj"
                } else {
                    source = ""
                }
                param.put("source", source)
                EventReporter.getInstance().reportEventWithMap(className, "productDetailPop", param)
                if (!ZxsqApplication.getInstance().isCanToOrder) {
                    showToast("您已有订单，不能重复预约哦~")
                    return
                }
                if (ZxsqApplication.getInstance().isHasMobile) {
                    openBooking()
                } else {
                    val sourceName: String
                    if (currentTab == 0) {
                        sourceName = "source_fc_liangd"
                    } else if (currentTab == 1) {
                        sourceName = "source_fc_xiangq"
                    } else if (currentTab == 2) {
                        sourceName = "source_fc_pingj"
                    } else {
                        sourceName = ""
                    }
                    showQuoteDialog("免费报价", "留下您的电话，方便工长联系您提供精准报价", sourceName)
                }
            }
        })
    }

    /**
     * Opens the full phone dialog. Only a successful callback continues to openBooking, and errors
     * are ignored here.
     */
    fun showQuoteDialog(title: String, message: String, sourceName: String) {
        OrderPhonePopManager.obtain(requireActivity()).setOrderCallback(object : OrderCallback {
            override fun onSuccess() {
                openBooking()
            }

            override fun onError(message: String) {

            }
        }).showPhoneDialogFull(title, message, sourceName, true)
    }

    /**
     * The parameter shadows the property, so obtainWithSource gets the caller's name while
     * showAutoPopup gets this fragment's own className. Unlike showQuoteDialog, errors here are
     * shown as a toast.
     */
    fun showOrderPhonePop(className: String) {
        OrderPhonePopManager.obtainWithSource(requireActivity(), className).setOrderCallback(object : OrderCallback {
            override fun onSuccess() {
                openBooking()
            }

            override fun onError(message: String) {
                showToast(message)
            }
        }).showAutoPopup(this.className)
    }

    /**
     * Builds the booking bundle from extraBean, starts the booking dispatch activity, posts
     * ForemanShow, resets the details page's video and hides the red-packet tip. With a null
     * extraBean, the bundle holds nulls for its values.
     */
    fun openBooking() {
        val bundle = Bundle()
        if (extraBean?.getPackageConfig() != null) {
            bundle.putSerializable("order_package_config", extraBean?.getPackageConfig())
        } else {
            bundle.putSerializable("order_package_config", extraBean?.getPackageConfig())
        }
        bundle.putSerializable("order_source_name", extraBean?.getSourceName())
        bundle.putString("product_goods_code", extraBean?.goodsCode)
        // Adds push-related extras keyed on the source name, with the other three passed as empty
        // strings.
        DeviceInfoHelper.putPushOtherExtras(bundle, extraBean?.getSourceName(), "", "", "")
        // The foreman and nearby-house entries are added only when present, so the booking
        // activity finds those keys missing instead of null.
        if (extraBean?.getForeman() != null) {
            bundle.putSerializable("foreman", extraBean?.getForeman())
        }
        if (extraBean?.getNearbySearchHouse() != null) {
            bundle.putSerializable("nearby_house", extraBean?.getNearbySearchHouse() ?: null)
        }
        PageNavigator.startActivity(this, OrderBookingDispatchActivity::class.java, bundle, false)
        EventBus.getDefault().post(EventBusItems.ForemanShow())
        adapter?.findDetailsFragment()?.resetVideo()
        // The tip is hidden and its endless bounce cancelled because the user is leaving for the
        // booking screen.
        requireView().findViewById<LinearLayout>(R.id.ll_red_tips_parent).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_red_tips_parent).clearAnimation()
        redTipsAnimator?.cancel()
    }

    /**
     * Requires a bound mobile number and a logged-in user before sending a reminder inquiry.
     * Failing either check starts a screen with loginRequestCode, and onActivityResult calls this
     * method again on success.
     */
    fun submitAppointment() {
        if (!PageNavigator.checkBoundMobile(this, loginRequestCode)) {
            return
        }
        val user = ZxsqApplication.getInstance().user
        // A user object without a user_id counts as logged out.
        if (user == null || StringUtils3.isBlank(user.user_id)) {
            PageNavigator.startLoginForResult(this, loginRequestCode)
            return
        }
        // With no site info, nothing is submitted and no message is shown. On success the
        // presenter calls showSubmitSuccess.
        if (ZxsqApplication.getInstance().siteInfo != null) {
            presenter?.submitInquiry(ZxsqApplication.getInstance().siteInfo.getArea_name(), extraBean?.goodsCode, user.getMobile())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for this request code retries; a cancelled login leaves nothing
        // submitted.
        if (requestCode == loginRequestCode && resultCode == Activity.RESULT_OK) {
            submitAppointment()
        }
    }

    /**
     * The first tab scrolls there with animation, while the comment and guarantee selectors jump
     * without it.
     */
    fun selectFirstTab() {
        requireView().findViewById<ViewPager>(R.id.add_fragment_viewpager).setCurrentItem(0, true)
    }

    /**
     * Switches to page 0 and, when the details fragment is found, scrolls it back to the top.
     */
    fun resetToDetails() {
        selectFirstTab()
        if (null != adapter) {
            val productFragment = adapter!!.findDetailsFragment()
            if (null != productFragment) productFragment.scrollToTop()
        }
    }

    fun selectCommentTab() {
        requireView().findViewById<ViewPager>(R.id.add_fragment_viewpager).setCurrentItem(2, false)
    }

    fun selectGuaranteeTab() {
        requireView().findViewById<ViewPager>(R.id.add_fragment_viewpager).setCurrentItem(1, false)
    }

    /**
     * Switches to page 1 and resets the guarantee page's scroll when the adapter can find it.
     */
    fun resetToGuarantee() {
        selectGuaranteeTab()
        if (null != adapter) {
            val productFragment = adapter!!.findGuaranteeFragment()
            if (null != productFragment) productFragment.resetScroll()
        }
    }

    /**
     * Scans the running processes for one named like this app's package with foreground
     * importance. A null list, or no match, gives false.
     */
    private fun isAppInForeground(): Boolean {
        val activityManager: ActivityManager? = activity?.getApplicationContext()?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = activity?.getApplicationContext()?.getPackageName()
        val appProcesses = activityManager?.getRunningAppProcesses()
        if (null != appProcesses) {
            for (appProcess in appProcesses) {
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                }
            }
        }
        return false
    }

    override fun onStop() {
        // The video is reset only when the whole app has left the foreground. Stopping behind
        // another screen of this app keeps it, and openBooking resets the video itself.
        if (!isAppInForeground()) {
            adapter?.findDetailsFragment()?.resetVideo()
        }
        super.onStop()
    }


    companion object {

        /**
         * Stores the bean under the "extraBean" key that initData reads back with getSerializable.
         */
        @JvmStatic
        fun newInstance(extraBean: ProductExtraBean) =
                ForemanPackageDetailFragment().apply {
                    arguments = bundleOf("extraBean" to extraBean)
                }
    }
}
