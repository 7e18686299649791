/*
 * Loads the minor check data for an order node and drives both a LoadingController and a
 * CheckMinorView from the outcome. The loading view is shown before the request. On an error or a
 * failure, a retry listener is installed that calls loadCheckMinor again with the same arguments,
 * so a retry repeats the whole flow, including the loading view. Success with data hides the
 * loading view, while success without data ends the load-more state.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.CheckMinor;

import java.util.HashMap;
import java.util.Map;

public class CheckMinorPresenter implements CheckMinorListener {

    private LoadingController loadingView;
    private CheckMinorView minorView;
    /**
     * Passed to each BaseClickListener created for a retry, together with the fixed "onReload"
     * label.
     */
    private String className;

    public CheckMinorPresenter(String className, LoadingController loadingView, CheckMinorView minorView) {
        this.className = className;
        this.loadingView = loadingView;
        this.minorView = minorView;
    }

    @Override
    public void loadCheckMinor(boolean isLoading, String orderId, final String nodeId) {
        // The final copies let the anonymous callbacks and retry listeners capture the arguments;
        // nodeId is already final in the signature.
        final boolean finalIsLoading = isLoading;


        loadingView.showLoadingView(isLoading);
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("node_id", nodeId);
        final String finalOrderId = orderId;
        ApiManager.getInstance().getOrderApi().getCheckMinor(map).subscribe(new ResponseCallback<BaseResponse<CheckMinor>>() {
            @Override
            public void onError(int code, BaseResponse<CheckMinor> response) {
                // The retry listener is built from the same captured values, so clicking it
                // re-requests exactly the order and node that failed.
                loadingView.showErrorWithRetry(finalIsLoading, response.getMsg(), new BaseClickListener(className, "onReload") {
                    @Override
                    public void handleClick(View v) {
                        loadCheckMinor(finalIsLoading, finalOrderId, nodeId);
                    }
                });
                minorView.showError(finalIsLoading, response.getMsg());
            }

            @Override
            public void onSuccess(BaseResponse<CheckMinor> response) {
                final CheckMinor minor = response.data;
                if (minor != null) {
                    loadingView.hideLoading(finalIsLoading);
                    minorView.showMinor(finalIsLoading, minor);
                } else {
                    // A null payload is not treated as an error: the loader's load-more state is
                    // finished and the view is told to stop loading, with no message shown.
                    loadingView.finishLoadMore(finalIsLoading);
                    minorView.setLoading(finalIsLoading);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                loadingView.showErrorWithRetry(finalIsLoading, throwable.getMessage(), new BaseClickListener(className, "onReload") {
                    @Override
                    public void handleClick(View v) {
                        loadCheckMinor(finalIsLoading, finalOrderId, nodeId);
                    }
                });
                minorView.showError(finalIsLoading, throwable.getMessage());
            }
        });
    }

}
