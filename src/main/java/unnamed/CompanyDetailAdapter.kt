/*
 * Fills list rows from a HolderListAdapter base. Each row loads an image with a placeholder, shows
 * a label with a fallback text, picks a leading icon from the item type, and shows a play marker
 * for video items. Two pixel sizes are read once in init and passed into the image options for
 * every row.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.cylerio.api.bean.company.CompanyDetailSteanBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import kotlinx.android.synthetic.main.company_detail_stean_item.view.*

class CompanyDetailAdapter(context: Context, list: MutableList<CompanyDetailSteanBean>) :
    HolderListAdapter<CompanyDetailSteanBean>(context, list) {

        // Both sizes are set in init from dimension resources, so they are not assigned here.
        private var imageWidth: Int
        private var imageHeight: Int
        override fun getItemLayout(position: Int): Int {
        return R.layout.company_detail_stean_item
    }

    override fun bindItemView(
        position: Int,
        convertView: View,
        holder: ListViewHolder?,
        parent: ViewGroup
    ): View {
        val item = getItem(position)

        GlideUtils.loadImage(convertView.iv_icon, convertView.iv_icon, item.url,
                ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(imageWidth)
                        .setBorderWidth(imageHeight)
                        .build())
        // A fixed fallback text is passed for when the item's name gives nothing to show.
        convertView.tv_lable.text = CommonUtils.firstNonEmpty(item.name,"主材展厅")
        // Types -9 and -10 each pick an icon. Any other type passes 0, which removes the start
        // drawable, so a recycled row does not keep an old icon.
        convertView.tv_lable.setCompoundDrawablesRelativeWithIntrinsicBounds(when (item.type) {
            -9 -> R.drawable.company_brand_story
            -10 -> R.drawable.company_visit
            else -> 0
        }, 0, 0, 0)
        // Only hasVideo == 1 shows the play marker; any other value hides it.
        convertView.iv_play.visibility =  if(item.hasVideo==1)View.VISIBLE else View.GONE
        return convertView
    }

    // The sizes come from the application-wide instance's resources, not from the constructor's
    // context, and are converted to whole pixels.
    init {
        val app = ZxsqApplication.getInstance().application
         imageWidth = app.resources.getDimensionPixelSize(R.dimen.d_144)
         imageHeight = app.resources.getDimensionPixelSize(R.dimen.d_115)

    }
}
