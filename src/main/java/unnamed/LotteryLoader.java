/*
 * Fetches a single lottery task by name and reports to the view alone. Only a success whose data
 * is non-null shows the lottery. A server failure sets a page dialog message built from the notice
 * and message, and a transport error uses the exception text.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.Lottery;

public class LotteryLoader {

    private LotteryContract.LotteryView view;

    public LotteryLoader(LotteryContract.LotteryView view) {
        this.view = view;
    }

    /**
     * 抽奖任务
     */
    public void loadLottery(String taskName) {
        ApiManager.getInstance().getLottery(taskName).subscribe(new ResponseCallback<BaseResponse<Lottery>>() {
            @Override
            public void onSuccess(BaseResponse<Lottery> response) {
                if (response.getData() != null) {
                    view.showLottery(response.getData());
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<Lottery> response) {
                // The notice is passed before the message to StringUtils3.firstNonEmpty, which
                // picks the text that is shown.
                view.setDialogMessageForPage(StringUtils3.firstNonEmpty(response.getNotice(), response.getMsg()));
            }

            @Override
            public void onError(Throwable e) {
                view.setDialogMessageForPage(e.getMessage());
            }
        });
    }
}
