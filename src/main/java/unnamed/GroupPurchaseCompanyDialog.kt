/*
 * Shows a bottom-anchored dialog listing shops, where any number of rows can be checked before
 * confirming. The checked state lives in each `Shoplist`'s `isLocalChecked` flag, on the caller's
 * own objects, so the adapter, the next button and the dismiss reset all read and write that same
 * flag. A row click flips the flag and refreshes only the next button. On confirm, the checked
 * items go to `onSelected` before the dialog closes. Every dismissal clears all flags.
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

import com.cylerio.api.bean.grouppurchase.Shoplist
import com.cylerio.hz.R
import kotlinx.android.synthetic.main.dialog_group_purchase_order_list.*
import kotlinx.android.synthetic.main.item_group_purchase_company.view.*

/**
 * 选择为您量房的装修公司弹框
 */
internal class GroupPurchaseCompanyDialog(context: Context,
                                          val shoplists: List<Shoplist>,
                                          val onSelected: (List<Shoplist>) -> Unit) : Dialog(context, R.style.Theme_Design_BottomSheetDialog) {

    // Created on first use in onCreate. The row click handler later reaches this same instance
    // through updateNextButton.
    val adapter by lazy { CompanyAdapter(shoplists) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_group_purchase_order_list)
        window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.setGravity(Gravity.BOTTOM)
        titleTv.text = "选择为您量房的装修公司"
        // With more than 3 shops the list is fixed at 210dp and scrolls, so 5 shops give a 210dp
        // list. With 3 or fewer, including none, the list wraps its rows.
        contentLayout.layoutParams.height =
                if (shoplists.size > 3) DisplayUtils.dipToPx(context, 210f)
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
        // Sets the first enabled state from flags already on the items, so the button starts
        // disabled when nothing is checked.
        updateNextButton()
        nextBtn.setOnClickListener {
            // The callback runs before dismiss, so the flags are still set while it runs. The
            // dismiss listener then clears them, though the filtered list the callback received
            // still holds the same objects.
            onSelected(adapter.getCheckedItems())
            dismiss()
        }
        closeIv.setOnClickListener {
            dismiss()
        }
        // Runs for every way of closing, whether through next, close or otherwise. Reopening a
        // dialog on the same list therefore starts with nothing checked.
        setOnDismissListener {
            shoplists.forEach {
                it.isLocalChecked = false
            }
        }
    }

    // Called once at setup and after each toggle. It rescans the whole list, so an empty list
    // always leaves the button disabled.
    fun updateNextButton() {
        nextBtn.isEnabled = adapter.getCheckedItems().isNotEmpty()
    }

    inner class CompanyAdapter(private val items: List<Shoplist>) : RecyclerView.Adapter<CompanyViewHolder>() {
        override fun onBindViewHolder(holder: CompanyViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_group_purchase_company, parent, false)
            // Toggles the item held in the tag and updates only this view's selection, with no
            // rebind. bind sets isSelected from the item, so a recycled view shows the new
            // item's selection state.
            view.setOnClickListener {
                if(it.tag is Shoplist) {
                    val item = it.tag as Shoplist
                    item.isLocalChecked = !item.isLocalChecked
                    it.isSelected = item.isLocalChecked
                    updateNextButton()
                }
            }
            return CompanyViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Builds a new list of the checked items in list order, and returns an empty list when
         * none are checked.
         */
        fun getCheckedItems(): List<Shoplist> {
            return items.filter { it.isLocalChecked }
        }
    }

    inner class CompanyViewHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bind(shoplist: Shoplist) {
            // Rows whose shopStatus is 1 are enabled and hide the status label. Any other status
            // disables the row and shows the label.
            itemView.isEnabled = shoplist.shopStatus == 1
            itemView.companyTv.text = shoplist.shopName
            itemView.stateTv.visibility = if(shoplist.shopStatus == 1) View.GONE else View.VISIBLE
            // The click listener attached in onCreateViewHolder finds its item through this tag.
            // Setting it on every bind keeps a recycled view pointing at its current item.
            itemView.tag = shoplist
            itemView.isSelected = shoplist.isLocalChecked
        }
    }
}
