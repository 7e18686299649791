/*
 * Shows company features as title-and-content rows through HolderListAdapter. Every row uses
 * item_company_info_features and is filled from getItem.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cylerio.api.bean.company.CompanyInfo
import com.cylerio.hz.R

class CompanyFeatureAdapter(context: Context, mList: List<CompanyInfo.CompanyFeature>)
    : HolderListAdapter<CompanyInfo.CompanyFeature>(context, mList) {

    private val mContext = context
    /**
     * Declared without an initializer, so the init block below must assign it.
     */
    private val features: List<CompanyInfo.CompanyFeature>

    override fun getItemLayout(position: Int): Int {
        return R.layout.item_company_info_features
    }

    override fun bindItemView(position: Int, convertView: View, holder: ListViewHolder, parent: ViewGroup): View {
        val titleTV: TextView = holder.getView(R.id.title_tv)
        val contentTV: TextView = holder.getView(R.id.content_tv)
        val f = getItem(position)
        titleTV.text = f.name
        contentTV.text = f.info
        return convertView
    }

    /**
     * Runs after the property initializers above and assigns the constructor list to features.
     * Rows still read their data through getItem.
     */
    init {
        this.features = mList
    }
}
