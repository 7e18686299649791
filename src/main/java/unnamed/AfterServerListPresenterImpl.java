/*
 * Loads the after-sales records of one order into an AfterServerListView and cancels single
 * records. Listing uses the shared DataLoadingLayout for its loading and error states, and offers
 * a reload button only on network errors. Cancelling uses the view's own showLoading and
 * hideLoading, and reports the outcome through onCancelSuccess or setDialogMessageForPage. The two
 * calls share no state beyond the view and the layout.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.applyafter.AfterServerListRoot;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.HashMap;
import java.util.Map;

public class AfterServerListPresenterImpl implements AfterServerListPresenter{

    private AfterServerListView view;
    private DataLoadingLayout loadingLayout;


    public AfterServerListPresenterImpl(DataLoadingLayout layout,AfterServerListView view) {
        super();
        this.loadingLayout = layout;
        this.view = view;
    }

    @Override
    public void loadAfterServerList(final String orderId) {
        loadingLayout.showLoading();

        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        ApiManager.getInstance().getOrderApi().getAfterServerList(map).enqueue(new ResponseCallback<BaseResponse<AfterServerListRoot>>() {
            @Override
            public void onSuccess(BaseResponse<AfterServerListRoot> response) {
                // The layer is hidden before the null check, so a success with null data leaves
                // the screen with neither a loading nor an error state.
                loadingLayout.hide();
                if (response.getData() != null) {
                    view.showAfterServerList(response.getData());
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<AfterServerListRoot> response) {
                // A server failure is shown as the fixed no-records text and gets no reload
                // button, unlike onError below.
                loadingLayout.showErrorMessage("暂无售后记录");
            }

            @Override
            public void onError(Throwable e) {
                loadingLayout.showErrorMessage(e.getMessage());
                loadingLayout.setAppointmentButton(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Retry repeats the whole load with the captured orderId, which shows the
                        // loading layer again.
                        loadAfterServerList(orderId);
                    }
                }, "重新加载");
            }
        });
    }

    @Override
    public void cancelAfterServer(String supportId) {
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("support_id", supportId);
        ApiManager.getInstance().getOrderApi().cancelAfterServer(map).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The view hears of success before its loading indicator is hidden; this presenter
                // does not reload the list after a cancel.
                view.onCancelSuccess();
                view.hideLoading();
            }

            @Override
            public void onFailure(int code, BaseResponse response) {
                view.hideLoading();
                // The failure text comes from getNotice of the response body, not from getMsg.
                view.setDialogMessageForPage(response.getNotice());
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.setDialogMessageForPage(e.getMessage());
            }
        });
    }
}
