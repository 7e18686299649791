/*
 * Fetches an order's total add-and-reduce account through getAllAddAndReduce, keyed by order_no
 * and type. It has three outcomes. Data present: the loading state is hidden and the view gets the
 * data. No data: an empty message is shown using the reply's own message. Failure status or
 * request error: an error with a retry that repeats loadData with the same arguments, and
 * view.onError. The view's onFinish follows each of the three.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.engin.addandreduce.AllAddAndReduce;

import java.util.HashMap;
import java.util.Map;

/**
 * The total add-and-reduce account through getAllAddAndReduce; a failure offers a retry.
 */
public class AddAndReducePresenterImpl implements AddAndReducePresenter {

    private final String tag;
    private final LoadingController loadingView;
    private final AddAndReduceView view;

    public AddAndReducePresenterImpl(String tag, LoadingController loadingView, AddAndReduceView view) {
        this.tag = tag;
        this.loadingView = loadingView;
        this.view = view;
    }

    @Override
    public void loadData(final boolean isRefresh, final String orderNo, final String type) {
        loadingView.showLoadingView(isRefresh);
        Map<String, String> map = new HashMap<>();
        // A null order number is sent as an empty string; type is sent as given.
        map.put("order_no", orderNo == null ? "" : orderNo);
        map.put("type", type);
        ApiManager.getInstance().getOrderApi().getAllAddAndReduce(map).execute(new ApiCallback<BaseResponse<AllAddAndReduce>>() {
            @Override
            public void onSuccess(BaseResponse<AllAddAndReduce> response) {
                // A successful reply without data counts as empty, not as an error. onSuccess is
                // skipped and no retry is offered.
                if (response.data != null) {
                    loadingView.hideLoading(isRefresh);
                    view.onSuccess(isRefresh, response.data);
                } else {
                    loadingView.showEmptyMessage(isRefresh, response.getMsg());
                }
                // onFinish runs after success and after the empty case, as it does in fail, so the
                // view can end a refresh in one place.
                view.onFinish(isRefresh);
            }

            @Override
            public void onFailure(int code, BaseResponse<AllAddAndReduce> response) {
                fail(response == null ? "" : response.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                fail(t.getMessage());
            }

            private void fail(String message) {
                loadingView.showErrorWithRetry(isRefresh, message, new BaseClickListener(tag, "onReload") {
                    @Override
                    public void handleClick(View v) {
                        // The retry reuses the same isRefresh, order number and type.
                        loadData(isRefresh, orderNo, type);
                    }
                });
                view.onError(isRefresh, message);
                view.onFinish(isRefresh);
            }
        });
    }
}
