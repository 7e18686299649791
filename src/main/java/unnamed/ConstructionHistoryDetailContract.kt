/*
 * Callbacks for one construction history detail, which may arrive null, or error text shown as a
 * page dialog.
 */
package unnamed

import com.cylerio.api.bean.company.ConstructionHistoryDetailBean

interface ConstructionHistoryDetailContract {
    interface View2 {
        fun showDetail(detail: ConstructionHistoryDetailBean?)
        fun setDialogMessageForPage(errorMsg: String)
    }
}
