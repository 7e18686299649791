/*
 * Lists active measure orders and checks a measure activity for a shop and order through the user
 * API, implementing the two MeasureActiveView request methods. Results go to a nullable callback
 * view. List-load problems go to the page dialog, and check problems go to showCheckError. Setting
 * view to null makes every later response do nothing.
 */
package unnamed

import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.grouppurchase.MeasureActiveCheckResult
import com.cylerio.api.bean.grouppurchase.MeasureActiveOrder

class MeasureActivePresenter(var view: MeasureActiveView.MeasureActiveCallback?) : MeasureActiveView {

    override fun loadActiveOrders() {
        ApiManager.getInstance().userApi.measureActiveOrders
                .subscribe(object : ResponseCallback<BaseListResponse<MeasureActiveOrder>>() {
                    override fun onSuccess(response: BaseListResponse<MeasureActiveOrder>?) {
                        if (response?.data != null) {
                            // The list inside the data may itself be null. It is replaced with an
                            // empty list so the view never gets null, and an empty result means no
                            // orders rather than an error.
                            val list = response.data.list
                            view?.showActiveOrders(list ?: emptyList())
                        } else {
                            view?.setDialogMessageForPage("数据异常")
                        }
                    }

                    override fun onError(e: Throwable?) {
                        view?.setDialogMessageForPage(e?.message ?: "")
                    }

                    override fun onFailure(code: Int, response: BaseListResponse<MeasureActiveOrder>?) {
                        view?.setDialogMessageForPage(response?.msg ?: "")
                    }
                })
    }

    override fun checkMeasureActive(shopId: String, orderId: String) {
        ApiManager.getInstance().userApi.checkMeasureActive(shopId, orderId)
                .subscribe(object : ResponseCallback<BaseResponse<MeasureActiveCheckResult>>() {
                    override fun onSuccess(response: BaseResponse<MeasureActiveCheckResult>?) {
                        if (response?.data != null) {
                            view?.showCheckResult(response.data)
                        } else {
                            view?.showCheckError("数据异常")
                        }
                    }

                    override fun onError(e: Throwable?) {
                        view?.showCheckError(e?.message ?: "")
                    }

                    override fun onFailure(code: Int, response: BaseResponse<MeasureActiveCheckResult>?) {
                        // Failures use the response msg field, or an empty string when there is
                        // none.
                        view?.showCheckError(response?.msg ?: "")
                    }
                })
    }
}
