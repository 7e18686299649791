/*
 * Shows a list of string maps as icon-and-text rows: the "title" entry gives the text and the
 * "type" entry picks the icon.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.cylerio.hz.R
import kotlinx.android.synthetic.main.adapter_company_info_lable_item.view.*

class CompanyInfoLabelAdapter(context: Context,data: List<Map<String, String>>):
        HolderListAdapter<Map<String, String>>(context ,data) {

    override fun getItemLayout(position: Int): Int {
        return R.layout.adapter_company_info_lable_item
    }

    override fun bindItemView(position: Int, convertView: View, holder: ListViewHolder, parent: ViewGroup): View {

        val item = getItem(position)
        convertView.tv_name.text = item["title"]
        // Only "0" and "1" get their own icons. Any other value, including a missing "type" key
        // (null), falls back to the gallery icon.
        convertView.iv_icon.setImageResource(when (item["type"]) {
            "0" -> R.drawable.icon_company_stylist
            "1" -> R.drawable.icon_company_contractor
            else -> R.drawable.icon_company_gallery
        })
        return convertView
    }
}
