/*
 * Lets the user pick one order from a list in a bottom sheet and reports the choice through
 * onSelect. The next button reports the checked order and the close icon reports null. The
 * selection lives in each order's isLocalChecked flag, which the row click handler,
 * getCheckedOrder and updateNextButton all share. The flags on every order are cleared when the
 * dialog is dismissed. Views are reached through synthetic properties, so all setup happens in
 * onCreate after setContentView.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlin.lazy
import com.cylerio.api.bean.grouppurchase.MeasureActiveOrder
import com.cylerio.hz.R
import kotlinx.android.synthetic.main.dialog_group_purchase_order_list.*
import kotlinx.android.synthetic.main.item_group_purchase_order.view.*

class MeasureOrderSelectDialog(
        context: Context, val orders: List<MeasureActiveOrder>, val onSelect: (MeasureActiveOrder?) -> Unit)
    : Dialog(context, R.style.Theme_Design_BottomSheetDialog) {

    // The adapter is created on first use in onCreate; as an inner class it calls this dialog's
    // updateNextButton when a row is tapped.
    val adapter: Adapter by lazy {
        Adapter(orders)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_group_purchase_order_list)
        window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.setGravity(Gravity.BOTTOM)

        titleTv.text = "选择量房打卡订单"

        // More than three orders caps the list at 240dp so it scrolls; three or fewer wrap their
        // content.
        contentLayout.layoutParams.height = if (orders.size > 3) DisplayUtils.dipToPx(context, 240f) else ViewGroup.LayoutParams.WRAP_CONTENT
        contentLayout.layoutManager = LinearLayoutManager(context)

        contentLayout.addItemDecoration(MarginDividerDecoration.Builder(context)
                .setDividerSize(1)
                .setColorRes(R.color.color_e5e5e5)
                .build()
        )

        contentLayout.adapter = adapter
        adapter.notifyDataSetChanged()
        // The button starts enabled only if an order already had its flag set when passed in.
        updateNextButton()

        nextBtn.setOnClickListener {
            // updateNextButton enables this button only when a checked order exists.
            onSelect(adapter.getCheckedOrder())
            dismiss()
        }

        closeIv.setOnClickListener {
            onSelect(null)
            dismiss()
        }

        // This runs on any dismissal, after onSelect in the button handlers, so callbacks still
        // see the chosen order's flag set.
        setOnDismissListener {
            orders.forEach { it.isLocalChecked = false }
        }
    }

    private fun updateNextButton() {
        nextBtn.isEnabled = adapter.getCheckedOrder() != null
    }

    inner class Adapter(val orders: List<MeasureActiveOrder>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as ViewHolder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_group_purchase_order, parent, false)
            // The listener is set once per created view and reads the order from the tag that bind
            // sets, so a recycled row reports the order it currently shows.
            itemView.setOnClickListener {
                (it.tag as? MeasureActiveOrder)?.let { data ->
                    if (!data.isLocalChecked) {
                        // The tapped order is checked and all others cleared by comparing
                        // order_id, so orders sharing an id end up checked together. Tapping an
                        // already-checked row does nothing, so there is no way to deselect.
                        // notifyDataSetChanged then rebinds every row to refresh its selected
                        // state.
                        orders.forEach { order -> order.isLocalChecked = order.order_id == data.order_id }
                        updateNextButton()
                        notifyDataSetChanged()
                    }
                }
            }
            return ViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return orders.size
        }

        fun bindItem(holder: ViewHolder, position: Int) {
            holder.bind(orders[position])
        }

        /**
         * Returns the first checked order in list order, or null when none is checked or the list
         * is empty.
         */
        fun getCheckedOrder(): MeasureActiveOrder? {
            orders.forEach {
                if (it.isLocalChecked) {
                    return it
                }
            }
            return null
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: MeasureActiveOrder) {
            // A row's selected state mirrors isLocalChecked, and stateTv is always hidden.
            itemView.isSelected = data.isLocalChecked
            itemView.communityTv.text = "小区：${data.housing}"
            // add_time is formatted with the pattern "yyyy-MM-dd HH:mm".
            itemView.addOrderDateTv.text = "下单时间：${DateUtil.formatTimestamp(data.add_time, "yyyy-MM-dd HH:mm")}"
            itemView.stateTv.visibility = View.GONE
            itemView.tag = data
        }

    }

}
