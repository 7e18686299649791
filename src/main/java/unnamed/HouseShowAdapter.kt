/*
 * Lists home-showcase posts in a RecyclerView, showing the author's avatar, name and date, a cover
 * image, text, a showcase tag, and comment and praise counts. The adapter keeps the very list
 * passed to its constructor, so callers that change it through getItems must notify the adapter
 * themselves. A tap reports an analytics event and opens the detail screen for the post's id. A
 * long press goes to longClickListener if one is set.
 */
package unnamed

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cylerio.api.bean.owner.ShowHomeBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.widget.CircleImageView
import com.cylerio.zxsq.widget.RoundImageView
import com.cylerio.zxsq.ui.activity.card.HouseShowDetailV2Activity

/**
 * Adapter for showing ShowHomeBean.
 */
class HouseShowAdapter(list: MutableList<ShowHomeBean>) : RecyclerView.Adapter<ItemViewHolder>() {
    /**
     * This is the same list object as the constructor argument, not a copy.
     */
    private val items = list
    private var screenWidth: Int = 0
    private var density: Float = 0.toFloat()
    /**
     * The setter is private, so only this class can assign the listener.
     */
    var longClickListener: View.OnLongClickListener? = null
        private set

    init {
        val displayMetrics = ZxsqApplication.getInstance().application.resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        density = displayMetrics.density
    }

    /**
     * Returns the live list, so changes made through it show on the next bind.
     */
    fun getItems(): MutableList<ShowHomeBean> {
        return items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_my_house_show, parent, false)
        view.setOnLongClickListener {
            // Returns false when no listener is set, so an unhandled long press is not consumed.
            longClickListener?.onLongClick(it) ?: false
        }
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ItemViewHolder, position: Int) {
        val itemView = viewHolder.convertView
        if (itemView != null) {
            val comment: ShowHomeBean = items[position]

            val userImg = itemView.findViewById<CircleImageView>(R.id.iv_user_header)
            GlideUtils.loadImage(
                    userImg,
                    userImg,
                    comment.avatar,
                    ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.bg_photo_default)
                            .setCornerRadius((24 * density).toInt())
                            .setBorderWidth((24 * density).toInt())
                            .build()
            )
            ViewStyleUtils.bindText(itemView.findViewById<TextView>(R.id.tv_user_name), comment.userName)
            // Renders addTime as a date only, in year-month-day form.
            ViewStyleUtils.bindText(itemView.findViewById<TextView>(R.id.tv_date),
                    DateUtil.formatTimestamp(comment.addTime, "yyyy-MM-dd"))

            val showImg = itemView.findViewById<RoundImageView>(R.id.iv_show_img)
            GlideUtils.loadImage(
                    showImg,
                    showImg,
                    comment.imgs?.img_url,
                    ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.bg_photo_default)
                            .setCornerRadius((100 * density).toInt())
                            .setBorderWidth((120 * density).toInt())
                            .build()
            )
            ViewStyleUtils.bindText(itemView.findViewById<TextView>(R.id.tv_show_content), comment.content)

            // The tag shows only when tag_showHouse is exactly "1". Any other value, including
            // null, hides it and frees its space.
            itemView.findViewById<TextView>(R.id.tv_house_show_tag).visibility =
                    if (comment.tag_showHouse == "1") View.VISIBLE else View.GONE

            ViewStyleUtils.bindText(itemView.findViewById<TextView>(R.id.tv_comment_count), comment.discuss_num)
            // Parses praise as a number with 0.0 as the fallback, then formats it for display.
            ViewStyleUtils.bindText(itemView.findViewById<TextView>(R.id.tv_praise_count),
                    DistanceFormatter.formatCount(NumberParser.parseDouble(comment.praise, 0.0)))

            // Reports the event under the host context's class name before launching the detail
            // screen. The cast requires the row's context to be an Activity.
            viewHolder.convertView.setOnClickListener {
                EventReporter.getInstance()
                    .reportEvent(itemView.context.javaClass.simpleName, "show_item_click")
                HouseShowDetailV2Activity.launch(it.context as Activity, comment.id)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
