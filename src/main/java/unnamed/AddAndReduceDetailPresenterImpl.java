/*
 * Fetches one add or reduce item by its id and reports to both a loading controller and the detail
 * view. loadDetail shows the loading state and sends the id to getAddAndReduceDetail, with a null
 * id sent as an empty string. On success it hides the loading and passes the response data to the
 * view, null or not. A failure status or a request error goes through fail, which shows an error
 * with a retry that calls loadDetail again with the same isAuto and id, then tells the view.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.engin.addandreduce.AddAndReduceDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * One add or reduce item through getAddAndReduceDetail; a failure offers a retry.
 */
public class AddAndReduceDetailPresenterImpl implements AddAndReduceDetailPresenter {

    private final String tag;
    private final LoadingController loadingView;
    private final AddAndReduceDetailView view;

    public AddAndReduceDetailPresenterImpl(String tag, LoadingController loadingView, AddAndReduceDetailView view) {
        this.tag = tag;
        this.loadingView = loadingView;
        this.view = view;
    }

    @Override
    public void loadDetail(final boolean isAuto, final String id) {
        loadingView.showLoadingView(isAuto);
        Map<String, String> map = new HashMap<>();
        map.put("id", id == null ? "" : id);
        ApiManager.getInstance().getOrderApi().getAddAndReduceDetail(map).execute(new ApiCallback<BaseResponse<AddAndReduceDetail>>() {
            @Override
            public void onSuccess(BaseResponse<AddAndReduceDetail> response) {
                loadingView.hideLoading(isAuto);
                view.onDetailLoaded(isAuto, response.data);
            }

            @Override
            public void onFailure(int code, BaseResponse<AddAndReduceDetail> response) {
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
                        // A retry repeats the whole load, including showing the loading state
                        // again.
                        loadDetail(isAuto, id);
                    }
                });
                view.onDetailLoadFailed(isAuto, message);
            }
        });
    }
}
