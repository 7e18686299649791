package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.account.FeedbackRecord;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.ZxsqApplication;

/**
 * Loads the current user's feedback records page by page and marks a record as solved. Both
 * operations share a HistoryView and a LoadingController. loadRecords passes page == 1 to the
 * controller and, on failure or error, installs a retry listener that reloads the same page.
 * submitFeedback wraps its request in a modal dialog, which is dismissed on every outcome.
 */
public class FeedbackRecordPresenter {
    private FeedbackHistoryContract.HistoryView historyView;
    private LoadingController loadingView;

    public FeedbackRecordPresenter(FeedbackHistoryContract.HistoryView historyView, LoadingController loadingView) {
        this.historyView = historyView;
        this.loadingView = loadingView;
    }

    public void loadRecords(final int page) {
        // The mobile number comes from the application's current user, so a user must be set
        // before this is called.
        final String mobile = ZxsqApplication.getInstance().getUser().getMobile();
        ApiManager.getInstance().getFeedbackRecords(mobile, String.valueOf(page))
                .subscribe(new ResponseCallback<BaseResponse<FeedbackRecord>>() {
                    @Override
                    public void onSuccess(BaseResponse<FeedbackRecord> response) {
                        onRecordsLoaded(response);
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<FeedbackRecord> response) {
                        onRecordsFailed(status, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.showErrorWithRetry(page == 1, e.getMessage(), new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadRecords(page);
                            }
                        });
                        historyView.setDialogMessageForPage(e.getMessage());
                    }

                    public void onRecordsLoaded(BaseResponse<FeedbackRecord> response) {
                        // Null data, a null list, or an empty list all show the fixed "no feedback
                        // records" text and stop here without calling showHistory.
                        if (response.getData() == null || response.getData().getList() == null || response.getData().getList().size() <= 0) {
                            loadingView.showError(page == 1, "亲，暂时没有查到您的反馈记录！");
                            historyView.hideLoading();
                            return;
                        }
                        // The page count defaults to 1 when the response has no pager; with a
                        // pager reporting 5 pages, showHistory receives 5.
                        int count = 1;
                        if (response.getData().getPager() != null) {
                            count = response.getData().getPager().getPageCount();
                        }
                        historyView.showHistory(count, response.getData().getList());
                    }

                    public void onRecordsFailed(int status, BaseResponse<FeedbackRecord> response) {
                        // The dialog shows getNotice while the retry prompt shows getMsg, so one
                        // failure can produce two different texts.
                        historyView.setDialogMessageForPage(response.getNotice());
                        loadingView.showErrorWithRetry(page == 1, response.getMsg(), new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadRecords(page);
                            }
                        });
                    }
                });
    }

    /**
     * type is not sent to the server; it is only handed back to the view on success.
     */
    public void submitFeedback(String id, final int type, String mobile) {
        // The dialog opens with an empty message and stays up until one of the three outcomes
        // dismisses it.
        loadingView.showLoadingDialog("");
        ApiManager.getInstance().submitFeedbackSolved(mobile, id).subscribe(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                onSubmitted(response);
            }

            @Override
            public void onFailure(int status, BaseResponse response) {
                onSubmitFailed(status, response);
            }

            @Override
            public void onError(Throwable e) {
                historyView.showEmpty();
                loadingView.dismissDialog();
            }

            public void onSubmitted(BaseResponse response) {
                // The caller's type value is what reaches showPageCount, not a count taken from
                // the response.
                historyView.showPageCount(type);
                loadingView.dismissDialog();
            }

            public void onSubmitFailed(int status, BaseResponse response) {
                // A server failure and a thrown error are handled the same way: empty state, then
                // dialog dismissed.
                historyView.showEmpty();
                loadingView.dismissDialog();
            }
        });
    }
}
