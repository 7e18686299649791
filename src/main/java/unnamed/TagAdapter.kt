/*
 * Shows home page article tags as bordered text rows from a fixed list. Each tag's type_tag picks
 * one of three colours, used for both its 1px border and its text, and the text is 10sp. getItem
 * and getView read through getTag, which indexes the list directly.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.cylerio.api.bean.owner.ArticleTag
import com.cylerio.hz.R

/**
 * 说明：业主端首页看家课堂标签适配器
 */

class TagAdapter(val tags: List<ArticleTag>) : BaseAdapter() {
    override fun getCount(): Int {
        return tags.size
    }

    override fun getItem(position: Int): Any {
        return getTag(position)
    }

    override fun getItemId(position: Int): Long {
        // Ids are the position times ten, so position 2 gives id 20.
        return position * 10L
    }

    /*
    标签的边框和文字颜色
     */
    private val colors = arrayOf(
            "#00c7a0",
            "#ff6670",
            "#ffa100"
    )

    /**
     * Fixed at true, so getView always sets 10sp text.
     */
    private val smallText = true

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call, and a null parent throws at the !!.
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_article_tag, parent, false) as TextView
        val tag = getTag(position)
        run {
            // type_tag is a 1-based colour number, with 1 passed to the parser as the fallback.
            // "2" gives index 1, which is #ff6670. Values above 3 wrap back to index 0, and 0 or
            // below is clamped to index 0.
            var index = NumberParser.parseInt(tag.type_tag, 1) - 1
            if (index >= colors.size) index = 0
            val color = Color.parseColor(colors[if (index < 0) 0 else index])
            val bd = GradientDrawable()
            bd.setStroke(1, color)
            // The corner radius is 1dp converted to pixels, so a density of 3.0 gives 3px. The
            // stroke width stays at 1 raw pixel.
            bd.cornerRadius = 1f * parent.context.resources.displayMetrics.density
            view.setBackgroundDrawable(bd)
            view.setTextColor(color)
            view.text = tag.name
            if (smallText) {
                view.textSize = 10f
            } else {
                view.textSize = 12f
            }
        }
        return view
    }

    fun getTag(position: Int): ArticleTag {
        return tags[position]
    }
}
