/*
 * Loads one progress step using order_id and nid and reports to both a LoadingController and a
 * ProgressDetailView. A reply with data hides loading and goes to onLoadSuccess. A reply without
 * data shows the server message as the empty text and calls onNoData. Failures and errors share
 * fail(), which shows an error with a retry and then tells the view.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.engin.progress.ProgressDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * One construction progress step through getProgressDetail; a failure offers a retry.
 */
public class ProgressDetailPresenterImpl implements ProgressDetailPresenter {

    private final String tag;
    private final LoadingController loadingView;
    private final ProgressDetailView view;

    public ProgressDetailPresenterImpl(String tag, LoadingController loadingView, ProgressDetailView view) {
        this.tag = tag;
        this.loadingView = loadingView;
        this.view = view;
    }

    @Override
    public void loadProgressDetail(final boolean isRefresh, final String orderId, final String progressId) {
        loadingView.showLoadingView(isRefresh);
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("nid", progressId);
        ApiManager.getInstance().getOrderApi().getProgressDetail(map).execute(new ApiCallback<BaseResponse<ProgressDetail>>() {
            @Override
            public void onSuccess(BaseResponse<ProgressDetail> response) {
                // Only the presence of data decides success; the message is used just for the
                // empty state.
                if (response.data != null) {
                    loadingView.hideLoading(isRefresh);
                    view.onLoadSuccess(isRefresh, response.data);
                } else {
                    loadingView.showEmptyMessage(isRefresh, response.getMsg());
                    view.onNoData(isRefresh);
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<ProgressDetail> response) {
                // With no reply, the message falls back to an empty string.
                fail(response == null ? "" : response.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                fail(t.getMessage());
            }

            private void fail(String message) {
                // The retry captures isRefresh, orderId and progressId, so it repeats exactly the
                // same request, starting from the loading state.
                loadingView.showErrorWithRetry(isRefresh, message, new BaseClickListener(tag, "onReload") {
                    @Override
                    public void handleClick(View v) {
                        loadProgressDetail(isRefresh, orderId, progressId);
                    }
                });
                view.onLoadFailure(isRefresh, message);
            }
        });
    }
}
