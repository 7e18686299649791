/*
 * Shows a non-cancelable dialog telling the user a red packet is about to expire, with close and
 * next buttons. Both buttons report an event tagged with the page name given to the constructor.
 * Assigning redPacket rebuilds the title with the formatted amount, so the title only reflects the
 * packet after that assignment. Next passes the packet's goods code and jump value to
 * CommonUtils.jumpByType. If no packet is set, next shows a toast and the dialog stays open.
 */
package unnamed

import org.jetbrains.anko.bundleOf
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

import com.cylerio.api.bean.common.home.RedPacketBean
import com.cylerio.hz.R

import kotlinx.android.synthetic.main.dialog_red_package_failure.*

class RedPacketFailureDialog(context: Context?, PV_NAME: String) : Dialog(context, R.style.CommonDialog) {

    private val pageName = "RPFailureDialog"

    // Shared by both click events and the page view report, so every report carries the same page
    // value.
    private val params: HashMap<String, String> = hashMapOf("page" to PV_NAME)

    var redPacket: RedPacketBean? = null
        get() = field
        set(value) {
            // The title is rebuilt on every assignment, including an assignment of null.
            field = value
            updateTitleView()
        }

    init {
        setContentView(R.layout.dialog_red_package_failure)
        setCancelable(false)
        window!!.apply {
            // The dialog is 80% of the screen width; 1080 pixels gives 864.
            attributes.width = (context!!.resources.displayMetrics.widthPixels * 0.8).toInt()
        }
        initView()
    }

    private fun initView() {
        btnClose.setOnClickListener {
            EventReporter.getInstance().reportEventWithMap(pageName, "redPackageExpiredClose", params)
            dismiss()
        }

        btnNext.setOnClickListener {
            EventReporter.getInstance().reportEventWithMap(pageName, "redPackageExpiredNext", params)
            // apply returns the packet, so the toast after the elvis operator runs only when
            // redPacket is null.
            redPacket?.apply {
                // The order source and path values are fixed; only product_goods_code comes from
                // the packet.
                val b = bundleOf(
                    "order_source_name" to "APP_INDEX_NEW_USER",
                    "order_company_id" to "",
                    "page_id" to "",
                    "company_order_path" to 4,
                    "product_goods_code" to goods_code
                )
                CommonUtils.jumpByType(
                    ActivityStack.getInstance().topActivity,
                    possession_jump.toString(),
                    -1,
                    b
                )
                // The dialog is qualified by name because, inside apply, this refers to the
                // packet.
                this@RedPacketFailureDialog.dismiss()
            } ?: ToastUtils.showCenterText("红包信息有误")
        }

        val hintText: Spanned = SpannableStringBuilder().apply {
            append("马上预约下单，")
            // Only the middle part of the hint is colored; the text before and after it keeps the
            // view's default color.
            append("激活", ForegroundColorSpan(Color.parseColor("#ff5a2d")))
            append("红包")
        }
        bottomHintView.text = hintText

        setOnShowListener {
            PvReporter.getInstance().reportPvWithExtras(System.currentTimeMillis(), System.currentTimeMillis(), pageName, params)
        }
    }

    private fun updateTitleView() {
        // The amount is formatted by AppUtils.fenToTwoDecimalUp, with "0" passed as the second
        // argument; a null packet passes a null amount.
        val price = AppUtils.fenToTwoDecimalUp(redPacket?.amount, "0")
        val hintText: Spanned = SpannableStringBuilder().apply {
            append("新人红包 ")
            // The price part gets its own color and a size of 28, in density-independent units
            // because the second argument is true.
            append(
                "¥$price",
                ForegroundColorSpan(Color.parseColor("#ec2329")),
                AbsoluteSizeSpan(28, true)
            )
            append(" 即将失效")
        }
        titleView.text = hintText
    }
}
