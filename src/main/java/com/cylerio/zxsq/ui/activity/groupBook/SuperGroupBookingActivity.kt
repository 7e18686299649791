/*
 * Shows a group-buying promotion page with a header, images, two lists, a short scrolling banner
 * of recent participants and a trimmed company list. On start it loads two data sets in parallel
 * through two presenters, which call back into showSuperGroupBooking and showCompanyList. The join
 * flow runs from clickAddGroupBooking through login if needed, then the presenter's join query,
 * then showJoinDialog, which picks a toast, a confirm dialog, a consult dialog or a booking page.
 * Banner runnables pass data through the banner view's tag and are cancelled in onDestroy.
 */
package com.cylerio.zxsq.ui.activity.groupBook

import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.cylerio.api.bean.company.CompanyListResult
import com.cylerio.api.bean.groupBooking.SuperGroupBooking
import com.cylerio.common.widget.verticalbanner.VerticalBannerView
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity
import com.cylerio.zxsq.ui.activity.company.CompanyBookingActivity
import java.util.Random
import kotlinx.android.synthetic.main.activity_super_group_booking.*
import unnamed.PageNavigator
import unnamed.CompanyListAdapter2
import unnamed.CompanyListContract
import unnamed.CompanyListPresenterImpl
import unnamed.ConfirmDialog
import unnamed.DanmuBannerAdapter
import unnamed.DanmuItem
import unnamed.EmptyViewHelper
import unnamed.FreeConsultDialog
import unnamed.ImageDialog2
import unnamed.SuperGroupAdapter
import unnamed.SuperGroupBookingView
import unnamed.SuperGroupPresenter
import unnamed.CommonUtils.joinNonEmpty
import unnamed.CommonUtils.joinWithSeparator
import unnamed.visibilityWhenSizeAbove

/**
 * Serves as the view for both the group-booking presenter and the company-list presenter, so each
 * presenter's results arrive through the overrides below.
 */
class SuperGroupBookingActivity : BaseIdActivity(), SuperGroupBookingView.SuperGroupBookingCallback, CompanyListContract {
    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // Missing intent or extra means the page is fully interactive; true hides the join
        // controls in initData.
        onlyRead = intent?.getBooleanExtra("onlyRead", false) ?: false
    }

    override fun initListener() {
        // Must run before loadData, since presenter is lateinit and loadData dereferences it.
        presenter = SuperGroupPresenter(this)
        data_load_layout.showLoading()
        loadData()
    }

    fun loadData() {
        presenter.loadSuperGroupBookings()
        // Page size 12 is the last argument; showCompanyList later trims what comes back.
        companyListPresenter.loadCompaniesWithPageSize(true, 0, 0, 0, 0, "", 0, "", "", "", "", "", 0, "", "", "", 0, 12)
    }

    override fun initData() {
        if (onlyRead) {
            iv_btn.visibility = View.GONE
            tv_participation.visibility = View.GONE
        }
    }

    /**
     * Only this success path hides the loading layout; a null booking leaves the page empty with
     * no message.
     */
    override fun showSuperGroupBooking(groupBooking: SuperGroupBooking?) {
        data_load_layout.hide()
        this.groupBooking = groupBooking
        if (groupBooking != null) {
            tv_finish_group.text = "已有${groupBooking.done_group_buy}人成团"
            tv_title1.text = groupBooking.on_group_buy.toString() + "人正在拼团"
            tv_title1.paint.style = Paint.Style.FILL_AND_STROKE
            // Stroke width is 0.5 dp converted to pixels, e.g. density 3.0 gives 1.5 px, which
            // thickens the text with FILL_AND_STROKE.
            tv_title1.paint.strokeWidth = 0.5f * this.resources.displayMetrics.density

            tv_title2.paint.style = Paint.Style.FILL_AND_STROKE
            tv_title2.paint.strokeWidth = 0.5f * this.resources.displayMetrics.density
            GlideUtils.loadImage(iv_banner, this, groupBooking.top_url, ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.super_group_banner).build())
            GlideUtils.loadImage(iv_progress, this, groupBooking.activity_process_img, ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.super_group_gz).build())
            GlideUtils.loadImage(iv_sale_detail1, this, groupBooking.activity_detail_img, ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.super_group_sale).build())
            GlideUtils.loadImage(iv_guarantee, this, groupBooking.platform_guarantee_img, ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.super_group_sale).build())
            // Adapter type 0 renders the middle list and type 1 the tail list.
            val topAdapter = SuperGroupAdapter(this, 0, groupBooking.middle)
            val bottomAdapter = SuperGroupAdapter(this, 1, groupBooking.tail)
            lv_top.adapter = topAdapter
            lv_bottom.adapter = bottomAdapter
            ll_bottom.visibility = groupBooking.tail.visibilityWhenSizeAbove()

            // Uses the groupBooking field assigned above, so the assignment must stay before this
            // call.
            showDanmu()

        }
    }

    override fun setDialogMessageForPage(s: String?) {
        data_load_layout.showFailureMessage(s)
        // Retry repeats both loads, including the company list.
        data_load_layout.setOnReloadClickListener {
            loadData()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_super_group_booking

    lateinit var presenter: SuperGroupPresenter
    private var groupBooking: SuperGroupBooking? = null
    private var joinGroup: SuperGroupBooking.JoinGroup? = null
    private var onlyRead = false

    private val companyListPresenter = CompanyListPresenterImpl(this)

    /**
     * Reads its items from the banner view's tag, set by showDanmu, and returns early if none were
     * stored.
     */
    private val showDanmuRunnable: Runnable = object : Runnable {
        override fun run() {
            if (product_danmu_activity_layout.tag == null) {
                return
            }
            // The tag is only ever assigned a MutableList<DanmuItem> in showDanmu, which keeps
            // this cast valid.
            val list = product_danmu_activity_layout.tag as MutableList<DanmuItem>
            if (list.isNotEmpty()) {
                val bannerAdapter = DanmuBannerAdapter(list)
                product_danmu_activity_layout.adapter = bannerAdapter
                product_danmu_activity_layout.start()
                product_danmu_activity_layout.setOnSwitchItemListener(object : VerticalBannerView.OnSwitchItemListener {
                    override fun onSwitchItem(i: Int) {
                        // Whenever the banner reports switching to index 0, the hide runnable is
                        // scheduled one second later.
                        if (i == 0) {
                            // 显示Banner一次之后隐藏
                            product_danmu_activity_layout?.postDelayed(hideDanmuRunnable, 1000)
                        }
                    }
                })
            }
        }
    }

    /**
     * Null-checked because it may run after the synthetic view reference is gone.
     */
    private val hideDanmuRunnable: Runnable = Runnable {
        if (product_danmu_activity_layout != null) {
            product_danmu_activity_layout.stop()
            product_danmu_activity_layout.visibility = View.GONE
        }
    }

    /**
     * Cancels both pending runnables so neither touches the banner after the activity is
     * destroyed.
     */
    private fun stopDanmu() {
        if (product_danmu_activity_layout != null) {
            product_danmu_activity_layout.stop()
            product_danmu_activity_layout.removeCallbacks(showDanmuRunnable)
            product_danmu_activity_layout.removeCallbacks(hideDanmuRunnable)
        }
    }

    private fun showDanmu() {
        // No top entries means no banner items and nothing scheduled.
        if (groupBooking?.top.isNullOrEmpty()) {
            return
        }

        val stringBuilder = StringBuilder()
        val random = Random()
        val list = mutableListOf<DanmuItem>()
        for (i in 0 until (groupBooking?.top?.size ?: 0)) {
            val bean = groupBooking?.top?.get(i)
            stringBuilder.setLength(0)
            list.add(DanmuItem().apply {
                random.nextInt((i + 1) * 10)
                // Each line of text joins site name, mobile and time text with spaces, then
                // combines the result with the content through joinNonEmpty.
                text = joinNonEmpty(joinWithSeparator(joinWithSeparator(bean?.site_name, bean?.mobile, " "), bean?.time_text, " "), bean?.content)
                avatar = bean?.avatar
            })
        }

        // The list is handed to showDanmuRunnable through the view tag rather than a field.
        product_danmu_activity_layout.tag = list
        // 显示Banner
        product_danmu_activity_layout.postDelayed(showDanmuRunnable, 2000)
    }

    /**
     * Trims the list so its size is 3, 6 or 9 when it is just above those counts. For example, 11
     * items become the first 9, 5 become 3, and 0 to 2 become empty. Sizes 3, 6, 9 and 12 or more
     * pass through unchanged.
     */
    override fun showCompanyList(isFirstPage: Boolean, bean: CompanyListResult, hasMore: Boolean) {
        val list = bean.list
        val size = list?.size ?: 0
        val temp = when {
            size in 10..11 -> bean.list?.subList(0, 9)
            size in 7..8 -> bean.list?.subList(0, 6)
            size in 4..5 -> bean.list?.subList(0, 3)
            size in 0..2 -> mutableListOf()
            else -> bean.list
        }
        lv_company_list.adapter = CompanyListAdapter2(this, temp ?: mutableListOf())
        lv_company_list.visibility = temp.visibilityWhenSizeAbove()
        // The empty view mirrors the list's visibility instead of opposing it.
        EmptyViewHelper.getEmptyView(lv_company_list).visibility = lv_company_list.visibility
    }

    override fun showListError(isFirstPage: Boolean, error: String) {
        // On error only the empty view is hidden; the list adapter is left as it was.
        EmptyViewHelper.getEmptyView(lv_company_list).visibility = View.GONE
    }

    override fun onDestroy() {
        stopDanmu()
        super.onDestroy()
    }

    fun clickRule(v: View) {
        //活动规则
        ImageDialog2(this).apply {
            this.setImageRes(R.drawable.group_booking_rule)
            hideCloseButton()
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1006 is the login request started in clickAddGroupBooking; after a successful login the
        // join is retried with a null view, so it is tracked as "participationBtn".
        if (requestCode == 1006 && resultCode == RESULT_OK) {
            clickAddGroupBooking(null)
        }
    }

    /**
     * Closes the loading dialog opened in clickAddGroupBooking before deciding what to show.
     */
    override fun showJoinGroup(joinGroup: SuperGroupBooking.JoinGroup?) {
        dismissLoadingDialog()
        this.joinGroup = joinGroup
        showJoinDialog()
    }

    /**
     * Also closes that loading dialog, so a failed join query does not leave it open.
     */
    override fun showMessage(s: String?) {
        dismissLoadingDialog()
        showToastIfNotEmpty(s)
    }

    /**
     * Does nothing when joinGroup is null. With an order, a signed order only produces a toast and
     * an unsigned one offers a jump to the user's group bookings. With no order, the consult
     * dialog or the booking page opens.
     */
    private fun showJoinDialog() {
        if (joinGroup != null) {
            if (joinGroup?.isHasOrder == true) {
                if (joinGroup != null && joinGroup!!.isHasSign) {
                    //已有签约订单
                    showToastIfNotEmpty("你已有已签约订单，不能发起拼团哦~")
                } else {
                    //已有未签约订单，查看我的拼团
                    val dialog = ConfirmDialog(this)
                    dialog.setMessage("你当前已有订单，已为你创建了拼团，是否马上查看你的拼团？")
                    dialog.setPositiveButton("查看我的拼团", View.OnClickListener {
                        MyGroupBookActivity.Launcher.start(this)
                        // Closes this page after opening the user's group bookings.
                        finish()
                    })
                    dialog.setNegativeButton("下次再说", View.OnClickListener { dialog.dismiss() })
                    dialog.show()
                }
            } else {
                //无订单，跳转预下单
                val isOrder = ZxsqApplication.getInstance().isConsultOrder(10)
                // The isFinishing check keeps the dialog from being shown on a closing activity;
                // in that case the code falls through to the booking page.
                if (isOrder && !isFinishing) {
                    val dialog = FreeConsultDialog(this, 10, "app_tuangou_yaoqingren")
                    dialog.show()
                } else {
                    PageNavigator.startActivity(
                            this,
                            CompanyBookingActivity::class.java,
                            Bundle().apply {
                                putInt("company_order_path", 10)
                                putString("order_source_name", "app_tuangou_yaoqingren")
                            },
                            false)
                }
            }
        }
    }

    fun clickAddGroupBooking(view: View?) {
        // The event name depends only on whether the tapped view is tv_participation; any other
        // view or null counts as the button.
        trackEvent(if (view?.id == R.id.tv_participation) "participation" else "participationBtn")
        if (ZxsqApplication.getInstance().isLogged) {
            showLoadingDialog("")
            presenter.loadJoinGroups()
        } else {
            // Logging in is handled by onActivityResult, which calls this method again.
            PageNavigator.startLoginForResult(this, 1006)
        }
    }

    companion object

}
