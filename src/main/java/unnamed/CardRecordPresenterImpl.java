/*
 * Loads an order's card records into a CardRecordView while driving a LoadingController.
 * loadRecords shows the loading state and sends order_id to getCardRecords. On success it hides
 * loading and reports either the non-empty list or an empty state. Failures and thrown errors
 * share one path, which shows an error with a retry button and notifies the view.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.zxsq.http.bean.engin.card.CardRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * The card records of an order through getCardRecords; a failure offers a retry.
 */
public class CardRecordPresenterImpl implements CardRecordPresenter {

    private final String tag;
    private final LoadingController loadingView;
    private final CardRecordView view;

    public CardRecordPresenterImpl(String tag, LoadingController loadingView, CardRecordView view) {
        this.tag = tag;
        this.loadingView = loadingView;
        this.view = view;
    }

    @Override
    public void loadRecords(final boolean isRefresh, final String orderId) {
        loadingView.showLoadingView(isRefresh);
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        ApiManager.getInstance().getOrderApi().getCardRecords(map).execute(new ApiCallback<BaseListResponse<CardRecord>>() {
            @Override
            public void onSuccess(BaseListResponse<CardRecord> response) {
                loadingView.hideLoading(isRefresh);
                // A missing data object, a null list and a zero-size list all count as no records.
                if (response.getData() != null && response.getData().list != null && response.getData().list.size() > 0) {
                    view.onRecordsLoaded(true, response.getData().list);
                } else {
                    view.onEmptyRecords(true);
                }
            }

            @Override
            public void onFailure(int code, BaseListResponse<CardRecord> response) {
                fail(response == null ? "" : response.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                fail(t.getMessage());
            }

            private void fail(String message) {
                // Retry calls loadRecords again with the captured isRefresh and orderId, so every
                // attempt shows the loading view again.
                loadingView.showErrorWithRetry(isRefresh, message, new BaseClickListener(tag, "onReload") {
                    @Override
                    public void handleClick(View v) {
                        loadRecords(isRefresh, orderId);
                    }
                });
                view.onFailure(false, message);
            }
        });
    }
}
