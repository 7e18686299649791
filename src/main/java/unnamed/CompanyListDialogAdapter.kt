/*
 * Binds ShopList entries to item rows in the company dialog list. onCreateViewHolder inflates a
 * row layout, and onBindViewHolder fills the name, date, content and a tag from the entry at that
 * position. A divider view is shown only under the last row. The adapter only reads the list it is
 * given and never changes it.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cylerio.api.bean.company.ShopList
import com.cylerio.hz.R

import kotlinx.android.synthetic.main.order_company_list_dialog_item.view.*

class CompanyListDialogAdapter(
    private val companies: List<ShopList>
) : RecyclerView.Adapter<ItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.order_company_list_dialog_item, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, i: Int) {
        // If the holder has no itemView, the row is left unbound.
        val view = holder.itemView ?: return
        val company = companies[i]
        view.tv_name.setSpanText(company.alert_title)
        // The allot time is formatted with the month-and-day pattern, and the next line decides
        // whether the time view is visible, excluding the empty-string value.
        view.tv_time.text = CommonUtils.formatDate(company.alert_allot_time, "MM月dd日")
        view.tv_time.visibility = company.alert_allot_time.visibilityExcluding("")
        view.tv_content.setSpanText(company.alert_txt)
        ViewStyleUtils.updateVisibility(view.tv_company_order_tag, company.selectShopTxt, null, "")
        // A selectShopType of exactly 1 picks the first gradient; any other value, including 0,
        // picks the second.
        view.tv_company_order_tag.setBackgroundResource(if (company.selectShopType == 1) R.drawable.shape_round_2dp_ff4343_to_ff861a else R.drawable.shape_round_2dp_00ae19_to_20cc38)
        // Only the last position (itemCount - 1) shows view_line. For 3 items, only index 2 shows
        // it.
        if (i == itemCount - 1) {
            view.view_line.visibility = View.VISIBLE
        } else {
            view.view_line.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return companies.size
    }
}
