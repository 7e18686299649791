/*
 * Shows recommended articles as cards with a cover, a title, a view count and a divider, and
 * reports clicks by list position. Assigning items copies them into the held list and redraws all
 * rows. Each view's click listener is attached once at creation and reads the position stored in
 * the tag by the latest bind. Binding also sizes the cover to about half the screen width at a 4:3
 * ratio.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.cylerio.api.bean.owner.Recommend
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.widget.RoundImageView
import android.support.v7.widget.RecyclerView

class RecommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter clears the held list, refills it from the given one, then notifies so every row
     * rebinds.
     */
    var items = ArrayList<Recommend>()
        set(value) {
            field.clear()
            items.addAll(value)
            notifyDataSetChanged()
        }

    private val screenWidth: Int = ZxsqApplication.getInstance().application.resources.displayMetrics.widthPixels
    private val density: Float = ZxsqApplication.getInstance().application.resources.displayMetrics.density

    /**
     * Receives the index into items of the clicked row, and does nothing until replaced.
     */
    var onItemClickListener: (Int) -> Unit = {}

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // the position is kept in the tag for the click listener
        holder.itemView?.tag = position
        // onCreateViewHolder only creates RecommendViewHolder, so this check passes for every
        // holder this adapter makes.
        if (holder is RecommendViewHolder) {
            holder.bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.include_home_recommend_article, parent, false)
        view.setOnClickListener {
            // The tag is read at click time, not at creation, so a recycled view reports the
            // position it was last bound to.
            onItemClickListener(view.tag as Int)
        }
        return RecommendViewHolder(view)
    }

    inner class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Both views are looked up once per holder, and they are nullable so that binding skips
         * them in a layout that lacks them.
         */
        private val countView: TextView? = itemView.findViewById<TextView>(R.id.tv_company_article_look_count)
        private val dividerView: View? = itemView.findViewById<View>(R.id.v_company_article)

        fun bind(item: Recommend) {
            val layoutParams = itemView.findViewById<RoundImageView>(R.id.iv_company_article_img).layoutParams as RelativeLayout.LayoutParams
            // Width is half the screen less 30 dp, and height is three quarters of that: at 1080
            // px and density 3 this gives 540 - 90 = 450 px by 337 px.
            layoutParams.width = (screenWidth / 2 - 30 * density).toInt()
            layoutParams.height = (layoutParams.width * 3f / 4f).toInt()
            itemView.findViewById<RoundImageView>(R.id.iv_company_article_img).layoutParams = layoutParams
            // Covers with no image clear the view's load and show the placeholder.
            if (item.img_cover.size > 0) {
                GlideUtils.loadImage(itemView.findViewById<RoundImageView>(R.id.iv_company_article_img), itemView, item.img_cover[0], ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(layoutParams.width)
                        .setBorderWidth(layoutParams.height)
                        .build())
            } else {
                val imageView = itemView.findViewById<RoundImageView>(R.id.iv_company_article_img)
                GlideUtils.clearView(imageView, imageView)
                imageView.setImageResource(R.drawable.bg_photo_default)
            }
            itemView.findViewById<TextView>(R.id.iv_company_article_title).text = item.title
            countView?.text = "${item.l_num} 浏览"
            // The divider is hidden only under the last item, so the list ends without a line.
            dividerView?.visibility = if (adapterPosition == itemCount - 1) View.GONE else View.VISIBLE
        }
    }

}
