/*
 * Lists MessageComment entries in a RecyclerView, with each row inflated from
 * item_message_comment. setItems replaces the list and addItems appends to it, and both then
 * redraw the whole list. onBindViewHolder fills the row through CommentHolder.bindHolder and tags
 * the view with its position. The click listener set in onCreateViewHolder hands that position to
 * clickListener.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.api.bean.account.MessageComment
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.CircleImageView

class CommentAdapter2 : RecyclerView.Adapter<CommentAdapter2.CommentHolder>() {


    val items = mutableListOf<MessageComment>()
    var clickListener: ((Int) -> Unit) = {}

    fun setItems(value: List<MessageComment>) {
        items.clear()
        items.addAll(value)
        notifyDataSetChanged()
    }

    fun addItems(list: List<MessageComment>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CommentHolder, position: Int) {
        holder.bindHolder(items[position])
        // the click listener reads the position back from the tag
        holder.itemView?.tag = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_message_comment, parent, false)
        itemView.setOnClickListener { clickListener(itemView.tag as Int) }
        return CommentHolder(itemView)
    }

    inner class CommentHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)

        fun bindHolder(bean: MessageComment) {
            GlideUtils.loadImage(itemView.findViewById(R.id.itemHeaderImage), itemView.findViewById<CircleImageView>(R.id.itemHeaderImage),
                    bean.head_img, ImageLoadOptions.photoOptions)
            itemView.findViewById<TextView>(R.id.commentName).text = bean.nick_name

            // For data_type "0", the praise icon is visible only when head_img is non-empty;
            // otherwise it is INVISIBLE, which keeps its space. Any other data_type removes the
            // icon with GONE.
            itemView.findViewById<ImageView>(R.id.praiseImageView).visibility = if (bean.data_type == "0") (if (bean.head_img.length > 0) View.VISIBLE else View.INVISIBLE) else View.GONE

            // Rows with data_type "0" show fixed text, and msg_type "6" picks the diary variant.
            // All other rows show body_data as sent.
            if (bean.data_type == "0") {
                if (bean.msg_type == "6") {
                    itemView.findViewById<TextView>(R.id.commentContent).text = "赞了你的日记"
                } else {
                    itemView.findViewById<TextView>(R.id.commentContent).text = "赞了你"
                }
            } else {
                itemView.findViewById<TextView>(R.id.commentContent).text = bean.body_data
            }
            // Shows only the date, in yyyy-MM-dd form, without the time.
            itemView.findViewById<TextView>(R.id.commentTime).text = DateUtil.formatTimestamp(bean.add_time, "yyyy-MM-dd")
            // The cover image is loaded for every row with a placeholder; its visibility is never
            // changed here.
            GlideUtils.loadImage(itemView.findViewById(R.id.commentImageView), itemView.findViewById<ImageView>(R.id.commentImageView),
                    bean.diary_cover_img, ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(130).setBorderWidth(130).build())
        }
    }
}
