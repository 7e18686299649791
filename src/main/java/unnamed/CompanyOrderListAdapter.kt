/*
 * Renders each ShopList as a list row with a company image, name, status, two activity lines and
 * up to four action buttons, and routes button taps to company pages, web pages or a dialog.
 * bindItemView fills the row and hands each ShopButtons to bindButton, which picks one of four
 * fixed slots. setupButton then stores the button and its ShopList as view tags. The shared
 * clickListener reads those two tags back, so any view it is attached to must carry both. When a
 * row has more than four buttons, the first slot becomes a "更多" entry that opens one shared
 * PopupWindow listing the remaining buttons, rebuilt on every open.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.cylerio.api.bean.company.ShopButtons
import com.cylerio.api.bean.company.ShopList
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.company.CompanyAddSheetActivity
import com.cylerio.zxsq.ui.activity.company.CompanyCommentActivity
import com.cylerio.zxsq.ui.activity.company.CompanyConstructionCheckActivity
import com.cylerio.zxsq.ui.activity.company.CompanyDesignListActivity
import com.cylerio.zxsq.ui.activity.company.CompanyInfoActivity
import com.cylerio.zxsq.ui.activity.company.NewSignInfoActivity
import com.cylerio.zxsq.ui.activity.company.SignInfoActivity
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity
import com.cylerio.zxsq.ui.activity.order.CompanyAppointmentHistoryActivity
import com.cylerio.zxsq.widget.DrawableCenterTextView
import com.cylerio.zxsq.widget.RoundImageView

import org.jetbrains.anko.intentFor

/**
 * guaranteeEnabled selects the guarantee web page for type 5 and NewSignInfoActivity over
 * SignInfoActivity for type 7; className is the page name passed to every EventReporter call.
 */
class CompanyOrderListAdapter(context: Context, val guaranteeEnabled: Boolean, private val orderId: String, data: List<ShopList>, val className: String) : BaseListAdapter<ShopList>(context, data) {

    /**
     * Container of the popup, shared by all rows and emptied and refilled by showPopup each time
     * it opens.
     */
    private var layout: LinearLayout
    /**
     * Created focusable, with a transparent background and outside touches enabled, so a tap
     * outside the popup dismisses it.
     */
    private var popupWindow: PopupWindow
    /**
     * Dialog used by type 5 when the guarantee web page is not used; created once in init and
     * reused for every row.
     */
    private var actionSheet: PayTipsDialog? = null
    private var tipView: NetworkTipDialog? = null

    /**
     * Runs before clickListener is initialized, since that property is declared further down, so
     * nothing in this block may use it.
     */
    init {
        layout = LayoutInflater.from(context).inflate(R.layout.company_order_pop_view, null, false) as LinearLayout
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popupWindow = PopupWindow(layout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.animationStyle = R.style.PopupAnimationAt
        popupWindow.setBackgroundDrawable(ColorDrawable(context.resources.getColor(R.color.transparent)))
        popupWindow.isOutsideTouchable = true
        actionSheet = PayTipsDialog(context)
        tipView = NetworkTipDialog(context)
        tipView?.setTipColor(R.color.color_333333)
    }

    override fun getItemLayout(i: Int): Int {
        return R.layout.adapter_order_company_list
    }

    override fun useViewHolder(): Boolean {
        return false
    }

    /**
     * Fills one row from its ShopList; holder is ignored and every child is looked up by id on
     * each bind, with visibilities, texts and listeners set anew each time.
     */
    override fun bindItemView(i: Int, view: View, holder: BaseViewHolder?, group: ViewGroup?): View {
        val c = getItem(i)
        // Slots 3, 2 and 1 take their visibility from visibilityWhenSizeAbove with thresholds 3, 2
        // and 1, the same slot numbers bindButton uses.
        view.findViewById<DrawableCenterTextView>(R.id.tv_comment).visibility = c.shopButtons.visibilityWhenSizeAbove(3)
        view.findViewById<DrawableCenterTextView>(R.id.tv_company_images).visibility = c.shopButtons.visibilityWhenSizeAbove(2)
        view.findViewById<DrawableCenterTextView>(R.id.tv_company_simple_info).visibility = c.shopButtons.visibilityWhenSizeAbove(1)
        GlideUtils.loadImage(view.findViewById<RoundImageView>(R.id.iv_company_img), view.findViewById<RoundImageView>(R.id.iv_company_img), c.designImg, ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build())
        TextBinder.bindText(view.findViewById<View>(R.id.tv_name) as TextView, c.shortName)
        TextBinder.updateVisibility(view.findViewById<View>(R.id.tv_company_star) as TextView, c.publicPraise, null, "")
        // Newlines in schedule_status are removed before binding; a null status is passed on as
        // null.
        TextBinder.bindText(view.findViewById<View>(R.id.tv_order_status) as TextView, c.schedule_status?.replace("\n", ""))
        TextBinder.updateVisibility(view.findViewById<View>(R.id.tv_lable) as TextView, c.isRecommendShop, null, "")
        if (c.shopButtons != null) {
            c.shopButtons!!.forEachIndexed { index, b ->
                var position = index
                // 按钮超过4个时第0个位置留给"更多"
                if (c.shopButtons!!.size > 4) {
                    // With six buttons, indices 0–5 become positions 1–6, so bindButton fills
                    // slots 1–3 with buttons 0–2 and ignores positions 4–6, which reach the user
                    // through the popup instead; with four or fewer, index equals slot, so four
                    // buttons fill slots 0–3.
                    position++
                }
                bindButton(position, view, b, c)
            }
        }
        (view.findViewById<LinearLayout>(R.id.ll_btns)).setVisibility(c.shopButtons.visibilityWhenSizeAbove())
        val infoView = view.findViewById<TextView>(R.id.tv_company_info)
        val signView = view.findViewById<TextView>(R.id.tv_company_sign)
        // A null or blank measure_active or deal_active hides its line; otherwise the text is set
        // and the line is made visible again, which matters for a view that was hidden by an
        // earlier bind.
        if (c.measure_active.isNullOrBlank()) {
            infoView.visibility = View.GONE
        } else {
            infoView.text = c.measure_active
            infoView.visibility = View.VISIBLE
        }
        if (c.deal_active.isNullOrBlank()) {
            signView.visibility = View.GONE
        } else {
            signView.text = c.deal_active
            signView.visibility = View.VISIBLE
        }
        // The three lower slots always use the shared clickListener; which action runs depends
        // only on the ShopButtons tag that setupButton put on the view.
        view.findViewById<DrawableCenterTextView>(R.id.tv_company_simple_info).setOnClickListener(clickListener)
        view.findViewById<DrawableCenterTextView>(R.id.tv_company_images).setOnClickListener(clickListener)
        view.findViewById<DrawableCenterTextView>(R.id.tv_comment).setOnClickListener(clickListener)
        // Elvis binds tighter than >, so this reads (size ?: 0) > 4, and a null button list counts
        // as zero.
        if (c.shopButtons?.size ?: 0 > 4) {
            view.findViewById<DrawableCenterTextView>(R.id.tv_company_list_more).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    EventReporter.getInstance().reportEvent(className, "moreBtn")
                    // Buttons from index 3 on are the ones without a slot, because buttons 0–2
                    // were shifted into slots 1–3; with six buttons the popup lists buttons 3, 4
                    // and 5.
                    showPopup(view.findViewById<DrawableCenterTextView>(R.id.tv_company_list_more), c, c.shopButtons!!.subList(3, c.shopButtons!!.size))
                }
            })
            // Type -1 matches no branch in getButtonIcon or clickListener, so this slot gets the
            // fallback icon and its tap is handled only by the listener set just above; the loop
            // never wrote slot 0 in this case, so nothing is overwritten.
            bindButton(0, view, ShopButtons(-1, "更多"), c)
        } else {
            // With four or fewer buttons slot 0 holds a real button, so it gets clickListener,
            // which also replaces a popup listener left from an earlier bind of the same view.
            view.findViewById<DrawableCenterTextView>(R.id.tv_company_list_more).setOnClickListener(clickListener)
        }
        return view
    }

    /**
     * Maps a slot number to its fixed view; numbers outside 0–3 are ignored, which keeps overflow
     * buttons off the row.
     */
    private fun bindButton(i: Int, view: View, b: ShopButtons, s: ShopList) {
        when (i) {
            0 -> {
                val tv = view.findViewById<View>(R.id.tv_company_list_more) as DrawableCenterTextView
                setupButton(tv, b, s)
            }
            1 -> {
                val tv1 = view.findViewById<View>(R.id.tv_company_simple_info) as DrawableCenterTextView
                setupButton(tv1, b, s)
            }
            2 -> {
                val tv2 = view.findViewById<View>(R.id.tv_company_images) as DrawableCenterTextView
                setupButton(tv2, b, s)
            }
            3 -> {
                val tv3 = view.findViewById<View>(R.id.tv_comment) as DrawableCenterTextView
                setupButton(tv3, b, s)
            }
        }
    }

    private fun setupButton(tv: TextView, b: ShopButtons, s: ShopList) {
        tv.text = b.name
        tv.setCompoundDrawablesWithIntrinsicBounds(getButtonIcon(b), 0, 0, 0)
        // The button goes in the plain tag and the ShopList in the tag keyed by the view's own id,
        // the two keys clickListener reads back; if the view's id changes afterwards, the ShopList
        // can no longer be found.
        tv.tag = b
        tv.setTag(tv.id,s)
    }

    /**
     * Types 1–9 have their own icon; any other type, including the -1 used for the "更多" slot,
     * falls through to the more icon.
     */
    private fun getButtonIcon(b: ShopButtons): Int {
        when (b.type) {
            1 -> return R.drawable.company_order_btn_icon_info
            2 -> return R.drawable.company_order_btn_icon_case
            3 -> return R.drawable.company_order_btn_icon_comment
            4 -> return R.drawable.company_order_btn_icon_history
            5 -> return R.drawable.company_order_btn_icon_after
            6 -> return R.drawable.company_order_btn_icon_mesure
            7 -> return R.drawable.company_order_btn_icon_sign
            8 -> return R.drawable.company_order_btn_icon_add_and_cut
            9 -> return R.drawable.company_order_btn_icon_check
        }
        return R.drawable.company_order_btn_icon_more
    }

    /**
     * Rebuilds the shared popup from the overflow buttons each time, then shows it below the
     * anchor.
     */
    private fun showPopup(anchor: View, s: ShopList, data: List<ShopButtons>) {
        layout.removeAllViews()
        for (bb in data) {
            var b = LayoutInflater.from(context).inflate(R.layout.company_order_pop_item, layout, false) as TextView
            b.text = bb.name
            b.tag = bb
            //与锚点同id，点击时通过该id取出ShopList
            b.id = anchor.id
            b.setTag(b.id,s)
            b.setOnClickListener(clickListener)
            layout.addView(b)
        }
        // showAsDropDown does nothing while the window is already showing, so it is dismissed
        // first, letting it reappear at the new anchor.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
        // The x offset is 6dp converted to pixels: at density 3.0 that is 18 px right of the
        // anchor's left edge.
        popupWindow.showAsDropDown(anchor, (6 * anchor.resources.displayMetrics.density).toInt(), 0)
    }

    /**
     * Shared by the row slots and the popup items; it closes the popup first, so a tap on a popup
     * item also dismisses it.
     */
    private val clickListener = View.OnClickListener { view ->
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
        val b = view.tag as? ShopButtons
        val s = view.getTag(view.id) as? ShopList
        // Taps do nothing when the view carries no ShopList or the shop's online flag is anything
        // but 1; a tap that has a ShopList but no ShopButtons tag also does nothing.
        if (s == null || !(s.online == 1)) {
            return@OnClickListener
        } else {
            if (b != null) {
                when (b.type) {
                    1 -> {
                        EventReporter.getInstance().reportEvent(className, "companySimpleInfo")
                        // Only the extras bundle of the built intent is used. Navigation goes
                        // through PageNavigator.
                        val extras = context.intentFor<CompanyInfoActivity>("company_id" to s.shopId).extras
                        PageNavigator.startActivity(context as Activity, CompanyInfoActivity::class.java, extras, -1)
                    }
                    2 -> {
                        EventReporter.getInstance().reportEvent(className, "companyImages")
                        CompanyDesignListActivity.start(context as Activity, s.shopId, s.shortName)
                    }
                    3 -> {
                        EventReporter.getInstance().reportEvent(className, "CommentList")
                        val extras = context.intentFor<CompanyCommentActivity>("company_id" to s.shopId).extras
                        PageNavigator.startActivity(context as Activity, CompanyCommentActivity::class.java, extras, -1)
                    }
                    4 -> {
                        EventReporter.getInstance().reportEvent(className, "companyAppointmentHistory")
                        val extras = context.intentFor<CompanyAppointmentHistoryActivity>("company_id" to s.shopId).extras
                        PageNavigator.startActivity(context as Activity, CompanyAppointmentHistoryActivity::class.java, extras, -1,
                                R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out)
                    }
                    5 -> {
                        EventReporter.getInstance().reportEvent(className, "companyServerAfter")
                        // The web page opens only when guaranteeEnabled is set and guarantee_url
                        // is non-blank; otherwise the dialog shows discount_alert with tip text
                        // 服务保障.
                        if (guaranteeEnabled && !s.guarantee_url.isNullOrBlank()) {
                            PageNavigator.openWebPage(context, s.guarantee_url ?: "", "", "", "false", "false", "false", "0", false)
                        } else {
                            // A dialog that is already showing is dismissed and shown again, and
                            // its content and tip are set after show.
                            if (actionSheet != null && actionSheet!!.isShowing()) {
                                actionSheet!!.dismiss()
                            }
                            actionSheet?.show()
                            actionSheet?.setContent(s.discount_alert)
                            actionSheet?.setTipText("服务保障")
                            actionSheet?.setTipColor(R.color.color_333333)
                        }
                    }
                    6 -> {
                        EventReporter.getInstance().reportEvent(className, "publishComment")
                        val extras = context.intentFor<NewEvaluationActivity>("order_id" to s.orderId, "node_id" to s.commentNode).extras
                        PageNavigator.startActivity(context as Activity, NewEvaluationActivity::class.java, extras, -1)
                    }
                    7 -> {
                        EventReporter.getInstance().reportEvent(className, "lookCompanySign")
                        // Both sign pages get the same order id and comment node, with null values
                        // replaced by empty strings.
                        if (guaranteeEnabled) {
                            NewSignInfoActivity.launch(context as Activity, s.orderId ?: "", s.commentNode ?: "")
                        } else {
                            SignInfoActivity.start(context as Activity, s.orderId ?: "", s.commentNode ?: "")
                        }
                    }
                    8 -> {
                        EventReporter.getInstance().reportEvent(className, "addAndCut")
                        // costType is read from the tapped ShopButtons, not from the ShopList.
                        CompanyAddSheetActivity.start(context as Activity, s.orderId ?: "", b.costType)
                    }
                    9 -> {
                        EventReporter.getInstance().reportEvent(className, "checkCompanyListClick")
                        CompanyConstructionCheckActivity.launch(context as Activity, s.orderId ?: "")
                    }
                }
            }
        }
    }

}
