/*
 * Shows construction-project recommendations as horizontally spaced cards. Each card has an image
 * whose width is fixed at 40% of the screen, a status, a title, and a line combining decoration
 * type and price. Card width and density are computed once at construction. Each bind sets margins
 * by position, resizes the image through a ConstraintSet, fills the texts, and attaches a click
 * handler that forwards the item and its position to listener.
 */
package unnamed

import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.api.bean.company.CompanyConstructionRecommendBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication

class CompanyConstructionAdapter : RecyclerView.Adapter<ItemViewHolder>() {
    var listener: ItemClickListener<CompanyConstructionRecommendBean>? = null

    private val items = mutableListOf<CompanyConstructionRecommendBean>()
    private var cardWidth: Int = 0
    private var density: Float = 0f

    init {
        // With a 1080 px wide screen this gives 432 px.
        cardWidth = (ZxsqApplication.getInstance().application.resources.displayMetrics.widthPixels * 0.4f).toInt()
        density = ZxsqApplication.getInstance().application.resources.displayMetrics.density
    }

    fun setItems(value: List<CompanyConstructionRecommendBean>) {
        items.clear()
        items.addAll(value)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.company_construction_recommend_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val itemView = holder.convertView
        val layoutParams = holder.convertView.layoutParams as RecyclerView.LayoutParams
        // Margins are in dp scaled by density. With density 2, the first card gets 30 px on the
        // left and the rest get 20 px. Only the last card gets a 30 px right margin; the others
        // get 0.
        layoutParams.leftMargin = if (position != 0) (10 * density).toInt() else (15 * density).toInt()
        layoutParams.rightMargin = if (position != itemCount - 1) (0 * density).toInt() else (15 * density).toInt()
        holder.convertView.layoutParams = layoutParams

        // Clones the layout's current constraints and applies them back with the new width, so
        // only the image width changes and the other constraints stay as inflated.
        val constraintSet = ConstraintSet()
        constraintSet.clone(itemView.findViewById<ConstraintLayout>(R.id.constraintLayout))
        val imageView = itemView.findViewById<ImageView>(R.id.iv_image)
        constraintSet.constrainWidth(imageView.id, cardWidth)
        constraintSet.applyTo(itemView.findViewById<ConstraintLayout>(R.id.constraintLayout))

        val item = items[position]
        if (item != null) {
            itemView.findViewById<ImageView>(R.id.iv_image).also {
                GlideUtils.loadImage(it, it, item.img,
                        ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(cardWidth)
                                .build()
                )
            }

            itemView.findViewById<TextView>(R.id.tv_status).text = item.statusName

            // Falls back to the area name when housingName is empty, or to an empty string when
            // the area name is null.
            itemView.findViewById<TextView>(R.id.tv_title).text =
                    CommonUtils.firstNonEmpty(item.housingName, CommonUtils.emptyIfNull(item.area_name))
            // Type 1 or 2 gives a fixed decoration label; otherwise the house type name is used if
            // it is not blank. The price part follows only when amount is not blank. For example,
            // type 1 with an amount yields "全屋装修 / " followed by the formatted amount and "万".
            itemView.findViewById<TextView>(R.id.tv_content).text =
                    "${if (item.decorate_type == 1) "全屋装修 / " else (if (item.decorate_type == 2) "局部装修 / " else (if (item.houseTypeName.isNullOrBlank()) "" else "${item.houseTypeName} / "))}" +
                            "${if (item.amount.isNullOrBlank()) "" else "${CommonUtils.formatWanYuanPrice(item.amount, true)}万"}"

            holder.convertView.setOnClickListener {
                // Uses the position from this bind, and passes -1 as the last argument.
                listener?.onItemClick(holder.convertView, item, position, -1)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
