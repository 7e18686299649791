/*
 * Loads an order's contract-delivery data and splits the screen updates between a loading
 * controller and a delivery view. load shows the loading state, fetches by order id through the
 * shared ApiManager, and on success passes the response data to the view. On a non-success status
 * or a request failure, both collaborators get the message. The loading controller also gets a
 * retry listener that calls load again with the same flag and id.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.OrderContractDeliveryBean;

public class ContractDeliveryPresenter implements DataLoader {

    /**
     * Given, together with "onReload", to each retry listener that load creates.
     */
    private String tag;
    private LoadingController loadingView;
    private OrderContractView deliveryView;

    public ContractDeliveryPresenter(String tag,LoadingController loadingView,
                                OrderContractView deliveryView) {
        this.tag = tag;
        this.loadingView = loadingView;
        this.deliveryView = deliveryView;
    }


    @Override
    public void load(final boolean showLoading, final String orderId) {
        // The showLoading flag goes unchanged to every loading and view call in both callbacks, so
        // each collaborator gets the same value that load was called with.
        loadingView.showLoadingView(showLoading);
        ApiManager.getInstance().getOrderContractDelivery(orderId).subscribe(new ApiCallSupport.ApiObserver<BaseResponse<OrderContractDeliveryBean>>() {
            @Override
            public void onSuccess(BaseResponse<OrderContractDeliveryBean> bean) {
                // Only a status equal to ResponseCallback.STATUS_SUCCESS counts as success; any
                // other status takes the error branch with the response message.
                if (bean.status == ResponseCallback.STATUS_SUCCESS) {
                    if (bean != null) {
                        loadingView.hideLoading(showLoading);
                        deliveryView.showDelivery(showLoading, bean.data);
                    } else {
                        loadingView.finishLoadMore(showLoading);
                    }
                } else {
                    loadingView.showErrorWithRetry(showLoading, bean.getMsg(),
                            new BaseClickListener(tag, "onReload") {
                                @Override
                                public void handleClick(View v) {
                                    // A retry runs the whole load again, including
                                    // showLoadingView, with the values captured from the first
                                    // call.
                                    load(showLoading, orderId);
                                }
                            });
                    deliveryView.showError(showLoading, bean.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                loadingView.showErrorWithRetry(showLoading, e.getMessage(),
                        new BaseClickListener(tag, "onReload") {
                            @Override
                            public void handleClick(View v) {
                                load(showLoading, orderId);
                            }
                        });
                deliveryView.showError(showLoading, e.getMessage());
            }
        });
    }
}
