/*
 * Loads the check records of an order node through an ApiManager helper that takes the order and
 * node ids directly, then reports to a LoadingController and a CheckRecordView. No loading view is
 * shown before the request. The error and failure paths both install a retry that re-runs
 * loadCheckRecords with the same arguments. Success with items hides loading and shows the
 * records.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.CheckRecord;

public class CheckRecordPresenter implements CheckRecordListener {

    private LoadingController loadingView;
    private CheckRecordView recordView;
    private String className;

    public CheckRecordPresenter(String className, LoadingController loadingView, CheckRecordView recordView) {
        this.className = className;
        this.loadingView = loadingView;
        this.recordView = recordView;
    }

    @Override
    public void loadCheckRecords(boolean isLoading, String orderId, final String nodeId) {
        // The final copies let the callback and its retry listeners capture the caller's values.
        final boolean finalIsLoading = isLoading;
        final String finalOrderId = orderId;
        ApiManager.getInstance().getCheckRecord(orderId, nodeId).subscribe(new ResponseCallback<BaseResponse<CheckRecord>>() {
            @Override
            public void onError(int code, BaseResponse<CheckRecord> response) {
                loadingView.showErrorWithRetry(finalIsLoading, response.getMsg(), new BaseClickListener(className, "onReload") {
                    @Override
                    public void handleClick(View v) {
                        loadCheckRecords(finalIsLoading, finalOrderId, nodeId);
                    }
                });
                recordView.showError(finalIsLoading, response.getMsg());
            }

            @Override
            public void onSuccess(BaseResponse<CheckRecord> response) {
                // Any non-null item list is shown, including an empty one; only a missing list
                // ends the load-more state.
                if (response.items != null) {
                    loadingView.hideLoading(finalIsLoading);
                    recordView.showRecords(finalIsLoading, response.items);
                } else {
                    loadingView.finishLoadMore(finalIsLoading);
                    recordView.setLoading(finalIsLoading);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A transport failure is printed and reported to the view with a retry.
                throwable.printStackTrace();
                // The stack trace is printed before the retry is installed, and the exception
                // message goes to both the loader and the record view.
                loadingView.showErrorWithRetry(finalIsLoading, throwable.getMessage(), new BaseClickListener(className, "onReload") {
                    @Override
                    public void handleClick(View v) {
                        loadCheckRecords(finalIsLoading, finalOrderId, nodeId);
                    }
                });
                recordView.showError(finalIsLoading, throwable.getMessage());
            }
        });
    }

}
