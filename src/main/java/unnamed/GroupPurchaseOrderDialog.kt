/*
 * Shows a bottom-anchored dialog for picking exactly one order, titled by orderType. The checked
 * state is each `OrderData`'s `isLocalChecked` flag on the caller's objects. A row click makes the
 * tapped order the only checked one and redraws every row. The next button is enabled while some
 * order is checked, and confirming hands the first checked order to `onSelected`. Every dismissal
 * clears all flags.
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

import com.cylerio.api.bean.grouppurchase.OrderData
import com.cylerio.hz.R
import kotlinx.android.synthetic.main.dialog_group_purchase_order_list.*
import kotlinx.android.synthetic.main.item_group_purchase_order.view.*

/**
 * 选择量房/签约打卡订单弹框
 */
internal class GroupPurchaseOrderDialog(
    context: Context,
    val orderType: Int,
    val orders: List<OrderData>,
    val onSelected: (OrderData) -> Unit
) : Dialog(context, R.style.Theme_Design_BottomSheetDialog) {

    companion object

    val adapter by lazy { OrderAdapter(orders) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_group_purchase_order_list)
        window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.setGravity(Gravity.BOTTOM)
        // orderType 2 picks the sign-in title, and any other value gets the measurement title.
        titleTv.text = if(orderType == 2) "选择签约打卡订单" else "选择量房打卡订单"
        // With more than 3 orders the list is capped at 240dp and scrolls. Otherwise it wraps its
        // rows.
        contentLayout.layoutParams.height =
            if (orders.size > 3) DisplayUtils.dipToPx(context, 240f)
            else ViewGroup.LayoutParams.WRAP_CONTENT
        contentLayout.layoutManager = LinearLayoutManager(context)
        contentLayout.addItemDecoration(
            MarginDividerDecoration.Builder(context)
                .setDividerSize(1)
                .setColorRes(R.color.color_e5e5e5)
                .build()
        )
        contentLayout.adapter = adapter
        adapter.notifyDataSetChanged()
        // Sets the button's first state from flags already present, for example an order checked
        // before the dialog opened.
        updateNextButton()
        nextBtn.setOnClickListener {
            // Relies on updateNextButton, which enables this button only while getCheckedOrder
            // returns an order.
            onSelected(adapter.getCheckedOrder()!!)
            dismiss()
        }
        closeIv.setOnClickListener {
            dismiss()
        }
        // Clears every order's flag on each dismissal, so a later dialog on the same list opens
        // with nothing chosen.
        setOnDismissListener {
            orders.forEach {
                it.isLocalChecked = false
            }
        }
    }

    // Called at setup and after each selection change.
    private fun updateNextButton() {
        nextBtn.isEnabled = adapter.getCheckedOrder() != null
    }

    // This `orders` hides the dialog's property of the same name. onCreate passes the same list,
    // so both refer to one set of objects.
    inner class OrderAdapter(val orders: List<OrderData>) :
        RecyclerView.Adapter<OrderViewHolder>() {
        override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
            holder.bind(orders[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_group_purchase_order, parent, false)
            view.setOnClickListener {
                val order = it.tag as? OrderData
                // Tapping the already checked row does nothing, so a choice can be moved but not
                // cleared. For ids 5, 7 and 9 with 7 checked, tapping 9 sets 5 and 7 to false and
                // 9 to true. Orders sharing one orderId would all end up checked.
                if (order != null && !order.isLocalChecked) {
                    orders.forEach {
                        it.isLocalChecked = it.orderId == order.orderId
                    }
                    updateNextButton()
                    // Every row is rebound because the previously checked row must also drop its
                    // selected look. The company dialog, by contrast, updates only the tapped
                    // view.
                    notifyDataSetChanged()
                }
            }
            return OrderViewHolder(view)
        }

        override fun getItemCount(): Int {
            return orders.size
        }

        /**
         * Returns the first checked order in list order, or null when none is checked.
         */
        fun getCheckedOrder(): OrderData? {
            return orders.firstOrNull { it.isLocalChecked }
        }
    }

    inner class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(order: OrderData) {
            itemView.isSelected = order.isLocalChecked
            itemView.communityTv.text = "小区：${order.housing}"
            itemView.addOrderDateTv.text = "下单时间：${DateUtil.formatTimestamp(order.addTime, "yyyy-MM-dd HH:mm")}"
            // For an orderType other than 1 or 2, the enabled state and the label keep whatever
            // the view last held.
            when(orderType) {
                1-> {
                    // Type 1 rows are enabled only when isCheck is 0 and shops are assigned.
                    // isCheck 1 shows one label, an empty shop list shows another, and any other
                    // case hides the label. Drawables are cleared so no icon lingers on a reused
                    // view.
                    itemView.isEnabled = order.isCheck == 0 && order.shoplist.isNotEmpty()
                    itemView.stateTv.visibility =
                        if(order.isCheck == 1) {
                            itemView.stateTv.text = "待客服确认"
                            itemView.stateTv.setCompoundDrawables(null,null,null,null)
                            View.VISIBLE
                        } else {
                            if(order.shoplist.isEmpty()) {
                                itemView.stateTv.text = "未派单"
                                itemView.stateTv.setCompoundDrawables(null,null,null,null)
                                View.VISIBLE
                            } else View.GONE
                        }
                }
                2-> {
                    // Type 2 rows are enabled only when isCheck is 0. isCheck 1 shows the label
                    // with an icon on its left.
                    itemView.isEnabled = order.isCheck == 0
                    itemView.stateTv.visibility =
                        if(order.isCheck == 1) {
                            itemView.stateTv.text = "已打卡"
                            val drawable =
                                itemView.resources.getDrawable(R.drawable.ic_group_purchase_order_end)
                            // setCompoundDrawables draws using the drawable's own bounds, so they
                            // are set to its natural size here.
                            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                            itemView.stateTv.setCompoundDrawables(drawable, null, null, null)
                            View.VISIBLE
                        } else View.GONE
                }
            }

            // The click listener in onCreateViewHolder reads the order for this row from this tag.
            itemView.tag = order
        }
    }
}
