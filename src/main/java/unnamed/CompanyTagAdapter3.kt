/*
 * Shows company detail tags, starting from an empty list until setTags supplies one and triggers a
 * redraw. getView inflates a new row on every call and sets its text, background, size, drawables,
 * padding and colour itself.
 */
package unnamed

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.cylerio.api.bean.company.CompanyListResult
import com.cylerio.hz.R

/**
 * 业主端看家公司详情标签
 */
class CompanyTagAdapter3 : BaseAdapter() {
    override fun getCount(): Int {
        return tags.size
    }

    override fun getItem(position: Int): Any {
        return tags[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * setTags stores the caller's list reference rather than a copy, so later changes to that list
     * appear on the next redraw.
     */
    private var tags: List<CompanyListResult.CompanyTag> = ArrayList()

    private val textColor = Color.parseColor("#333333")


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val contentView = LayoutInflater.from(parent.context).inflate(R.layout.company_tag_item, parent, false)
        val tagTV =  contentView.findViewById<TextView>(R.id.tag_tv) as TextView
        tagTV.text = tags[position].name
        // Every style property is set here: the rounded background, 10sp text, no compound
        // drawables, zero drawable padding and #333333 text.
        tagTV.setBackgroundResource(R.drawable.shape_round_fecb0f_4_normal)
        tagTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        tagTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        tagTV.compoundDrawablePadding = DisplayUtils.dipToPx(tagTV.context, 0f)
        tagTV.setTextColor(textColor)
        return contentView
    }

    fun setTags(datas: List<CompanyListResult.CompanyTag>) {
        this.tags = datas
        this.notifyDataSetChanged()
    }
}
