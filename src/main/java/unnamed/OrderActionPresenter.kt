/*
 * Rejects or confirms an order's add-sheet and loads its sheet list for a status, reporting each
 * outcome to the AddSheetContract view. The three requests are independent. updateOrderStatus uses
 * getStatusText on every non-list outcome to turn the status code into the empty-state text.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.AddSheetGroupBean

class OrderActionPresenter(val view: AddSheetContract.View2) : AddSheetContract {
    /**
     * orderid is the only request argument. The outcome goes only to the view, and no state is
     * kept here.
     */
    fun rejectOrder(orderid: String) {
        ApiManager.getInstance().orderApi.rejectAddSheet(orderid).execute(object : ResponseCallback<BaseResponse<Any>>() {
            override fun onError(code: Int, response: BaseResponse<Any>?) {
                handleRejectError(code, response)
            }

            override fun onSuccess(response: BaseResponse<Any>?) {
                handleRejectSuccess(response)
            }

            override fun onFailure(e: Throwable?) {
                view?.showError(e?.message ?: "驳回失败")
            }

            private fun handleRejectError(code: Int, response: BaseResponse<Any>?) {
                view?.showError(CommonUtils.firstNonEmpty(response?.notice, "驳回失败"))
            }

            private fun handleRejectSuccess(response: BaseResponse<Any>?) {
                view?.showProgress()
            }
        })
    }

    fun confirmOrder(orderid: String) {
        ApiManager.getInstance().orderApi.confirmAddSheet(orderid).execute(object : ResponseCallback<BaseResponse<Any>>() {
            override fun onError(code: Int, response: BaseResponse<Any>?) {
                handleConfirmError(code, response)
            }

            override fun onSuccess(response: BaseResponse<Any>?) {
                handleConfirmSuccess(response)
            }

            override fun onFailure(e: Throwable?) {
                view?.showError(e?.message ?: "确认项目失败")
            }

            private fun handleConfirmError(code: Int, response: BaseResponse<Any>?) {
                view?.showError(CommonUtils.firstNonEmpty(response?.notice, "确认项目失败"))
            }

            private fun handleConfirmSuccess(response: BaseResponse<Any>?) {
                view?.hideProgress()
            }
        })
    }

    /**
     * refresh is not used by the request. It is only forwarded to showResult and showSheets.
     */
    fun updateOrderStatus(refresh: Boolean, orderid: String, status: String) {
        ApiManager.getInstance().orderApi.getAddSheetList(orderid, status).execute(object : ResponseCallback<BaseResponse<AddSheetGroupBean>>() {
            override fun onError(code: Int, response: BaseResponse<AddSheetGroupBean>?) {
                handleStatusError(code, response)
            }

            override fun onSuccess(response: BaseResponse<AddSheetGroupBean>?) {
                handleStatusSuccess(response)
            }

            override fun onFailure(e: Throwable?) {
                view?.showResult(refresh, true, getStatusText(status))
            }

            private fun handleStatusError(code: Int, response: BaseResponse<AddSheetGroupBean>?) {
                view?.showResult(refresh, false, getStatusText(status))
            }

            private fun handleStatusSuccess(response: BaseResponse<AddSheetGroupBean>?) {
                // Groups are passed on before the emptiness check, so the view gets them, possibly
                // null, even when the sheet list is empty.
                view?.showGroups(response?.data)
                // Null data, a null list and an empty list all end in the empty-state result
                // instead of showSheets.
                if (response?.data == null || response.data.list == null || response.data.list.isEmpty()) {
                    view?.showResult(refresh, false, getStatusText(status))
                    return
                }
                view?.showSheets(refresh, response.data?.list ?: ArrayList())
            }
        })
    }

    /**
     * Maps the status code to empty-state text: "1" gives no confirmed items, "2" gives no paid
     * items, and any other value, such as "0", gives no pending items.
     */
    fun getStatusText(status: String): String {
        return when (status) {
            "1" -> "无已确认项目"
            "2" -> "无已支付项目"
            else -> "无待确认项目"
        }
    }

}
