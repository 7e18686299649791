/*
 * View side of a lottery task-group screen: it shows one group or a page dialog message.
 */
package unnamed;

import com.cylerio.api.bean.order.LotteryGroup;

public interface LotteryGroupContract {
    interface LotteryGroupView {

        void showLotteryGroup(LotteryGroup taskGroup);

        void setDialogMessageForPage(String message);
    }
}
