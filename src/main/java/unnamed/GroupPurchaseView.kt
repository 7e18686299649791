/*
 * Declares the callbacks a group-purchase screen implements to receive info, measure and sign
 * check results, each with its own error method, plus a page-dialog message.
 */
package unnamed

import com.cylerio.api.bean.grouppurchase.GroupPurchaseInfo
import com.cylerio.api.bean.grouppurchase.MeasureCheckResult
import com.cylerio.api.bean.grouppurchase.SignCheckResult

interface GroupPurchaseView {

    interface GroupPurchaseCallback {

        fun showGroupInfo(info: GroupPurchaseInfo)

        fun showMeasureResult(info: MeasureCheckResult)

        fun showSignResult(orderId: String, signCheckResult: SignCheckResult)

        fun showMeasureError(error: String)

        fun showSignError(error: String)

        fun setDialogMessageForPage(msg: String)
    }

}
