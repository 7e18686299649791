/*
 * Pairs the callbacks a screen implements for active orders and check results with the two request
 * methods a presenter implements to fetch them.
 */
package unnamed

import com.cylerio.api.bean.grouppurchase.MeasureActiveCheckResult
import com.cylerio.api.bean.grouppurchase.MeasureActiveOrder

interface MeasureActiveView {

    interface MeasureActiveCallback {

        fun showActiveOrders(list: List<MeasureActiveOrder>)

        fun setDialogMessageForPage(msg: String)

        fun showCheckResult(result: MeasureActiveCheckResult)

        fun showCheckError(msg: String)
    }

    fun loadActiveOrders()

    fun checkMeasureActive(shopId: String, orderId: String)
}
