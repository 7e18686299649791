/*
 * Declares the calls a booking screen must handle. The implementer supplies orderId and shows
 * booking parameters, recommendation and booking results, dialog text, warnings and plain
 * messages.
 */
package unnamed

import com.cylerio.api.bean.company.CompanyBookingParams
import com.cylerio.api.bean.company.CompanyBookingRecommendResult
import com.cylerio.api.bean.company.CompanyBookingResult

interface CompanyBookingContract {

    val orderId: String

    fun showBookingParams(params: CompanyBookingParams)

    fun showRecommendResult(result: CompanyBookingRecommendResult)

    fun showBookingResult(result: CompanyBookingResult)

    fun setDialogMessageForPage(message: String)

    fun showWarning(message: String)

    fun showMessage(message: String)
}
