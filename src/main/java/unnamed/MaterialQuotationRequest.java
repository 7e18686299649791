/*
 * Fetches a materials quotation for the id passed to request and hands the data to a
 * MaterialsQuotationCallback, while driving the LoadingController. The refresh flag of each call
 * is passed to every page and callback method it reaches.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.pay.MaterialsQuotationInfo;

public class MaterialQuotationRequest implements QuotationRequester {
    private LoadingController pageView;
    private MaterialsQuotationCallback callback;
    private String id;

    public MaterialQuotationRequest(String id, LoadingController container, MaterialsQuotationCallback callback) {
        this.id = id;
        this.callback = callback;
        pageView = container;
    }

    @Override
    public void request(final boolean refresh, final String quotationId) {
        ApiManager.getInstance().getMaterialsQuotation(quotationId).enqueue(new ResponseCallback<BaseResponse<MaterialsQuotationInfo>>() {

            @Override
            public void onSuccess(BaseResponse<MaterialsQuotationInfo> response) {
                // Empty data only ends the load-more state, and the callback is not told.
                if (response == null || response.getData() == null) {
                    pageView.finishLoadMore(refresh);
                    return;
                }
                pageView.hideLoading(refresh);
                callback.showMaterials(refresh, response.getData());
            }

            @Override
            public void onFailure(int status, BaseResponse<MaterialsQuotationInfo> response) {
                showError(response.getMsg());
            }

            @Override
            public void onError(Throwable error) {
                showError(error.getMessage());
            }

            // Shared by the failure and exception paths: shows a retryable error on the page and
            // forwards the message to the callback.
            private void showError(String msg) {
                pageView.showErrorWithRetry(refresh, msg, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // A retry always runs as a refresh with the same quotation id, whatever
                        // flag the failed call had.
                        request(true, quotationId);
                    }
                });
                callback.showError(refresh, msg);
            }
        });
    }
}
