/*
 * Adapts a list of company tag beans for an AdapterView, producing one TextView per tag. The
 * constructor flag chooses between a white and a green tag layout. setTags keeps a reference to
 * the caller's list and triggers a redraw. replaceTags first empties the list held at that moment,
 * then calls setTags.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cylerio.api.bean.company.CompanyDetailResult
import com.cylerio.hz.R

class CompanyTagAdapter @JvmOverloads constructor(private val useWhiteStyle: Int = 0) : BaseAdapter() {

    private var tags: MutableList<CompanyDetailResult.TagsBean>?

    init {
        tags = ArrayList()
    }

    override fun getCount(): Int {

        return tags?.let { it.size } ?: 0
    }

    override fun getItem(position: Int): Any {
        return tags!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        // No convertView reuse: a new view is inflated on every call. Any nonzero useWhiteStyle
        // selects the white layout, so 1 and -1 both give white.
        val convertView = inflater.inflate(if (useWhiteStyle!= 0) R.layout.tv_company_white_tag else R.layout.tv_company_green_tag, parent,
                false)
        val tv_tag = convertView as TextView
        tv_tag.text = tags?.get(position)?.name ?: ""
        return tv_tag
    }

    /**
     * 设置集合
     */
    fun setTags(datas: MutableList<CompanyDetailResult.TagsBean>) {
        tags = datas
        notifyDataSetChanged()
    }

    /**
     * 删除原有项，设置新的集合
     */
    fun replaceTags(datas: MutableList<CompanyDetailResult.TagsBean>) {
        // Clears the previously held list object itself, which is the caller's own list when it
        // arrived through setTags.
        tags?.clear()
        setTags(datas)
    }
}
