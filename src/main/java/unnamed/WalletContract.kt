/*
 * Holds View2, the wallet screen interface that WalletPresenter2 calls. It covers bank card, bank
 * list and withdraw results, separate error calls for card, withdraw and general request failures,
 * and a bind-success callback.
 */
package unnamed

import com.cylerio.api.bean.user.mywallet.BandkItem
import com.cylerio.api.bean.user.mywallet.BankCardInfo
import com.cylerio.api.bean.user.mywallet.WithdrawResult

interface WalletContract {

    interface View2 {

        fun showBankCard(bankCardInfo: BankCardInfo)

        fun showWithdrawResult(withdrawResult: WithdrawResult)

        fun setDialogMessageForPage(message: String)

        fun showBankList(bankItem: List<BandkItem>)

        fun showCardError(message: String)

        fun showWithdrawError(message: String)

        fun showRequestError(message: String)

        fun onBindSuccess()
    }
}
