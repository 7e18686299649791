/*
 * Binds one sort tab's tags into grid cells, showing each name as selected and bold when its
 * select flag is set. Tapping a cell makes it the only selected tag and rebinds the grid. The tap
 * then passes the tag, its position, the constructor's selectedPosition and the tab bean to
 * listener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cylerio.api.bean.common.home.DecorateStrategyTabBean
import com.cylerio.hz.R

open class SortGridAdapter(context: Context?,
                           list: List<DecorateStrategyTabBean.TagBean>,
                           val bean: DecorateStrategyTabBean,
                           private val selectedPosition: Int = 0)
    : BaseListAdapter<DecorateStrategyTabBean.TagBean>(context, list) {

    var listener: SortItemClickListener? = null
    override fun bindItemView(position: Int, v: View?, holder: BaseViewHolder?, parent: ViewGroup?): View? {
        // Without a view, nothing is bound and null is returned.
        if (v == null) {
            return null
        }
        getItem(position)?.run {
            val textView = v.findViewById<TextView>(R.id.tv_content)
            textView.text = name
            v.findViewById<TextView>(R.id.tv_content)?.isSelected = select
            v.findViewById<TextView>(R.id.tv_content)?.paint?.isFakeBoldText = select
        }

        // A fresh click listener is set on every bind and captures this cell's position.
        v.findViewById<TextView>(R.id.tv_content)?.setOnClickListener {
            selectItem(position)
            listener?.run {
                onItemClick(position, getItem(position), selectedPosition, bean)
            }
        }

        return v
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItemLayout(viewType: Int): Int {
        return R.layout.bible_sort_tag_item
    }

    /**
     * Example: with three tags and position 1, tag 1 becomes selected and tags 0 and 2 are
     * cleared; a position outside the list clears all of them and returns null.
     */
    fun selectItem(position: Int): DecorateStrategyTabBean.TagBean? {
        var selectItem: DecorateStrategyTabBean.TagBean? = null
        items.forEachIndexed { index, tagBean ->
            if (index == position) {
                selectItem = tagBean
                selectItem!!.select = true
            } else {
                tagBean.select = false
            }
        }
        notifyDataSetChanged()
        return selectItem
    }
}
