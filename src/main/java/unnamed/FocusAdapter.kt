/*
 * Fills rows of a followable list: avatar, name, article and follower counts, and a follow button.
 * The button's text and selected state reflect item.isFocus. Only the button is wired to listener,
 * which receives the row's view, item and position with 1 as the last argument.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cylerio.api.bean.account.FocusBean
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.CircleImageView
import com.cylerio.zxsq.widget.textview.SpanTextView

class FocusAdapter(context: Context, list: List<FocusBean>) : HolderListAdapter<FocusBean>(context, list) {
    var listener: ItemClickListener<FocusBean>? = null

    override fun bindItemView(position: Int, convertView: View, holder: ListViewHolder?, parent: ViewGroup?): View {
        val item = getItem(position)

        GlideUtils.loadImage(convertView.findViewById<CircleImageView>(R.id.iv_head), convertView.context,
                item.img, ImageLoadOptions.photoOptions)
        convertView.findViewById<TextView>(R.id.tv_title).text = CommonUtils.emptyIfNull(item.name)
        // Shows "0" articles when atricleNum is empty.
        convertView.findViewById<SpanTextView>(R.id.tv_content).setSpanText("${CommonUtils.firstNonEmpty(item.atricleNum, "0")}篇文章 %|% ${item.collectNum}人关注")
        // Selected means the item is not yet followed.
        convertView.findViewById<TextView>(R.id.btn_focus).isSelected = !item.isFocus
        convertView.findViewById<TextView>(R.id.btn_focus).text = if (item.isFocus) "已关注" else "+ 关注"
        convertView.findViewById<TextView>(R.id.btn_focus).setOnClickListener {
            listener?.onItemClick(convertView, item, position, 1)
        }

        return convertView
    }

    override fun getItemLayout(position: Int): Int {
        return R.layout.item_focus
    }
}
