/*
 * Fetches one after-sales record by its support id and hands it to an AfterServerDetailView, with
 * a DataLoadingLayout covering the screen while the request runs. loadAfterServerDetail shows the
 * loading state, then enqueues the order API call. On success it passes non-null data to the view
 * and then hides the layer. On failure or error it leaves an error message with a reload button,
 * and clicking that button calls loadAfterServerDetail again with the same id.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.applyafter.AfterServerDetailBean;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.HashMap;
import java.util.Map;

public class AfterServerDetailPresenterImpl implements AfterServerDetailPresenter {

    private AfterServerDetailView detailView;
    private DataLoadingLayout loadingLayout;

    public AfterServerDetailPresenterImpl(DataLoadingLayout layout,AfterServerDetailView view) {
        super();
        this.loadingLayout = layout;
        this.detailView = view;
    }

    @Override
    public void loadAfterServerDetail(final String supportId) {
        // Loading is shown before the call so that each callback below ends this state, either by
        // hiding the layer or by replacing it with an error message.
        loadingLayout.showLoading();

        Map<String, String> map = new HashMap<>();
        // The request carries only the support_id parameter; HashMap accepts a null supportId, and
        // it is put into the map as is.
        map.put("support_id", supportId);
        ApiManager.getInstance().getOrderApi().getAfterServerDetail(map).enqueue(new ResponseCallback<BaseResponse<AfterServerDetailBean>>() {
            @Override
            public void onSuccess(BaseResponse<AfterServerDetailBean> response) {
                // Null data skips the view update but still hides the layer, so the view keeps
                // whatever it showed before.
                if (response.getData() != null) {
                    detailView.showAfterServerDetail(response.getData());
                }
                loadingLayout.hide();
            }

            @Override
            public void onFailure(int code, BaseResponse<AfterServerDetailBean> response) {
                loadingLayout.showErrorMessage("服务器在偷懒");
                // The retry is a fresh call to this method. Each click shows the loading state
                // again and enqueues a new request with the captured supportId.
                loadingLayout.setAppointmentButton(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // VdsAgent.onClick reports the click to the GrowingIO SDK before the
                        // reload runs.
                        VdsAgent.onClick(this, v);
                        loadAfterServerDetail(supportId);
                    }
                },"重新加载");
            }

            @Override
            public void onError(Throwable e) {
                // The throwable's message can be null and is passed to the layout unchanged.
                loadingLayout.showErrorMessage(e.getMessage());
                loadingLayout.setAppointmentButton(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadAfterServerDetail(supportId);
                    }
                },"重新加载");
            }
        });
    }
}
