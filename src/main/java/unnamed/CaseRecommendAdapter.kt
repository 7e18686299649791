/*
 * Displays recommended case cards in a RecyclerView. Each card has a cover image sized to about
 * half the screen width, a title, a view count and a divider. Screen width and density are read
 * once at construction and used in every bind to size the image. setItems replaces the whole list
 * and redraws it. Clicks reach itemClickListener with the row position, which onBindViewHolder
 * stores in the row's tag before any click can read it.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.cylerio.api.bean.company.CaseRecommend
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.widget.RoundImageView

class CaseRecommendAdapter : RecyclerView.Adapter<CaseRecommendAdapter.ArticleViewHolder>() {
    /**
     * Called with the adapter position of the tapped row. The default does nothing, so clicks are
     * ignored until a caller assigns a listener.
     */
    var itemClickListener: (Int) -> Unit = {}
    private val items = mutableListOf<CaseRecommend>()
    private val colors = arrayOf("#00c7a0", "#ff6670", "#ffa100")
    private var screenWidth: Int = 0
    private var density: Float = 0f

    init {
        screenWidth = ZxsqApplication.getInstance().application.resources.displayMetrics.widthPixels
        density = ZxsqApplication.getInstance().application.resources.displayMetrics.density
    }

    /**
     * Exposes the internal list as a read-only List, so it reflects later setItems calls.
     */
    fun getItems(): List<CaseRecommend> {
        return items
    }

    /**
     * Copies the given entries into the internal list, so later changes to the caller's list are
     * not seen until setItems is called again. Every row is then refreshed.
     */
    fun setItems(value: List<CaseRecommend>) {
        items.clear()
        items.addAll(value)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        // the tag carries the position to the item click listener
        holder.itemView?.tag = position
        holder.bindArticle(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val rootView = LayoutInflater.from(parent.context)
                .inflate(R.layout.include_home_recommend_article, parent, false)

        rootView.setOnClickListener {
            // Reads the tag at click time rather than capturing a position here, because a
            // recycled view is later bound to other positions.
            itemClickListener(rootView.tag as Int)
        }
        return ArticleViewHolder(rootView)
    }

    inner class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindArticle(item: CaseRecommend) {
            val params = itemView.findViewById<RoundImageView>(R.id.iv_company_article_img).layoutParams as RelativeLayout.LayoutParams
            // The width is half the screen minus 30 dp. With a 1080 px screen and density 3, width
            // is 540 - 90 = 450 px and height is 450 * 3/4 = 337 px after truncation.
            params.width = (screenWidth / 2 - 30 * density).toInt()
            params.height = (params.width * 3.0f / 4.0f).toInt()
            itemView.findViewById<RoundImageView>(R.id.iv_company_article_img).layoutParams = params

            // With no cover image the view shows the default placeholder.
            if (!StringUtils3.isEmpty(item.coverimg)) {
                val userImg = itemView.findViewById<RoundImageView>(R.id.iv_company_article_img)
                GlideUtils.loadImage(
                        userImg,
                        userImg,
                        item.coverimg,
                        ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(params.width)
                                .setBorderWidth(params.height)
                                .build()
                )
            } else {
                val userImg = itemView.findViewById<RoundImageView>(R.id.iv_company_article_img)
                // Clears any pending load before setting the placeholder, so a recycled view does
                // not keep an earlier row's image.
                GlideUtils.clearView(userImg, userImg)
                userImg.setImageResource(R.drawable.bg_photo_default)
            }
            itemView.findViewById<TextView>(R.id.iv_company_article_title).text = item.title
            itemView.findViewById<TextView>(R.id.iv_company_article_look_num).text = "${item.view_num} 浏览"

            // The divider is hidden only under the last row. Because setItems rebinds all rows,
            // the previously last row shows its divider again.
            itemView.findViewById<View>(R.id.line_bottom).visibility = if (adapterPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE
        }
    }
}
