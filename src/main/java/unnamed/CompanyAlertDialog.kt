/*
 * Shows an alert's title and entries in a bottom-pop dialog whose size comes from the screen
 * width; tapping the close area dismisses it.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.cylerio.api.bean.company.NewAlertTxt
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.MyListView

class CompanyAlertDialog(context: Context, private val alert : NewAlertTxt?) : Dialog(context,
    R.style.DialogBottomPop
) {
    init {
        setContentView(R.layout.company_order_sign_dialog)
        val wmlp = window!!.attributes
        val window = window
        val decorView = window!!.decorView
        // Both sides scale from the screen width, so the shape stays fixed: a 750 px wide screen
        // gives 590 x 850.
        wmlp.width = (context.resources.displayMetrics.widthPixels * 59f / 75f).toInt()
        wmlp.height = (context.resources.displayMetrics.widthPixels * 85f / 75f).toInt()
        window.attributes = wmlp
        // A null alert or null list becomes an empty list, so the adapter never gets null.
        findViewById<MyListView>(R.id.lv_listview).adapter = SignDialogAdapter(context, alert?.list ?: ArrayList())
        findViewById<TextView>(R.id.tv_title).text = CommonUtils.emptyIfNull(alert?.title)
        findViewById<FrameLayout>(R.id.fl_close).setOnClickListener {
            dismiss()
        }
    }
}
