/*
 * Lists team members with name, position and photo through HolderListAdapter. Only the first four
 * rows show until expanded is set to true.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.api.bean.company.CompanyInfo
import com.cylerio.hz.R

class CompanyTeamAdapter(con: Context, mList: List<CompanyInfo.CompanyImg>) : HolderListAdapter<CompanyInfo.CompanyImg>(con, mList) {


    private val teamMembers: List<CompanyInfo.CompanyImg> = mList

    /**
     * Setting this notifies the adapter, so the list redraws with the new count.
     */
    var expanded: Boolean = false
        set(expanded) {
            field = expanded
            notifyDataSetChanged()
        }

    override fun getCount(): Int {
        // With four or fewer members the base count is always used. With six members it shows 4
        // when collapsed and the base count when expanded.
        return if (teamMembers.size <= 4) super.getCount() else if (expanded) super.getCount() else 4
    }

    override fun getItemLayout(position: Int): Int {
        return R.layout.item_company_info_team
    }

    override fun bindItemView(position: Int, convertView: View, holder: ListViewHolder, parent: ViewGroup): View {
        val name: TextView = holder.getView(R.id.name_tv)
        val positionTV: TextView = holder.getView(R.id.position_tv)
        val headImg: ImageView = holder.getView(R.id.head_img)

        val t = getItem(position)
        name.text = t.name
        positionTV.text = t.info
        // No image options are passed to the loader.
        GlideUtils.loadImage(headImg,context,t.url,null)
        return convertView
    }

}
