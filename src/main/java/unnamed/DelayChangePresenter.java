/*
 * Loads an order's delay-change entries and shows them in a delay view. The loading controller
 * shows loading before the request and hides it on success. A server failure or a transport error
 * shows the response or exception message as an empty-state message. Only a successful reply
 * reaches the view.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.NewDeylayChangeOrder;

public class DelayChangePresenter {

    private String tag;
    private DelayChangeView delayView;
    private LoadingController loadingView;

    public DelayChangePresenter(String tag,
                                DelayChangeView delayView,
                                LoadingController loadingView) {
        this.tag = tag;
        this.delayView = delayView;
        this.loadingView = loadingView;
    }

    public void loadDelayChange(final boolean showLoading,
                                final String orderId) {
        loadingView.showLoadingView(showLoading);
        ApiManager.getInstance().getOrderApi().getDelayChange(orderId).subscribe(new ResponseCallback<BaseResponse<NewDeylayChangeOrder>>() {
            @Override
            public void onSuccess(BaseResponse<NewDeylayChangeOrder> response) {
                loadingView.hideLoading(showLoading);
                // The entries come from getItems on the response, not getData, and are passed as
                // returned along with the showLoading flag.
                delayView.showDelayChanges(showLoading, response.getItems());
            }

            @Override
            public void onFailure(int code, BaseResponse<NewDeylayChangeOrder> response) {
                loadingView.showEmptyMessage(showLoading,response.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                loadingView.showEmptyMessage(showLoading,e.getMessage());
            }
        });

    }
}
