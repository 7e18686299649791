/*
 * Shows a ranked list of users, each row with a place marker, an avatar, a name and a score.
 * Assigning ranks copies the given items into the held list and redraws all rows. The first three
 * positions swap the number text for a medal image chosen by position. Later rows show the rank
 * string taken from the data.
 */
package unnamed

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.api.bean.owner.HouseShowRank
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.widget.RoundImageView

class RankAdapter : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * Read once at construction, and used only to turn 40 dp into the avatar's corner radius.
     */
    private val density: Float = ZxsqApplication.getInstance().application.resources.displayMetrics.density

    var ranks: MutableList<HouseShowRank> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_house_show_rank_item, parent, false))

    override fun getItemCount(): Int = ranks.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Rows whose holder has no container view are skipped.
        val view = holder.containerView ?: return
        val rank = ranks[position]
        // the first three places show a medal image instead of the number
        if (position < 3) {
            view.findViewById<TextView>(R.id.tv_rank_num).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_rank_num).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_rank_num).setImageResource(when (position) {
                0 -> R.drawable.ic_house_show_rank_1
                1 -> R.drawable.ic_house_show_rank_2
                else -> R.drawable.ic_house_show_rank_3
            })
        } else {
            view.findViewById<TextView>(R.id.tv_rank_num).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_rank_num).visibility = View.INVISIBLE
            // Later places show rank.rank from the data rather than a number derived from the
            // position.
            view.findViewById<TextView>(R.id.tv_rank_num).text = rank.rank
        }
        GlideUtils.loadImage(view.findViewById<RoundImageView>(R.id.im_user_header), view.context, rank.avatar, ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default)
                .setCornerRadius((density * 40).toInt())
                .build())
        ViewStyleUtils.bindText(view.findViewById<TextView>(R.id.tv_rank_name), rank.nick_name)
        ViewStyleUtils.bindText(view.findViewById<TextView>(R.id.tv_rank_score), "${rank.score}分")
    }

}
