/*
 * Fetches a lottery task group by name and reports the outcome only through the given view. A
 * success with data shows the group. A success without data changes nothing. A server failure
 * shows a page dialog message chosen from the response notice and message, and a transport error
 * shows the exception message.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.LotteryGroup;

public class LotteryGroupLoader {

    private LotteryGroupContract.LotteryGroupView view;

    public LotteryGroupLoader(LotteryGroupContract.LotteryGroupView view) {
        this.view = view;
    }

    /**
     * 抽奖任务组
     */
    public void loadLotteryGroup(String taskGroupName) {
        ApiManager.getInstance().getLotteryGroup(taskGroupName).subscribe(new ResponseCallback<BaseResponse<LotteryGroup>>() {
            @Override
            public void onSuccess(BaseResponse<LotteryGroup> response) {
                if (response.getData() != null) {
                    view.showLotteryGroup(response.getData());
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<LotteryGroup> response) {
                // The text is chosen by StringUtils3.firstNonEmpty from the notice first and then
                // the message.
                view.setDialogMessageForPage(StringUtils3.firstNonEmpty(response.getNotice(), response.getMsg()));
            }

            @Override
            public void onError(Throwable e) {
                view.setDialogMessageForPage(e.getMessage());
            }
        });
    }
}
