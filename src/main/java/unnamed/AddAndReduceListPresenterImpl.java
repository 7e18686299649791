/*
 * Fetches the add and reduce items of an order through getAllAddAndReduce, keyed by order_id and
 * type. It shows the loading state first, and on success hides it and passes the response data to
 * the view, null or not. A failure status or a request error goes through fail. fail shows an
 * error with a retry that repeats loadList with the same arguments, then reports the message to
 * the view.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.engin.addandreduce.AllAddAndReduce;

import java.util.HashMap;
import java.util.Map;

/**
 * The add and reduce items of an order through getAllAddAndReduce; a failure offers a retry.
 */
public class AddAndReduceListPresenterImpl implements AddAndReduceListPresenter {

    private final String tag;
    private final LoadingController loadingView;
    private final AddAndReduceListView view;

    public AddAndReduceListPresenterImpl(String tag, LoadingController loadingView, AddAndReduceListView view) {
        this.tag = tag;
        this.loadingView = loadingView;
        this.view = view;
    }

    @Override
    public void loadList(final boolean isAuto, final String orderId, final String type) {
        loadingView.showLoadingView(isAuto);
        Map<String, String> map = new HashMap<>();
        // orderId and type go into the map as given; neither is replaced when null.
        map.put("order_id", orderId);
        map.put("type", type);
        ApiManager.getInstance().getOrderApi().getAllAddAndReduce(map).execute(new ApiCallback<BaseResponse<AllAddAndReduce>>() {
            @Override
            public void onSuccess(BaseResponse<AllAddAndReduce> response) {
                loadingView.hideLoading(isAuto);
                view.onListLoaded(isAuto, response.data);
            }

            @Override
            public void onFailure(int code, BaseResponse<AllAddAndReduce> response) {
                // A failure reply without a body shows an empty message.
                fail(response == null ? "" : response.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                fail(t.getMessage());
            }

            private void fail(String message) {
                loadingView.showErrorWithRetry(isAuto, message, new BaseClickListener(tag, "onReload") {
                    @Override
                    public void handleClick(View v) {
                        // A retry repeats the whole load, including the loading state.
                        loadList(isAuto, orderId, type);
                    }
                });
                view.onListLoadFailed(isAuto, message);
            }
        });
    }
}
