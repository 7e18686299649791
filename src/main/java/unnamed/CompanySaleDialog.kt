/*
 * Shows a bottom sheet of a company's discount offers, one row per bean, using the same layout as
 * the coupon dialog. The submit button reports an event, starts a company order through
 * OrderPhonePopManager with the constructor's source and companyId, and then closes the sheet.
 * showDiscounts rebuilds all rows on each call and sets the button text.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.cylerio.api.bean.company.CompanyDetailResult
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import kotlinx.android.synthetic.main.company_sale_item.view.*
import kotlinx.android.synthetic.main.dialog_tips_discounts.*
import unnamed.CommonUtils.emptyIfNull
import unnamed.CommonUtils.firstNonEmpty

class CompanySaleDialog(context: Activity, companyId: String, source: String) :
    Dialog(context, R.style.ActionSheetDialogStyle) {
    init {
        setContentView(R.layout.dialog_tips_discounts)
        window.attributes.width = context.resources.displayMetrics.widthPixels
        window.attributes.height = window.attributes.width * 17 / 15
        window.attributes.gravity = Gravity.BOTTOM
        tv_submit.setOnClickListener {
            EventReporter.getInstance().reportEvent(CompanyDetailActivity::class.java.simpleName, "dialogSubmit")
            OrderPhonePopManager.startCompanyOrderWithId(context, source, companyId)
            dismiss();
        }
        iv_close.setOnClickListener {
            dismiss()
        }
    }

    fun showDiscounts(title: String, list: List<CompanyDetailResult.DiscountDataBean>, s: String?) {
        ll_dialog.removeAllViews()
        tv_title.text = title
        for (i in 0 until list.size) {
            // Each row is restyled from the item layout: section title hidden, compound drawables
            // removed, multi-line text and top gravity.
            val item = layoutInflater.inflate(R.layout.company_sale_item, ll_dialog, false) as LinearLayout
            val bean = list.get(i)
            item.tv_sale_title.visibility = View.GONE
            item.tv_lable.text = bean.title
            // 15 dp converted to pixels and used as top and bottom row padding; at density 3 this
            // is 45 px.
            val lr = (15 * item.context.resources.displayMetrics.density).toInt()
            // The text comes from firstNonEmpty over bean.content and info, with a null info
            // replaced by an empty string.
            item.tv_company_scal_content.text = firstNonEmpty(bean.content, emptyIfNull(bean.info))
            item.tv_company_scal_content.isSingleLine = false
            item.tv_company_scal_content.setLineSpacing(4 * item.context.resources.displayMetrics.density, 1f)
            item.tv_company_scal_content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            item.setPadding(0, lr, 0, lr)
            item.setGravity(Gravity.TOP)
            ll_dialog.addView(item)
        }
        // A null s falls back to the literal label.
        tv_submit.text = firstNonEmpty(s, "确定")
    }
}
