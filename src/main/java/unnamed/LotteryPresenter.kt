/*
 * Draws the lottery for one order through the user API and reports the result or an error message
 * to a nullable callback view.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.grouppurchase.LotteryResult

class LotteryPresenter(var view: LotteryView.LotteryCallback?) : LotteryView {

    fun drawLottery(orderId: String) {
        ApiManager.getInstance().userApi.drawLottery(orderId)
                .subscribe(object : ResponseCallback<BaseResponse<LotteryResult>>() {
                    override fun onSuccess(response: BaseResponse<LotteryResult>?) {
                        // Missing data becomes a fixed error text, and errors and failures fall
                        // back to an empty string, so the view always receives a non-null message.
                        if (response?.data != null) {
                            view?.showLotteryResult(response.data)
                        } else {
                            view?.setDialogMessageForPage("数据异常")
                        }
                    }

                    override fun onError(e: Throwable?) {
                        view?.setDialogMessageForPage(e?.message ?: "")
                    }

                    override fun onFailure(code: Int, response: BaseResponse<LotteryResult>?) {
                        view?.setDialogMessageForPage(response?.msg ?: "")
                    }
                })
    }
}
