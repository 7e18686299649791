/*
 * Shows MessageBroadcast items in a RecyclerView, with each row inflated from
 * item_message_broadcast and filled by BroadcastHolder.bindHolder. Callers replace the list with
 * setItems or append to it with addItems, and both redraw the whole list. Each bind stores the
 * row's position in the view tag. The one click listener set when the view is created reads that
 * tag and passes the position to clickListener.
 */
package unnamed

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dinuscxj.ellipsize.EllipsizeTextView
import com.cylerio.api.bean.account.MessageBroadcast
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout
import com.cylerio.hz.R

class BroadcastAdapter : RecyclerView.Adapter<BroadcastAdapter.BroadcastHolder>() {


    /**
     * Backing list shared by the adapter and its inner holder, which compares its own position
     * against the last index of this list.
     */
    val items = mutableListOf<MessageBroadcast>()
    /**
     * Receives the index in items of the tapped row; the default does nothing.
     */
    var clickListener: ((Int) -> Unit) = {}

    fun setItems(value: List<MessageBroadcast>) {
        items.clear()
        items.addAll(value)
        notifyDataSetChanged()
    }

    fun addItems(list: List<MessageBroadcast>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BroadcastHolder, position: Int) {
        holder.bindHolder(items[position])
        // the click listener reads the position back from the tag
        holder.itemView?.tag = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BroadcastHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_message_broadcast, parent, false)
        // The listener is set once for each created view. Casting the tag to Int relies on
        // onBindViewHolder having run for this view before any click arrives.
        itemView.setOnClickListener { clickListener(itemView.tag as Int) }
        return BroadcastHolder(itemView)
    }

    inner class BroadcastHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)

        fun bindHolder(bean: MessageBroadcast) {
            // Only the last row gets a 15 dp bottom margin. Every other row is reset to 0, because
            // a recycled view keeps the margin from its earlier bind. The cast requires
            // contentLayout to sit inside a LinearLayout.
            if (adapterPosition == (items.size - 1)) {
                val params = itemView.findViewById<ConstraintLayout>(R.id.contentLayout).layoutParams as LinearLayout.LayoutParams
                params.bottomMargin = DisplayUtils.dipToPx(itemView.context, 15f)
                itemView.findViewById<ConstraintLayout>(R.id.contentLayout).layoutParams = params
            } else {
                val params = itemView.findViewById<ConstraintLayout>(R.id.contentLayout).layoutParams as LinearLayout.LayoutParams
                params.bottomMargin = DisplayUtils.dipToPx(itemView.context, 0f)
                itemView.findViewById<ConstraintLayout>(R.id.contentLayout).layoutParams = params
            }
            itemView.findViewById<TextView>(R.id.addTimeView).text = (DateUtil.formatTimestamp(bean.add_time, "MM月dd日 HH:mm"))
            itemView.findViewById<TextView>(R.id.activeTitle).text = (bean.title)
            itemView.findViewById<TextView>(R.id.activeDate).text = (DateUtil.formatTimestamp(bean.add_time, "MM月dd日"))
            itemView.findViewById<TextView>(R.id.activeDate).visibility = (View.GONE)
            // The image view is hidden when img_url is null or blank, but the load below is still
            // issued.
            itemView.findViewById<ImageView>(R.id.activeImage).visibility =
                    if (bean.img_url.isNullOrBlank()) View.GONE else View.VISIBLE

            GlideUtils.loadImage(itemView.findViewById(R.id.activeImage), itemView.findViewById<ImageView>(R.id.activeImage), bean.img_url,
                    ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(630).setBorderWidth(300).build())

            itemView.findViewById<EllipsizeTextView>(R.id.msgContent).text = (bean.content)

            // A new TagAdapter is made on each bind, so tags from a recycled row never carry over.
            // An empty label list hides the tag layout.
            if (!bean.show_lable_list.isEmpty()) {
                itemView.findViewById<FlowTagLayout>(R.id.iv_company_article_tag).visibility = View.VISIBLE
                val tagAdapter = TagAdapter(bean.show_lable_list)
                itemView.findViewById<FlowTagLayout>(R.id.iv_company_article_tag).adapter = tagAdapter
                tagAdapter.notifyDataSetChanged()
            } else {
                itemView.findViewById<FlowTagLayout>(R.id.iv_company_article_tag).visibility = View.GONE
            }
        }
    }
}
