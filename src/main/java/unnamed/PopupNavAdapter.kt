/*
 * A BaseAdapter that shows one centred TextView per owner-circle section, using its custom_title.
 * selectedPosition marks the one entry drawn in the highlight colour, and -1 means none is
 * highlighted. setData and both selection setters redraw through notifyDataSetChanged. setData
 * keeps the old index, so after new data it may point at a different entry.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cylerio.api.bean.owner.OwnerCircleNav
import com.cylerio.hz.R

/**
 * 业主圈导航弹窗：一格一个栏目名，选中的栏目标红
 */
class PopupNavAdapter(private val context: Context?) : BaseAdapter() {

    private var navList: List<OwnerCircleNav> = ArrayList()
    private var selectedPosition = -1

    fun setData(list: List<OwnerCircleNav>) {
        navList = list
        notifyDataSetChanged()
    }

    /**
     * Selects the entry with this title; none when no entry has it.
     */
    fun setSelectedTitle(title: String) {
        // When several entries share a title, the first one is selected.
        setSelectedPosition(navList.indexOfFirst { it.custom_title == title })
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getCount(): Int = navList.size

    override fun getItem(position: Int): OwnerCircleNav = navList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled TextView keeps the gravity and padding set when it was created. Only the text
        // and colour are set on every bind.
        val text = convertView as? TextView ?: TextView(parent.context).apply {
            gravity = Gravity.CENTER
            val pad = DisplayUtils.dipToPx(parent.context, 10f)
            setPadding(0, pad, 0, pad)
        }
        text.text = navList[position].custom_title
        text.setTextColor(parent.resources.getColor(if (position == selectedPosition) R.color.color_ff4646 else R.color.color_333333))
        return text
    }
}
