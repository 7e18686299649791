/*
 * Binds each NewAlertTxtBean row of a list with the adapter_sign_dialog layout, putting the title
 * into a plain text view and the description through setSpanText.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cylerio.api.bean.company.NewAlertTxtBean
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.textview.SpanTextView

class SignDialogAdapter(context: Context, data: List<NewAlertTxtBean>) : HolderListAdapter<NewAlertTxtBean>(context, data) {
    /**
     * There is no branch or per-row state, so these two setters fully rewrite every recycled view.
     */
    override fun bindItemView(position: Int, convertView: View, holder: ListViewHolder, parent: ViewGroup): View {
        val item = getItem(position)
        (convertView.findViewById<View>(R.id.tv_name) as TextView).setText(item.title)
        (convertView.findViewById<View>(R.id.tv_content) as SpanTextView).setSpanText(item.desc)
        return convertView
    }

    override fun getItemLayout(viewType: Int): Int {
        return R.layout.adapter_sign_dialog
    }
}
