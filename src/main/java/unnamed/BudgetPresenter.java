/*
 * Fetches an order's decoration budget and routes the outcome to a LoadingController and the
 * budget activity. loadBudget first shows a loading state, then subscribes to the API call. A
 * successful call either hands the data to the activity or ends load-more. A non-success status
 * and a thrown error both end in an empty message.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.OrderDecorateBudgetBean;
import com.cylerio.zxsq.ui.activity.budget.SolutionBudgetActivity;

public class BudgetPresenter {
    private LoadingController loadingView;
    private SolutionBudgetActivity activity;

    /**
     * The host is cast to SolutionBudgetActivity here, so a non-null host of any other type fails
     * with ClassCastException at construction.
     */
    public BudgetPresenter(String budgetUrl, LoadingController loadingView, HostActivity activity) {
        this.loadingView = loadingView;
        this.activity = (SolutionBudgetActivity) activity;
    }

    public void loadBudget(final boolean loadMore, String title, String orderId) {
        loadingView.showLoadingView(loadMore);
        ApiManager.getInstance().getOrderBudget(orderId).subscribe(new ApiCallSupport.ApiObserver<BaseResponse<OrderDecorateBudgetBean>>() {
            @Override
            public void onSuccess(BaseResponse<OrderDecorateBudgetBean> body) {
                // This runs before the status check, so every response that reaches onSuccess
                // fires it, whatever its status.
                loadingView.onLoadingChanged(loadMore);
                // Only STATUS_SUCCESS counts as success; any other status shows the server's
                // message through showEmptyMessage.
                if (body.status == ResponseCallback.STATUS_SUCCESS) {
                    if (body.data != null) {
                        loadingView.hideLoading(loadMore);
                        activity.showBudget(loadMore, body.data);
                    } else {
                        // A success with null data ends load-more instead of showing anything.
                        loadingView.finishLoadMore(loadMore);
                    }
                } else {
                    loadingView.showEmptyMessage(loadMore, body.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loadingView.showEmptyMessage(loadMore, t.getMessage());
            }
        });
    }
}
