/*
 * Loads one quotation by id through ApiManager and reports it to a QuotationDetailCallback,
 * driving a LoadingController along the way. A response with data hides loading and passes the
 * data on. A response without data only finishes load-more. Both failure and error show a retry on
 * the loading view and report the message to the callback.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.pay.QuotationInfo;

public class QuotationDetailPresenter {
    private String key;
    private QuotationDetailCallback callback;
    /**
     * Each outcome of the request goes through this controller before the callback is told.
     */
    private LoadingController loadingView;

    public QuotationDetailPresenter(String key, LoadingController loadingView, QuotationDetailCallback callback) {
        this.key = key;
        this.callback = callback;
        this.loadingView = loadingView;
    }

    public void loadQuotationDetail(final boolean loadMore, final String quotationId) {
        ApiManager.getInstance()
                .getQuotationInfo(quotationId)
                .execute(new ResponseCallback<BaseResponse<QuotationInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<QuotationInfo> data) {
                        // Both the response and its payload must be non-null to be shown;
                        // otherwise only finishLoadMore runs and the callback is not called.
                        if (data != null && data.getData() != null) {
                            loadingView.hideLoading(loadMore);
                            callback.showQuotation(loadMore, data.getData());
                        } else {
                            loadingView.finishLoadMore(loadMore);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, BaseResponse<QuotationInfo> errResponse) {
                        // errResponse is dereferenced without a check, so onFailure needs a
                        // non-null response.
                        showError(errResponse.getMsg());

                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e.getMessage());
                    }

                    private void showError(String msg) {
                        // The retry listener captures quotationId, so pressing retry reloads the
                        // same quotation.
                        loadingView.showErrorWithRetry(loadMore, msg, new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // The retry always passes true for loadMore, so a retried load is
                                // handled as a load-more request even when the first load was not.
                                loadQuotationDetail(true, quotationId);
                            }
                        });
                        callback.showError(loadMore, msg);

                    }
                });
    }
}
