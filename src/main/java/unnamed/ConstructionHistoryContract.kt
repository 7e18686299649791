/*
 * Screen callbacks for construction history: a mutable list of entries, or error text shown as a
 * page dialog.
 */
package unnamed

import com.cylerio.api.bean.company.ConstructionHistoryBean

interface ConstructionHistoryContract {
    interface View2 {
        fun showHistory(history: MutableList<ConstructionHistoryBean>)
        fun setDialogMessageForPage(errorMsg: String)
    }
}
