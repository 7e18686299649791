/*
 * Shows the article list's top tags as one text row per ArticleTag from a fixed list, displaying
 * each tag's name. getItem and getView both go through getTag, which indexes the list directly.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.cylerio.api.bean.owner.ArticleTag
import com.cylerio.hz.R

/**
 * 说明：业主端-看家课堂文章列表顶部的标签适配器
 */

class ArticleMainTagAdapter(val tags: List<ArticleTag>) : BaseAdapter() {


    override fun getCount(): Int {
        return tags.size
    }

    override fun getItem(position: Int): Any {
        return getTag(position)
    }

    override fun getItemId(position: Int): Long {
        // Ids are the position times ten, so position 3 gives id 30. They follow the position, not
        // the tag.
        return position * 10L
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call and convertView is not reused. The !! means a null
        // parent throws here.
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_article_main_tag, parent, false) as TextView
        val tag = getTag(position)
        view.text = tag.name
        return view
    }

    fun getTag(position: Int): ArticleTag {
        return tags[position]
    }


}
