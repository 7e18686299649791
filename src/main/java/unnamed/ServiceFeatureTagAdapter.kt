/*
 * Renders service feature tags as small TextViews whose look depends on each feature's style_type.
 * setFeatures adopts the caller's list and redraws. replaceFeatures first clears the list held at
 * that moment, unless it is the same object as the new one. A fresh view is inflated on every
 * getView call. Each style branch sets the background, left icon, icon padding and text color, and
 * every row ends at 10sp text.
 */
package unnamed

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cylerio.api.bean.company.ServiceFeature
import com.cylerio.hz.R
import unnamed.CommonUtils.emptyIfNull

class ServiceFeatureTagAdapter : BaseAdapter() {

    private var items: MutableList<ServiceFeature>?

    init {
        items = ArrayList()
    }

    private val greenColor = Color.parseColor("#36c136")
    private val redColor = Color.parseColor("#ff4444")
    private val lightRedColor = Color.parseColor("#fe4e4e")

    override fun getCount(): Int {

        return items?.let { it.size } ?: 0
    }

    override fun getItem(position: Int): Any {
        return items!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(R.layout.company_tag_item, parent, false)
        // The cast throws at runtime if feature_tv in company_tag_item is not a TextView.
        val feature_tv = rootView.findViewById(R.id.feature_tv) as TextView

        items?.let {
            val item = it[position]
            // A null entry gets no text and no styling; only the text size below is applied to it.
            if (item != null) {
                feature_tv.text = emptyIfNull(item.name)
                // Style 1 uses the round_fecb0f background with no icon and color_333335 text.
                // Style 2 adds the hot-tag icon on the left, 4dp from white text. Style 4 uses the
                // stroked background with redColor text. Any other value, such as 0 or 3, falls to
                // the green default.
                when (item.style_type) {
                    1 -> {
                        feature_tv.setBackgroundResource(R.drawable.round_fecb0f_2dp)
                        feature_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        // dipToPx of 0 gives zero padding. This keeps the spacing between icon and
                        // text uniform with the branches that have no icon.
                        feature_tv.compoundDrawablePadding = DisplayUtils.dipToPx(feature_tv.context, 0f)
                        feature_tv.setTextColor(feature_tv.resources.getColor(R.color.color_333335))
                    }
                    2 -> {
                        feature_tv.setBackgroundResource(R.drawable.shape_round_2dp_ff4343_to_ff861a)
                        feature_tv.setCompoundDrawablesWithIntrinsicBounds(feature_tv.resources.getDrawable(R.drawable.ic_company_hot_tag), null, null, null)
                        feature_tv.compoundDrawablePadding = DisplayUtils.dipToPx(feature_tv.context, 4f)
                        feature_tv.setTextColor(feature_tv.resources.getColor(R.color.white))
                    }
                    4 -> {
                        feature_tv.setBackgroundResource(R.drawable.shape_ff4444_round_2dp_stroke_1dp)
                        feature_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        feature_tv.compoundDrawablePadding = DisplayUtils.dipToPx(feature_tv.context, 0f)
                        feature_tv.setTextColor(redColor)
                    }
                    else -> {
                        feature_tv.setBackgroundResource(R.drawable.shape_nearby_score)
                        feature_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        feature_tv.compoundDrawablePadding = DisplayUtils.dipToPx(feature_tv.context, 0f)
                        feature_tv.setTextColor(greenColor)
                    }
                }
            }
        }
        // Applied after the style branches to every row. This fixes the size at 10sp whatever the
        // layout declares.
        feature_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10f)
        return rootView
    }

    /**
     * 设置集合
     */
    fun setFeatures(datas: MutableList<ServiceFeature>) {
        // Keeps the caller's list by reference, so the adapter and the caller share one list
        // object.
        items = datas
        notifyDataSetChanged()
    }

    /**
     * 删除原有项，设置新的集合
     */
    fun replaceFeatures(datas: MutableList<ServiceFeature>) {
        // Unless it is the new list, this clears the old list object itself, which is also the
        // caller's list if it came from setFeatures.
        if (items !== datas) items?.clear()
        setFeatures(datas)
    }
}
