/*
 * Lists company certificates through HolderListAdapter, with every row using
 * item_company_info_certificate. bindItemView reads the item from getItem and fills the name and
 * image views taken from the row holder.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.api.bean.company.CompanyInfo
import com.cylerio.hz.R

/**
 * 说明：公司资质
 */

class CompanyCertificateAdapter(con: Context, mList: List<CompanyInfo.CompanyImg>) : HolderListAdapter<CompanyInfo.CompanyImg>(con, mList) {
    /**
     * Keeps the constructor list, though bindItemView reads rows through getItem.
     */
    private val certificates = mList


    override fun getItemLayout(position: Int): Int {
        return R.layout.item_company_info_certificate
    }

    override fun bindItemView(position: Int, convertView: View, holder: ListViewHolder, parent: ViewGroup): View {
        val name: TextView = holder.getView(R.id.name_tv)
        val headImg: ImageView = holder.getView(R.id.head_img)
        val c = getItem(position)
        name.text = c.name
        // No image options are passed, unlike the placeholder and corner options used in
        // CommentWaitViewHolder.
        GlideUtils.loadImage(headImg,context,c.url,null)
        return convertView
    }
}
