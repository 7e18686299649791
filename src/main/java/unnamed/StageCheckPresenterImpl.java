/*
 * Loads the check items of one order node and reports the result to two parties: the
 * LoadingController shows the loading, empty or error state, and the StageCheckView receives the
 * data. Each call runs the same sequence: the view is notified first, then the loading state is
 * shown, then the request goes out with order_id and node_id. A failed load installs a retry
 * button that simply calls loadCheckMinor again with the same arguments.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.CheckMinor;

import java.util.HashMap;
import java.util.Map;

/**
 * Stage acceptance items through OrderApi.getCheckMinor; a failure offers a retry.
 */
public class StageCheckPresenterImpl implements StageCheckPresenter {

    private final String tag;
    private final LoadingController loadingView;
    private final StageCheckView view;

    public StageCheckPresenterImpl(String tag, LoadingController loadingView, StageCheckView view) {
        this.tag = tag;
        this.loadingView = loadingView;
        this.view = view;
    }

    @Override
    public void loadCheckMinor(final boolean isRefresh, final String orderId, final String nodeId) {
        view.onBeforeLoad(isRefresh);
        loadingView.showLoadingView(isRefresh);
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("node_id", nodeId);
        ApiManager.getInstance().getOrderApi().getCheckMinor(map).subscribe(new ResponseCallback<BaseResponse<CheckMinor>>() {
            @Override
            public void onSuccess(BaseResponse<CheckMinor> response) {
                // A reply without data is shown as empty, with the server's message. In that case
                // the view gets neither a success nor a failure call.
                if (response.data != null) {
                    loadingView.hideLoading(isRefresh);
                    view.onLoadSuccess(isRefresh, response.data);
                } else {
                    loadingView.showEmptyMessage(isRefresh, response.getMsg());
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<CheckMinor> response) {
                // A failure without a response body passes an empty message.
                fail(response == null ? "" : response.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                fail(t.getMessage());
            }

            private void fail(String message) {
                // The retry repeats the whole sequence, so onBeforeLoad and the loading state run
                // again with the same isRefresh.
                loadingView.showErrorWithRetry(isRefresh, message, new BaseClickListener(tag, "onReload") {
                    @Override
                    public void handleClick(View v) {
                        loadCheckMinor(isRefresh, orderId, nodeId);
                    }
                });
                view.onLoadFailure(isRefresh, message);
            }
        });
    }
}
