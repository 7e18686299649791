/*
 * Submits a name, mobile number and source to verifyAdCodeForUser and reports the outcome to an
 * ActionResultCallback.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.user.User

class OrderSubmitPresenter(var view: ActionResultContract.ActionResultCallback) {

    fun submitOrder(name: String, mobile: String, orderSource: String) {
        val params = mapOf("name" to name, "ad_mobile" to mobile, "ad_source" to orderSource)
        ApiManager.getInstance()
            .commonApi.verifyAdCodeForUser(params)
            .subscribe(object : ResponseCallback<BaseResponse<User>>() {

                override fun onSuccess(response: BaseResponse<User>?) {
                    // The notice text is used when it is non-empty; otherwise msg is used. Both
                    // success and failure read the reply this way.
                    val string = if (response?.notice.isNullOrEmpty()) response?.msg else response?.notice
                    view.onResult(true, "$string")
                }

                override fun onFailure(errCode: Int, response: BaseResponse<User>?) {
                    val string = if (response?.notice.isNullOrEmpty()) response?.msg else response?.notice
                    // Failure and error use a fixed fallback text when no message is available.
                    view.onError(string ?: "提交失败!")
                }

                override fun onError(cause: Throwable?) {
                    view.onError(cause?.message ?: "提交失败!")
                }
            })
    }
}
