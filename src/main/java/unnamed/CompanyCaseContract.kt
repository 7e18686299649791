/*
 * Screen callbacks for a case detail: a non-null detail, or error text.
 */
package unnamed

import com.cylerio.api.bean.company.CompanyCaseDetail

interface CompanyCaseContract {
    interface View2 {
        fun showCaseDetail(detail: CompanyCaseDetail)
        fun showError(errorMsg: String)
    }
}
