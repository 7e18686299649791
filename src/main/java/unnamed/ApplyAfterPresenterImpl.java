/*
 * Drives the after-sales application screen through three independent requests, each enqueued on
 * the order API and answered on an ApplyAfterView. loadApplyOrder shows no loading state and
 * reports failures through showError. loadServerTypes covers the page with both the
 * DataLoadingLayout and the view's loading indicator, and offers a reload button on failure.
 * loadReasons wraps its request in the view's submit indicator. The calls share no state, so the
 * caller decides their order.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.applyafter.ApplyAfterOrder;
import com.cylerio.api.bean.order.applyafter.ApplyAfterReason;
import com.cylerio.api.bean.order.applyafter.ApplyAfterServerTypeBean;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.HashMap;
import java.util.Map;

public class ApplyAfterPresenterImpl implements ApplyAfterPresenter {

    private DataLoadingLayout loadingLayout;
    private ApplyAfterView view;

    public ApplyAfterPresenterImpl(DataLoadingLayout layout, String supportId, ApplyAfterView view) {
        super();
        this.loadingLayout = layout;
        this.view = view;
    }

    @Override
    public void loadApplyOrder(String order_id) {
        // With no loading state, the page stays as it is until showApplyOrder or showError
        // arrives.
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        ApiManager.getInstance().getOrderApi().getApplyAfterOrder(map).enqueue(new ResponseCallback<BaseResponse<ApplyAfterOrder>>() {
            @Override
            public void onSuccess(BaseResponse<ApplyAfterOrder> response) {
                if (response.getData() != null) {
                    view.showApplyOrder(response.getData());
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<ApplyAfterOrder> response) {
                // The failure text is taken from getMsg of the response body.
                view.showError(response.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                view.showError(e.getMessage());
            }
        });
    }

    @Override
    public void loadServerTypes(final String serviceType) {
        // Two indicators are raised. Each callback hides the view's indicator first; the layout is
        // then hidden on success, or replaced by an error text with a reload button on failure.
        loadingLayout.showLoading();
        view.showLoading();
        // The map is sent without parameters; serviceType reaches only the retry handlers, which
        // pass it back to this method.
        HashMap<String, String> map = new HashMap<>();
        ApiManager.getInstance().getOrderApi().getApplyAfterServerTypes(map).enqueue(new ResponseCallback<BaseResponse<ApplyAfterServerTypeBean>>() {
            @Override
            public void onSuccess(BaseResponse<ApplyAfterServerTypeBean> response) {
                view.hideLoading();
                loadingLayout.hide();
                if (response.getData() != null) {
                    view.showServerTypes(response.getData());
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<ApplyAfterServerTypeBean> response) {
                view.hideLoading();

                loadingLayout.showErrorText("服务器在偷懒");
                // The reload button repeats loadServerTypes with the same argument, which raises
                // both indicators again; the server message is then also handed to the page
                // dialog.
                loadingLayout.setAppointmentButton(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadServerTypes(serviceType);
                    }
                }, "重新加载");
                view.setDialogMessageForPage(response.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();

                loadingLayout.showErrorText(e.getMessage());
                loadingLayout.setAppointmentButton(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadServerTypes(serviceType);
                    }
                }, "重新加载");
                view.setDialogMessageForPage(e.getMessage());
            }
        });
    }

    @Override
    public void loadReasons(String serviceType) {
        // The submit indicator is separate from the page loading state, so fetching reasons does
        // not cover the page with the loading layout.
        view.showSubmitLoading();
        Map<String, String> map = new HashMap<>();
        // Here the service type is sent as service_type, so the returned reasons depend on it.
        map.put("service_type", serviceType);
        ApiManager.getInstance().getOrderApi().getApplyAfterReasons(map).enqueue(new ResponseCallback<BaseResponse<ApplyAfterReason>>() {
            @Override
            public void onSuccess(BaseResponse<ApplyAfterReason> response) {
                view.hideSubmitLoading();
                if (response.getData() != null) {
                    view.showReasons(response.getData());
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<ApplyAfterReason> response) {
                view.hideSubmitLoading();
                // Reason failures offer no retry; the caller must call loadReasons again.
                view.showError(response.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                view.hideSubmitLoading();
                view.showError(e.getMessage());
            }
        });
    }
}
