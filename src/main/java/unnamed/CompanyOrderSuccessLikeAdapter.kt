/*
 * Fills rows for a list of beans. Each row shows an image, a text, a user line, a type tag
 * coloured by dataType, and extra bottom space on the last row. bindItemView drives each row and
 * hands the user line to bindUser. bindUser switches between an avatar-plus-nickname form and a
 * name-only form when dataType is "2". getStatusColor and getStatusBackground use the same codes,
 * so a tag's text colour and background always match.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import com.cylerio.api.bean.company.CompanyOrderSuccessLikeBean
import com.cylerio.hz.R
import kotlinx.android.synthetic.main.company_order_success_like_item.view.*

class CompanyOrderSuccessLikeAdapter(context: Context , list: MutableList<CompanyOrderSuccessLikeBean>) : HolderListAdapter<CompanyOrderSuccessLikeBean>(context , list) {

    override fun bindItemView(position: Int, convertView: View, holder: ListViewHolder?, parent: ViewGroup): View {

        val item = getItem(position)

        GlideUtils.loadImage(convertView.iv_icon, convertView.context ,item.url,
                ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(180)
                        .setBorderWidth(150)
                        .build())
        convertView.tv_content.text = CommonUtils.emptyIfNull(item.text)
        bindUser(item, convertView, parent)
        convertView.tv_type.visibility = item.typeName.visibilityExcluding()
        convertView.tv_type.text = CommonUtils.emptyIfNull(item.typeName)
        convertView.tv_type.setTextColor(getStatusColor(parent.resources, item.dataType))
        convertView.tv_type.setBackgroundResource(getStatusBackground(item.dataType))


        // The last row gets 25dp of bottom margin, converted to pixels by screen density; at
        // density 2.0 that is 50 px. Other rows are set back to 0, so a recycled last row loses
        // the extra space.
        if (position == count - 1) {
            setBottomMargin(convertView, (25 * parent.resources.displayMetrics.density).toInt())
        } else {
            setBottomMargin(convertView, 0)
        }
        return convertView
    }

    // Every style the two branches set is set in both, so a recycled row switching between forms
    // ends up fully restyled.
    private fun bindUser(bean: CompanyOrderSuccessLikeBean, view: View, group: ViewGroup) {
        if (bean.dataType != "2") {
            view.iv_user_head.visibility = View.VISIBLE
            GlideUtils.loadImage(view.iv_user_head, context, bean.avatar, ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.ic_default_header)
                    .setCornerRadius(180)
                    .setBorderWidth(150)
                    .build())
            view.iv_user_head.visibility = bean.avatar.visibilityExcluding()
            view.tv_user_foreman_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F)
            view.tv_user_foreman_name.setTextColor(group.resources.getColor(R.color.color_333333))
            // The text reads nickName(%role%) only when siteRoleName is not blank. For example,
            // nickName "A" with role "B" gives "A(%B%)". A null nickName adds nothing.
            val buffer: StringBuffer = StringBuffer()
            buffer.append(CommonUtils.emptyIfNull(bean.nickName))
            bean.siteRoleName?.let {
                if (it.isNotBlank()) {
                    buffer.append("(%")
                    buffer.append(CommonUtils.emptyIfNull(bean.siteRoleName))
                    buffer.append("%)")
                }
            }
            view.tv_user_foreman_name.text = buffer.toString()
        } else {
            view.iv_user_head.visibility = View.GONE
            view.tv_user_foreman_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F)
            view.tv_user_foreman_name.setTextColor(group.resources.getColor(R.color.color_999999))
            view.tv_user_foreman_name.text = bean.name
        }

    }

    // Codes "12" and "13" pick their own colours; every other value, including unknown codes, gets
    // the default colour.
    private fun getStatusColor(resources: Resources, status: String): Int {
        return when (status) {
            "12" -> resources.getColor(R.color.color_fc7777)
            "13" -> resources.getColor(R.color.color_f0ba65)
            else -> resources.getColor(R.color.color_57cc3f)
        }
    }

    // The codes and the fallback here mirror getStatusColor, so a tag's background stays paired
    // with its text colour.
    private fun getStatusBackground(status: String): Int {
        return when (status) {
            "12" -> R.drawable.round_ffe8e8_2dp
            "13" -> R.drawable.round_fff4e0_2dp
            else -> R.drawable.round_ddf5dc_2dp
        }
    }

    override fun getItemLayout(position: Int): Int {
        return R.layout.company_order_success_like_item
    }

    // Nothing changes when the row's params are not MarginLayoutParams. Setting the params back
    // makes the view request a new layout, so the margin takes effect.
    private fun setBottomMargin(view: View, margin: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.bottomMargin = margin
        view.layoutParams = params
    }

}
