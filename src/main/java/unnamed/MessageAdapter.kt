/*
 * Shows MessageBroadcast items as notice rows inflated from item_message_notice. setItems replaces
 * the list, addItems appends to it, and both redraw everything. Each bind tags the row with its
 * position, so the click listener from onCreateViewHolder can pass that position to clickListener.
 */
package unnamed

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.cylerio.api.bean.account.MessageBroadcast
import com.cylerio.hz.R

class MessageAdapter : RecyclerView.Adapter<MessageAdapter.NoticeHolder>() {


    val items = mutableListOf<MessageBroadcast>()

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

    override fun onBindViewHolder(holder: NoticeHolder, position: Int) {
        holder.bindHolder(items[position])
        // the click listener reads the position back from the tag
        holder.itemView?.tag = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_message_notice, parent, false)
        // The tag is read as an Int, so a click must come after this view has been bound.
        itemView.setOnClickListener { clickListener(itemView.tag as Int) }
        return NoticeHolder(itemView)
    }

    inner class NoticeHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)

        fun bindHolder(bean: MessageBroadcast) {
            // The last row gets a 15 dp bottom margin and all other rows are reset to 0, since
            // recycled views keep their old params. The cast requires contentLayout to have a
            // LinearLayout parent.
            if (adapterPosition == (items.size - 1)) {
                val params = itemView.findViewById<ConstraintLayout>(R.id.contentLayout).layoutParams as LinearLayout.LayoutParams
                params.bottomMargin = DisplayUtils.dipToPx(itemView.context, 15f)
                itemView.findViewById<ConstraintLayout>(R.id.contentLayout).layoutParams = params
            } else {
                val params = itemView.findViewById<ConstraintLayout>(R.id.contentLayout).layoutParams as LinearLayout.LayoutParams
                params.bottomMargin = DisplayUtils.dipToPx(itemView.context, 0f)
                itemView.findViewById<ConstraintLayout>(R.id.contentLayout).layoutParams = params
            }

            itemView.findViewById<TextView>(R.id.addTimeView).text = DateUtil.formatTimestamp(bean.add_time, "MM月dd日 HH:mm")
            // The title line shows data_type_name, while the title itself goes into the content
            // line below.
            itemView.findViewById<TextView>(R.id.noticeTitle).text = bean.data_type_name
            itemView.findViewById<TextView>(R.id.noticeDate).text = DateUtil.formatTimestamp(bean.add_time, "MM月dd日")
            // Falls back to content when title is null or blank; for example, a title of "" shows
            // content instead.
            itemView.findViewById<TextView>(R.id.msgContent).text = if (bean.title.isNullOrBlank()) bean.content else bean.title

        }

    }


}
