/*
 * Sends an accept or refuse answer for add and reduce items as a map request and reports the
 * outcome to the view. The loading dialog is shown before the call and dismissed first on every
 * outcome. isAuto passes unchanged to each view callback.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the owner's answer on the chosen add and reduce items through acceptAddAndReduce; on
 * success the order screens are told to refresh.
 */
public class AcceptAddAndReducePresenterImpl implements AcceptAddAndReducePresenter {

    private final String tag;
    private final LoadingController loadingView;
    private final AcceptAddAndReduceView view;

    public AcceptAddAndReducePresenterImpl(String tag, LoadingController loadingView, AcceptAddAndReduceView view) {
        this.tag = tag;
        this.loadingView = loadingView;
        this.view = view;
    }

    @Override
    public void accept(final boolean isAuto, String ids, String orderId, String status) {
        loadingView.showLoadingDialog("请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("ids", ids);
        map.put("order_id", orderId);
        map.put("status", status);
        ApiManager.getInstance().getOrderApi().acceptAddAndReduce(map).execute(new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                loadingView.dismissDialog();
                // On success the view first gets the acceptance and then the order refresh.
                view.onAcceptSuccess(isAuto);
                view.onRefreshOrder(isAuto);
            }

            @Override
            public void onFailure(int code, BaseResponse response) {
                loadingView.dismissDialog();
                // A failure with no response body reports an empty message.
                view.onAcceptFailure(isAuto, response == null ? "" : response.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                loadingView.dismissDialog();
                view.onAcceptFailure(isAuto, t.getMessage());
            }
        });
    }
}
