/*
 * Adapts a fixed list of recommendation beans to a list view, with each row's id equal to its
 * position.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.cylerio.api.bean.owner.OwnerCircleRecommendBean

/**
 * 业主圈首页精选：一项一张专题卡片，由 OwnerCircleSpecialHolder 绑定
 */
class ArticleListAdapter(private val context: Context, private val items: List<OwnerCircleRecommendBean>) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row keeps its view and its tagged holder. A new row gets a holder whose
        // createView must not return null, or the !! throws.
        val holder = convertView?.tag as? OwnerCircleSpecialHolder ?: OwnerCircleSpecialHolder()
        val view = convertView ?: holder.createView(context)!!
        view.tag = holder
        holder.updateView(context, position, items[position])
        return view
    }
}
