/*
 * Shows a list of prizes as fixed-width cells, each with an image, a name and a count. Assigning
 * prizes copies the given items into the held list and redraws all rows. Each bind sizes its cell
 * to a third of the screen after spacing, then fills the image and texts.
 */
package unnamed

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.api.bean.owner.HouseShowPrize
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication

class PrizeAdapter : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * Density and screen width are read once when the adapter is built, so a later change in
     * display metrics is not picked up.
     */
    private val density: Float = ZxsqApplication.getInstance().application.resources.displayMetrics.density

    private val screenWidth: Int = ZxsqApplication.getInstance().application.resources.displayMetrics.widthPixels

    /**
     * The setter copies the given items into the held list instead of keeping that list, then
     * notifies so every row rebinds.
     */
    var prizes: MutableList<HouseShowPrize> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    private var onItemClickListener: (String) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_house_show_prize_item, parent, false))

    override fun getItemCount(): Int = prizes.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // A holder without a container view is left unbound.
        val view = holder.containerView ?: return
        // Cell width is a third of the screen after 75 dp of spacing: at 1080 px wide and density
        // 3 that is (1080 - 225) / 3 = 285 px.
        view.layoutParams.width = ((screenWidth - 75 * density) / 3f).toInt()
        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val prize = prizes[position]
        GlideUtils.loadImage(view.findViewById<ImageView>(R.id.iv_prize_img), view.findViewById<ImageView>(R.id.iv_prize_img), prize.pic, ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default)
                .setCornerRadius(view.layoutParams.width)
                .build())

        ViewStyleUtils.bindText(view.findViewById<TextView>(R.id.tv_prize_name), prize.name)
        ViewStyleUtils.bindText(view.findViewById<TextView>(R.id.tv_prize_count), "${prize.num}名")
    }
}
