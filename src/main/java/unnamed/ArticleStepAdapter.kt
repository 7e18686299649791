/*
 * Backs a list widget with Lable items, one row per item showing its name, introduction, a count
 * and a read-state background. Callers replace the data through setList, which copies it and
 * refreshes the widget; getView then recycles rows through a ViewHolder kept in each view's tag.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.api.bean.owner.Lable
import com.cylerio.hz.R

class ArticleStepAdapter : BaseAdapter() {
    private val list = ArrayList<Lable>()
    override fun getItem(position: Int) = getItemAt(position)

    override fun getCount() = list.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: ViewHolder
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.item_article_step, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            // A recycled row carries the holder stored when it was first inflated, so this cast
            // holds as long as the views come from this adapter.
            holder = convertView?.tag as ViewHolder
        }
        val color = Color.parseColor("#999999")
        view!!.findViewById<ImageView>(R.id.stepArrowIcon).setColorFilter(color)
        holder.bind(getItemAt(position))
        return view
    }

    fun getItemAt(position: Int): Lable {
        return list[position]
    }

    /**
     * Returns the live backing list, so edits made through it do not refresh the widget until
     * setList or notifyDataSetChanged is called.
     */
    fun getList(): ArrayList<Lable> {
        return list
    }

    /**
     * Copies the items instead of keeping the caller's list, so later changes to value do not
     * reach the adapter.
     */
    fun setList(value: ArrayList<Lable>) {
        list.clear()
        list.addAll(value)
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    inner class ViewHolder(private val itemView: View) {
        fun bind(item: Lable) {
            itemView.findViewById<TextView>(R.id.stepTitleTv).text = item.name
            itemView.findViewById<TextView>(R.id.stepContentTv).text = item.introduce
            // is_read is compared as a string; only exactly "1" gets the highlighted background,
            // and anything else is set transparent so a recycled row loses an earlier highlight.
            if (item.is_read == "1") {
                itemView.setBackgroundResource(R.drawable.shape_article_step_bg)
            } else {
                itemView.setBackgroundResource(R.color.transparent)
            }
            itemView.findViewById<TextView>(R.id.tvStepIntroduceCount).text = "${item.process_label_num}篇"
        }
    }
}
