/*
 * Runs the wallet screen's requests through ApiManager: binding a WeChat account, loading the bank
 * list and bank card, and applying for a WeChat withdrawal. Each success, failure and error goes
 * to the matching View2 call. Every call goes through view?., so once detachView clears the
 * reference, late replies are dropped.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.user.mywallet.BandkItem
import com.cylerio.api.bean.user.mywallet.BankCardInfo
import com.cylerio.api.bean.user.mywallet.WithdrawResult

/**
 * WalletContract declares no members of its own. The nullable view is what detachView clears.
 */
class WalletPresenter2(private var view: WalletContract.View2?) : WalletContract {

    fun bindWechat(unionId: String, openId: String, headImageUrl: String, nickname: String, gender: String) {

        ApiManager.getInstance().userApi.bindWechat(unionId, openId, headImageUrl, nickname, gender).subscribe(object:ResponseCallback<BaseResponse<Any>>(){
            // Any successful reply counts as bound; the response body is not read.
            override fun onSuccess(response: BaseResponse<Any>?) {
                view?.onBindSuccess()
            }

            override fun onFailure(errCode: Int, response: BaseResponse<Any>?) {
                view?.showRequestError(response?.msg ?: "")
            }

            override fun onError(cause: Throwable?) {
                view?.showRequestError(cause?.message ?: "")
            }

        })

    }

    fun loadBankList() {

        ApiManager.getInstance().userApi.bankList.subscribe(object : ResponseCallback<BaseResponse<BandkItem>>() {
            override fun onSuccess(response: BaseResponse<BandkItem>?) {
                // Only a non-null, non-empty items list reaches showBankList. An empty list is
                // reported as a dialog message instead.
                if (response != null && !response.items.isNullOrEmpty()) {
                    view?.showBankList(response.items)
                } else {
                    view?.setDialogMessageForPage("银行列表获取失败")
                }
            }

            override fun onFailure(errCode: Int, response: BaseResponse<BandkItem>?) {
                view?.setDialogMessageForPage(response?.msg ?: "")
            }

            override fun onError(cause: Throwable?) {
                view?.setDialogMessageForPage(cause?.message ?: "")
            }
        })
    }

    fun loadBankCard() {
        ApiManager.getInstance().userApi.bankCard.subscribe(object :
            ResponseCallback<BaseResponse<BankCardInfo>>() {
            override fun onSuccess(response: BaseResponse<BankCardInfo>?) {
                if (response?.data != null) {
                    view?.showBankCard(response.data!!)
                } else {
                    view?.showCardError("数据异常，请稍后再试")
                }
            }

            override fun onFailure(errCode: Int, response: BaseResponse<BankCardInfo>?) {
                // Card failures go to showCardError rather than the page dialog, with an empty
                // string as the fallback.
                view?.showCardError(response?.msg ?: "")
            }

            override fun onError(cause: Throwable?) {
                view?.showCardError(cause?.message ?: "")
            }
        })
    }

    fun withdraw(openId: String, amount: Long) {
        // The Long amount is sent as its decimal string along with open_id; for example, 500
        // becomes "500".
        ApiManager.getInstance().marketingApi
            .applyWithdrawWechat(mapOf("open_id" to openId, "amount" to amount.toString()))
            .subscribe(object : ResponseCallback<BaseResponse<WithdrawResult>>() {
                override fun onSuccess(response: BaseResponse<WithdrawResult>?) {
                    // A success with no data is still reported through showWithdrawError, with a
                    // fixed message.
                    if (response?.data != null) {
                        view?.showWithdrawResult(response.data!!)
                    } else {
                        view?.showWithdrawError("获取提现结果失败，请到资金明细查看提现结果")
                    }
                }

                override fun onFailure(errCode: Int, response: BaseResponse<WithdrawResult>?) {
                    view?.showWithdrawError(response?.msg ?: "")
                }

                override fun onError(cause: Throwable?) {
                    view?.showWithdrawError(cause?.message ?: "")
                }
            })
    }

    /**
     * Call this when the view goes away. Later callbacks then find view null and do nothing.
     */
    fun detachView() {
        this.view = null
    }
}
