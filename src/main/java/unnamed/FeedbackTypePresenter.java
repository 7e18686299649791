package unnamed;

import com.cylerio.api.bean.account.FeedbackType;
import com.cylerio.api.bean.base.BaseResponse;

/**
 * Requests feedback types through FeedbackApi in two ways that share a FeedbackView and a
 * LoadingController. loadItems uses the inline loading view and ends load-more when nothing comes
 * back. loadMoreItems uses a modal dialog and passes the caller's product, extras and page through
 * to the view. Both toggle the view's progress flag: true after items are shown, false otherwise.
 */
public class FeedbackTypePresenter {
    private FeedbackView resultView;
    private LoadingController loadingView;
    private String title;

    public FeedbackTypePresenter(String result, LoadingController loadingView, FeedbackView resultView) {
        this.title = result;
        this.resultView = resultView;
        this.loadingView = loadingView;
    }

    /**
     * The search text goes to the view with fixed extras "" and page 1, so this path always
     * presents its result as the first page.
     */
    public void loadItems(final boolean loadMore, String type, final String search) {
        loadingView.showLoadingView(loadMore);
        FeedbackApi.getInstance().fetchFeedbackTypes(type, new ApiCallback<BaseResponse<FeedbackType>>() {
            @Override
            public void onSuccess(BaseResponse<FeedbackType> body) {
                onItemsLoaded(body);
            }

            @Override
            public void onFailure(int status, BaseResponse<FeedbackType> body) {
                onItemsFailed(status, body);
            }

            @Override
            public void onError(Throwable t) {
                // An error shows the message, turns progress off, and reports the loading change,
                // the same three steps used for a server failure.
                loadingView.showEmptyMessage(loadMore, t.getMessage());
                resultView.showProgress(false);
                loadingView.onLoadingChanged(loadMore);
            }

            public void onItemsLoaded(BaseResponse<FeedbackType> body) {
                loadingView.hideLoading(loadMore);
                // Only a non-null body with at least one item counts as a result; an empty list
                // turns progress off and ends load-more.
                if (body != null && body.getItems() != null && body.getItems().size() > 0) {
                    resultView.showFeedbackTypes(loadMore, body.getItems(), search, "", 1);
                    resultView.showProgress(true);
                } else {
                    resultView.showProgress(false);
                    loadingView.finishLoadMore(loadMore);
                }
                // This runs after both branches, so every response that reaches this method
                // reports the loading change.
                loadingView.onLoadingChanged(loadMore);
            }

            public void onItemsFailed(int status, BaseResponse<FeedbackType> body) {
                loadingView.showEmptyMessage(loadMore, body.getMsg());
                resultView.showProgress(false);
                loadingView.onLoadingChanged(loadMore);
            }
        });
    }

    public void loadMoreItems(final boolean loadMore, String type, final String product, final String extras, final int page) {
        // Modal dialog with an empty message; every outcome below dismisses it.
        loadingView.showLoadingDialog("");
        FeedbackApi.getInstance().fetchFeedbackTypes(type, new ApiCallback<BaseResponse<FeedbackType>>() {
            @Override
            public void onSuccess(BaseResponse<FeedbackType> body) {
                onMoreItemsLoaded(body);
            }

            @Override
            public void onFailure(int status, BaseResponse<FeedbackType> body) {
                onMoreItemsFailed(status, body);
            }

            @Override
            public void onError(Throwable t) {
                loadingView.showEmptyMessage(loadMore, t.getMessage());
                resultView.showProgress(false);
                loadingView.dismissDialog();
            }

            public void onMoreItemsLoaded(BaseResponse<FeedbackType> body) {
                // The dialog is dismissed before the result is checked, so it closes even when no
                // items come back.
                loadingView.dismissDialog();
                if (body != null && body.getItems() != null && body.getItems().size() > 0) {
                    // The caller's product, extras and page are passed to the view unchanged.
                    resultView.showFeedbackTypes(loadMore, body.getItems(), product, extras, page);
                    resultView.showProgress(true);
                } else {
                    resultView.showProgress(false);
                }
            }

            public void onMoreItemsFailed(int status, BaseResponse<FeedbackType> body) {
                // Unlike loadItems, a server failure here shows no message; it only turns progress
                // off and closes the dialog.
                resultView.showProgress(false);
                loadingView.dismissDialog();
            }
        });
    }
}
