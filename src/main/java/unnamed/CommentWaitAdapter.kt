/*
 * Drives a RecyclerView of CommentWait rows, each with a phone button and a comment button.
 * setWaitList replaces the contents and refreshes the list. createHolder attaches the click
 * listeners once per holder. bindItem then stores the current position and item on both buttons as
 * tags, so a listener reads whichever row is bound when it is clicked. Each click reports an event
 * with the row index, then hands the item to onPhoneClick or onCommentClick.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.cylerio.api.bean.account.CommentWait
import com.cylerio.hz.R

class CommentWaitAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both callbacks default to doing nothing until the host assigns them.
     */
    var onPhoneClick: (CommentWait) -> Unit = {}

    var onCommentClick: (CommentWait) -> Unit = {}


    /**
     * Holds the adapter's own copy of the items, filled by setWaitList through clear plus addAll.
     */
    private val waitList = mutableListOf<CommentWait>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder always returns the CommentWaitViewHolder
        // built by createHolder.
        bindItem(holder as CommentWaitViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun setWaitList(value: List<CommentWait>) {
        waitList.clear()
        waitList.addAll(value)
        notifyDataSetChanged()
    }

    /**
     * Each button gets two tags. The plain tag holds the Int position used as the event index, and
     * the keyed tag holds the item passed to the callback. Both are reset on every bind, so a
     * recycled holder's listener never reports an earlier row.
     */
    fun bindItem(holder: CommentWaitViewHolder, position: Int) {
        holder.bind(waitList[position])
        with(holder.view.findViewById<TextView>(R.id.iv_phone)) {
            tag = position
            holder.view.findViewById<TextView>(R.id.iv_phone).setTag(com.like.view.R.string.app_name, waitList[position])
        }
        with(holder.view.findViewById<TextView>(R.id.tv_comment)) {
            tag = position
            holder.view.findViewById<TextView>(R.id.tv_comment).setTag(com.like.view.R.string.app_name, waitList[position])
        }
    }

    override fun getItemCount(): Int = waitList.size

    fun createHolder(parent: ViewGroup, viewType: Int): CommentWaitViewHolder {
        val contentView = LayoutInflater.from(parent.context).inflate(R.layout.item_account_comment_wait, parent, false)
        val holder = CommentWaitViewHolder(contentView)
        with(contentView.findViewById<TextView>(R.id.iv_phone)) {
            setOnClickListener { v ->
                val position = (v.tag as Int).toString()
                EventReporter.getInstance().reportEventWithMap("CommentWaitListActivity", "lookEvaluate", mapOf("index" to position))
                onPhoneClick(v.getTag(com.like.view.R.string.app_name) as CommentWait)
            }
        }
        with(contentView.findViewById<TextView>(R.id.tv_comment)) {
            setOnClickListener { v ->
                val position = (v.tag as Int).toString()
                val btnText = (v as TextView).text.toString()
                // The button text set by CommentWaitViewHolder decides the event name. "追加评价"
                // reports additionalEvaluate, and any other text reports evaluate.
                var isAdd = btnText != "追加评价"
                EventReporter.getInstance().reportEventWithMap("CommentWaitListActivity", if (isAdd) "evaluate" else "additionalEvaluate", mapOf("index" to position))
                onCommentClick(v.getTag(com.like.view.R.string.app_name) as CommentWait)
            }
        }
        return holder
    }
}
