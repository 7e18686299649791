/*
 * Callbacks a lottery screen implements to get the draw result or an error message.
 */
package unnamed

import com.cylerio.api.bean.grouppurchase.LotteryResult

interface LotteryView {

    interface LotteryCallback {

        fun showLotteryResult(result: LotteryResult)

        fun setDialogMessageForPage(msg: String)
    }

}
