/*
 * Lists the top entries of a super group booking with an avatar, a house name, a mobile number and
 * a description. The description is time_text followed directly by content, with no separator. The
 * mode is fixed at construction and changes only the layout. Above zero, the house name and
 * description share the row by weight, and mode 2 also grays all three texts.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.cylerio.api.bean.groupBooking.SuperGroupBooking
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.RoundImageView

class SuperGroupAdapter(context: Context, private val mode: Int, data: List<SuperGroupBooking.TopBean>) : HolderListAdapter<SuperGroupBooking.TopBean>(context, data) {

    override fun bindItemView(i: Int, view: View, listViewHolder: ListViewHolder,
                              viewGroup: ViewGroup): View {
        val item = getItem(i)
        GlideUtils.loadImage(view.findViewById<View>(R.id.iv_header) as RoundImageView, view.context, item.avatar, ImageLoadOptions.photoOptions)
        // The house name is site_name, or housing_name when site_name is empty. The visibility
        // this call leaves is read again below to size the description.
        ViewStyleUtils.updateVisibility(view.findViewById<View>(R.id.tv_house_name) as TextView,
                CommonUtils.firstNonEmpty(item.site_name, item.housing_name), null, "")
        (view.findViewById<View>(R.id.tv_house_mobile) as TextView).text = item.mobile
        (view.findViewById<View>(R.id.tv_house_des) as TextView).text = item.time_text + item.content
        // The weights are 0.2 for the name and 0.8 for the description when the name is visible,
        // otherwise 1 so the description fills the freed space. A mode of zero or below keeps the
        // layout's own weights and colors.
        if (mode > 0) {
            (view.findViewById<View>(R.id.tv_house_name) as TextView).layoutParams = ((view.findViewById<View>(R.id.tv_house_name) as TextView).layoutParams as? LinearLayout.LayoutParams)?.apply { weight = 0.2f }
            (view.findViewById<View>(R.id.tv_house_des) as TextView).layoutParams = ((view.findViewById<View>(R.id.tv_house_des) as TextView).layoutParams as? LinearLayout.LayoutParams)?.apply { weight = if ((view.findViewById<View>(R.id.tv_house_name) as TextView).visibility == View.VISIBLE) 0.8f else 1f }
            if (mode == 2) {
                ViewSpacing.setTextColor(view.findViewById<View>(R.id.tv_house_name) as TextView, R.color.color_666666)
                ViewSpacing.setTextColor(view.findViewById<View>(R.id.tv_house_des) as TextView, R.color.color_666666)
                ViewSpacing.setTextColor(view.findViewById<View>(R.id.tv_house_mobile) as TextView, R.color.color_666666)
            }
        }
        return view
    }

    override fun getItemLayout(i: Int): Int {
        return R.layout.super_group_item
    }
}
