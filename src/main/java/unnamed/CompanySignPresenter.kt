/*
 * Fetches sign information and submits a sign confirmation for one id through the wallet API, and
 * reports each outcome to the view passed in at construction. Load results and load problems go to
 * the page dialog. Confirmation results and problems go to finishSign or a toast, so the two flows
 * use separate outputs.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.SignInfo

class CompanySignPresenter(val view: CompanySignView) {
    fun loadSignInfo(id: String?) {
        ApiManager.getInstance().walletApi.getSignInfo(id)
            .subscribe(object : ResponseCallback<BaseResponse<SignInfo>>() {
                override fun onSuccess(response: BaseResponse<SignInfo>?) {
                    // A success with no data is handled like a failure, and the server notice is
                    // shown instead.
                    if (response != null && response.data != null) {
                        view.showSignInfo(response.data)
                    } else {
                        view.setDialogMessageForPage(CommonUtils.emptyIfNull(response?.notice))
                    }
                }

                override fun onFailure(code: Int, response: BaseResponse<SignInfo>?) {
                    view.setDialogMessageForPage(CommonUtils.emptyIfNull(response?.notice))
                }

                override fun onError(e: Throwable?) {
                    view.setDialogMessageForPage(e?.message)
                }
            })
    }

    fun cancelSign(id: String?) {
        ApiManager.getInstance().walletApi.confirmSign(id)
            .subscribe(object : ResponseCallback<BaseResponse<Any?>>() {
                override fun onSuccess(response: BaseResponse<Any?>?) {
                    // Only a non-null data payload counts as a finished confirmation; otherwise
                    // the notice is shown in a toast.
                    if (response?.data != null) {
                        view.finishSign()
                    } else {
                        view.showToast(CommonUtils.emptyIfNull(response?.notice))
                    }
                }

                override fun onFailure(code: Int, response: BaseResponse<Any?>?) {
                    view.showToast(CommonUtils.emptyIfNull(response?.notice))
                }

                override fun onError(e: Throwable?) {
                    view.showToast(e?.message)
                }
            })
    }

}
