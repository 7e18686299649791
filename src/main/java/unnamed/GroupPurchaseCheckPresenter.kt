/*
 * Loads group-purchase info and runs measure and sign checks for an order through the user API,
 * sending each result or error to a nullable callback view. Each request has its own error
 * channel: info problems go to the page dialog, measure problems to showMeasureError and sign
 * problems to showSignError. Every callback uses a safe call on view, so setting view to null
 * makes later responses do nothing.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.grouppurchase.GroupPurchaseInfo
import com.cylerio.api.bean.grouppurchase.MeasureCheckResult
import com.cylerio.api.bean.grouppurchase.SignCheckResult

class GroupPurchaseCheckPresenter(var view: GroupPurchaseView.GroupPurchaseCallback?) : GroupPurchaseView {

    fun loadGroupPurchaseInfo() {
        ApiManager.getInstance().userApi.groupPurchaseInfo
                .subscribe(object : ResponseCallback<BaseResponse<GroupPurchaseInfo>>() {
                    override fun onSuccess(response: BaseResponse<GroupPurchaseInfo>?) {
                        // A success without data is shown as a fixed error text rather than
                        // passing null to the view.
                        if (response?.data != null) {
                            view?.showGroupInfo(response.data)
                        } else {
                            view?.setDialogMessageForPage("数据异常")
                        }
                    }

                    override fun onError(e: Throwable?) {
                        view?.setDialogMessageForPage(e?.message ?: "")
                    }

                    override fun onFailure(code: Int, response: BaseResponse<GroupPurchaseInfo>?) {
                        // Failures read the response's msg field, not notice, and fall back to an
                        // empty string.
                        view?.setDialogMessageForPage(response?.msg ?: "")
                    }
                })
    }

    /**
     * ids and orderId are passed to the API unchanged; no format is checked here.
     */
    fun checkMeasure(ids: String, orderId: String) {
        ApiManager.getInstance().userApi.checkMeasure(ids, orderId)
                .subscribe(object : ResponseCallback<BaseResponse<MeasureCheckResult>>() {
                    override fun onSuccess(response: BaseResponse<MeasureCheckResult>?) {
                        if (response?.data != null) {
                            view?.showMeasureResult(response.data)
                        } else {
                            view?.showMeasureError("数据异常")
                        }
                    }

                    override fun onError(e: Throwable?) {
                        view?.showMeasureError(e?.message ?: "")
                    }

                    override fun onFailure(code: Int, response: BaseResponse<MeasureCheckResult>?) {
                        view?.showMeasureError(response?.msg ?: "")
                    }
                })
    }

    fun checkSign(orderId: String) {
        ApiManager.getInstance().userApi.checkSign(orderId)
                .subscribe(object : ResponseCallback<BaseResponse<SignCheckResult>>() {
                    override fun onSuccess(response: BaseResponse<SignCheckResult>?) {
                        if (response?.data != null) {
                            // The orderId captured from this call is handed back with the result,
                            // so the view can tell which order the check belongs to.
                            view?.showSignResult(orderId, response.data)
                        } else {
                            view?.showSignError("数据异常")
                        }
                    }

                    override fun onError(e: Throwable?) {
                        view?.showSignError(e?.message ?: "")
                    }

                    override fun onFailure(code: Int, response: BaseResponse<SignCheckResult>?) {
                        view?.showSignError(response?.msg ?: "")
                    }
                })
    }
}
