/*
 * View side of a lottery-task screen: it shows one lottery or a page dialog message.
 */
package unnamed;

import com.cylerio.api.bean.order.Lottery;

public interface LotteryContract {
    interface LotteryView {

        void showLottery(Lottery task);

        void setDialogMessageForPage(String message);
    }
}
