/*
 * Fetches the success details of an order and passes the data or the failure message to the view
 * without checking either for null.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.CompanyOrderSuccessBean
import com.cylerio.zxsq.ZxsqApplication

class OrderSuccessPresenter(val Iview: OrderSuccessContract) {
    fun loadOrderSuccessInfo(orderId: String) {
        // site_id comes from the application's site info and falls back to "0" when there is no
        // site info or its id is null. app_type and terminal are fixed values.
        ApiManager.getInstance().walletApi.getOrderSuccess(mapOf(
            "order_id" to orderId,
            "app_type" to "1",
            "terminal" to "2",
            "site_id" to (ZxsqApplication.getInstance().siteInfo?.getSite_id() ?: "0")
        )).execute(object : ResponseCallback<BaseResponse<CompanyOrderSuccessBean>>() {
            override fun onError(code: Int, response: BaseResponse<CompanyOrderSuccessBean>?) {
                handleOrderSuccessError(code, response)
            }

            override fun onSuccess(response: BaseResponse<CompanyOrderSuccessBean>?) {
                handleOrderSuccess(response)
            }

            override fun onFailure(e: Throwable?) {
                // The exception message may be null and is passed on as is.
                Iview.setDialogMessageForPage(e?.message)
            }

            private fun handleOrderSuccessError(code: Int, response: BaseResponse<CompanyOrderSuccessBean>?) {
                Iview.setDialogMessageForPage(response?.msg)
            }

            private fun handleOrderSuccess(response: BaseResponse<CompanyOrderSuccessBean>?) {
                Iview.showOrderSuccess(response?.data)
            }
        })
    }
}
