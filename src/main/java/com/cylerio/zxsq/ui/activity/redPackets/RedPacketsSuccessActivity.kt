/*
 * Shows the result page after a red packet is claimed: the packet arrives as a parcelable extra,
 * its fields fill the texts and two room buttons, and a click on either button opens a page chosen
 * by that button's jump code. parseIntent must run before initData and the click listener, because
 * both read the stored packet. initData also posts a refresh event on EventBus so that subscribers
 * can reload red packet data. Every path out of the click handler finishes the page except the
 * consult dialog branch, and every finish plays the custom transition.
 */
package com.cylerio.zxsq.ui.activity.redPackets

import android.content.Intent
import android.view.View
import com.cylerio.api.bean.common.home.RedPackage
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.company.CompanyBookingActivity
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity
import com.cylerio.zxsq.ui.activity.company.SearchACompanyActivity
import com.cylerio.zxsq.ui.activity.nearby.NearbyForemanListActivity
import kotlinx.android.synthetic.main.activity_red_packets.*
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceInfoHelper
import unnamed.FreeConsultDialog
import unnamed.IntentBuilder
import unnamed.PageNavigator
import unnamed.StringUtils3
import unnamed.visibilityExcluding

/**
 * 领取红包成功页
 */
class RedPacketsSuccessActivity : CopyOfBaseActivity() {


    override fun getLayoutId(): Int = R.layout.activity_red_packets

    /**
     * Set only when the intent carries the "new_red_package" extra; as a lateinit property,
     * reading it in initData or the listener before it is set throws, so the page relies on that
     * extra being present.
     */
    private lateinit var mData: RedPackage

    override fun parseIntent(intent: Intent?) {
        if (intent != null && intent.extras != null) {
            if (intent.hasExtra("new_red_package")) {
                mData = intent.getParcelableExtra("new_red_package")
            }
        }
    }

    override fun initView() {
        common_action_bar.setActionBarTitle("领取成功")
        common_action_bar.setLeftImgBtnWithListener(R.drawable.ic_close, View.OnClickListener {
            trackEvent("red_close")
            onBackPressed()
        })
    }

    /**
     * Runs for every exit, including the close button's onBackPressed and the finish at the end of
     * the click handler, so all of them use the same enter and exit animation pair.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out)
    }

    override fun initData() {

        // 通知刷新红包
        EventBus.getDefault().post(EventBusItems.RefreshRedPacketEvent())

        // Each value is wrapped in a pair of '%' markers, one per line, so success "A" and
        // appointment3 "B" yield "%A%\n%B%".
        tv_red_packets_success.setSpanText(
            buildString {
                append('%')
                append(mData?.success)
                append('%')
                append("\n")
                append('%')
                append(mData?.appointment3)
                append('%')
            }
        )

        tv_red_packets_appointment.text = mData?.appointment_title

        // Matches either brace, turning text such as "{50}元" into "%50%元" so it uses the same '%'
        // markers as the success text.
        val regex = "\\{|\\}"
        tv_red_packets_appointment_content
                .setSpanText(StringUtils3.getOrDefault(mData?.bespeak_offer, "").replace(regex.toRegex(), "%"))



        btn_red_packets_not_room.text = mData?.not_room
        btn_red_packets_room.text = mData?.have_room


        btn_red_packets_room.visibility = mData?.have_room.visibilityExcluding("")
        btn_red_packets_not_room.visibility = mData?.not_room.visibilityExcluding("")


        tv_red_packets_des_title.text = mData?.today_bespeak
        red_packets_des.text = mData?.red_explain

        // buttonClickListener is a property initialized during construction, so it already exists
        // when initData attaches it here.
        btn_red_packets_not_room.setOnClickListener(buttonClickListener)
        btn_red_packets_room.setOnClickListener(buttonClickListener)
    }

    /**
     * Picks a jump code by which button was pressed, using the packet's link_type for any other
     * view, then builds one bundle of order extras that the booking, product and company booking
     * routes share.
     */
    private val buttonClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            val jumpType = when (view.id) {
                R.id.btn_red_packets_room -> {
                    trackEvent("haveRoom")
                    mData?.possession_jump
                }
                R.id.btn_red_packets_not_room -> {
                    trackEvent("notRoom")
                    mData?.no_possession_jump
                }
                else -> {
                    trackEvent("")
                    mData?.link_type
                }
            }
            // Creates an intent only to reuse its extras bundle; with the values shown, the bundle
            // holds source "APP_INDEX_NEW_USER", path 4 and the packet's goods code.
            val extras = IntentBuilder.createIntent(
                    this@RedPacketsSuccessActivity,
                    this@RedPacketsSuccessActivity.javaClass,
                    arrayOf<Pair<String, Any?>>(
                            "order_source_name" to "APP_INDEX_NEW_USER",
                            "company_order_path" to 4,
                            "product_goods_code" to mData?.goods_code
                    )
            ).extras

            // 按跳转类型打开对应页面
            if (jumpType != null) {
                // Codes outside "1" to "6", like a null code, land on CompanyListActivity.
                when (jumpType) {
                    "1" -> {
                        // This runs before navigation is started, on the same bundle object
                        // that is passed to it.
                        DeviceInfoHelper.putPushOtherExtras(extras, extras.getString("order_source_name"), "", "", "")
                        PageNavigator.startOrderBooking(this@RedPacketsSuccessActivity, extras, false)
                    }
                    "2" -> PageNavigator.startActivity(this@RedPacketsSuccessActivity, NearbyForemanListActivity::class.java)
                    "3" -> {
                        DeviceInfoHelper.putPushOtherExtras(extras, extras.getString("order_source_name"), "", "", "")
                        PageNavigator.startActivity(this@RedPacketsSuccessActivity, NewProductDetailsAActivity::class.java, extras, false)
                    }
                    "4" -> {
                        // Both values were put into the bundle above, so here orderPath is 4 and
                        // orderSource is "APP_INDEX_NEW_USER"; the fallbacks apply only if a key
                        // is absent.
                        val orderPath = extras?.getInt("company_order_path", 0) ?: 0
                        val orderSource = extras?.getString("order_source_name", "APP_INDEX_NEW_HOUSE") ?: "APP_INDEX_NEW_HOUSE"
                        val isCanShowDialog = ZxsqApplication.getInstance().isConsultOrder(orderPath)
                        if (isCanShowDialog && !isFinishing) {
                            FreeConsultDialog(this@RedPacketsSuccessActivity, orderPath, orderSource).show()
                            // Returning skips the finish below, so this page stays open beneath
                            // the consult dialog.
                            return
                        } else {
                            PageNavigator.startActivity(this@RedPacketsSuccessActivity, CompanyBookingActivity::class.java, extras, false)
                        }
                    }
                    "5" -> PageNavigator.startActivity(this@RedPacketsSuccessActivity, SearchACompanyActivity::class.java)
                    "6" -> PageNavigator.startActivity(this@RedPacketsSuccessActivity, CompanyListActivity::class.java)
                    else -> PageNavigator.startActivity(this@RedPacketsSuccessActivity, CompanyListActivity::class.java)
                }
            } else {
                PageNavigator.startActivity(this@RedPacketsSuccessActivity, CompanyListActivity::class.java)
            }
            // The page closes after every choice that opens another page, so back navigation never
            // returns here.
            finish()
        }
    }
}
