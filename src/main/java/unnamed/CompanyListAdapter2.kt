/*
 * Shows each company as a list row: every position uses one fixed row layout, and bindItemView
 * loads the company's logo into the header image through GlideUtils and writes its short name into
 * the name text. The HolderListAdapter base supplies getItem and calls both overrides; the row
 * view is returned as given.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.api.bean.company.CompanyListResult
import com.cylerio.hz.R

class CompanyListAdapter2(context: Context, data: List<CompanyListResult.CompanyListBean>) :
        HolderListAdapter<CompanyListResult.CompanyListBean>(context, data) {

    override fun getItemLayout(position: Int): Int {
        return R.layout.adapter_group_booking_company_item
    }

    override fun bindItemView(position: Int, convertView: View, holder: ListViewHolder, parent: ViewGroup): View {
        val item = getItem(position)
        // The placeholder shows until the logo loads, and the options are built again on each
        // bind.
        GlideUtils.loadImage(
                convertView.findViewById<ImageView>(R.id.iv_header),
                convertView.context,
                item.logoImg,
                ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200)
                        .build()
        )
        val tvName: TextView = convertView.findViewById(R.id.tv_name)
        tvName.text = item.short_name
        return convertView
    }
}
