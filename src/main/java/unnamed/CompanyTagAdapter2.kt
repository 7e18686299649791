/*
 * Shows a list of ServiceFeature items as small tag labels, styling each by its style_type. update
 * swaps in a new list and calls notifyDataSetChanged, and getCount, getItem and getView all read
 * that same list by position.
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

class CompanyTagAdapter2 : BaseAdapter() {

    /**
     * Starts empty, so getCount is 0 until update is called; update keeps the caller's list
     * itself, so later changes the caller makes to it reach this adapter directly and need another
     * notifyDataSetChanged to redraw.
     */
    private var features: MutableList<ServiceFeature> = arrayListOf()

    private val greenColor = Color.parseColor("#36c136")
    private val redColor = Color.parseColor("#fe4e4e")

    override fun getCount() = features.size

    override fun getItem(position: Int): Any = features[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new view is inflated on every call and convertView is ignored, so no styling carries
        // over between positions.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.company_tag_item, parent, false)
        val textView = view.findViewById<View>(R.id.tagText) as TextView
        val data = features[position]

        textView.text = CommonUtils.emptyIfNull(data.name)

        // Style 1 is a plain tag with dark text, style 2 adds a hot icon with 4dp padding and
        // white text, and any other value gets green text; each branch sets background, icon,
        // padding and color together.
        when (data.style_type) {
            1 -> {
                textView.setBackgroundResource(R.drawable.round_fecb0f_2dp)
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                textView.compoundDrawablePadding = DisplayUtils.dipToPx(textView.context, 0f)
                textView.setTextColor(textView.resources.getColor(R.color.color_333335))
            }
            2 -> {
                textView.setBackgroundResource(R.drawable.shape_round_2dp_ff4343_to_ff861a)
                textView.setCompoundDrawablesWithIntrinsicBounds(textView.resources.getDrawable(R.drawable.ic_company_hot_tag), null, null, null)
                textView.compoundDrawablePadding = DisplayUtils.dipToPx(textView.context, 4f)
                textView.setTextColor(textView.resources.getColor(R.color.white))
            }
            else -> {
                textView.setBackgroundResource(R.drawable.shape_nearby_score)
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                textView.compoundDrawablePadding = DisplayUtils.dipToPx(textView.context, 0f)
                textView.setTextColor(greenColor)
            }
        }

        // Text size is set to 10sp after styling, for every style.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)

        return view
    }

    fun update(datas: MutableList<ServiceFeature>) {
        this.features = datas
        notifyDataSetChanged()
    }

}
