/*
 * Loads the order check list for an order node through an ApiObserver, which reports only success
 * and failure, so the presenter reads the response status itself. The loading view is shown first
 * and is notified of the finished load on every reply. A non-success status and a transport
 * failure both install a retry that re-runs loadOrderCheck with the same arguments. When items are
 * present, the list is shown, and an empty list also shows a fixed no-data message.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.OrderCheckBean;
import unnamed.ApiCallSupport.ApiObserver;

public class OrderCheckPresenter implements OrderCheckListener {

    private LoadingController loadingView;
    private OrderCheckView orderCheckView;
    private String className;

    public OrderCheckPresenter(String className, LoadingController loadingView, OrderCheckView orderCheckView) {
        this.className = className;
        this.loadingView = loadingView;
        this.orderCheckView = orderCheckView;
    }

    @Override
    public void loadOrderCheck(boolean isLoading, final String orderId, final String nodeId) {
        final boolean finalIsLoading = isLoading;
        loadingView.showLoadingView(isLoading);
        ApiManager.getInstance().getOrderCheck(orderId, nodeId).subscribe(new ApiCallSupport.ApiObserver<BaseResponse<OrderCheckBean>>() {

            @Override
            public void onSuccess(BaseResponse<OrderCheckBean> response) {
                // onLoadingChanged runs for every reply, before the status is checked.
                loadingView.onLoadingChanged(finalIsLoading);

                // Server errors arrive here as a status other than STATUS_SUCCESS, not through a
                // separate error callback.
                if (response.status == ResponseCallback.STATUS_SUCCESS) {
                    if (response != null && response.items != null) {
                        loadingView.hideLoading(finalIsLoading);
                        orderCheckView.showChecks(finalIsLoading, response.items);
                        // The empty list is still passed to showChecks first, and the message is
                        // shown after it. For example, zero items calls hideLoading, showChecks
                        // and showError, in that order.
                        if(response.items.size() == 0){
                            loadingView.showError(finalIsLoading, "亲，暂无待验收数据!");
                        }
                    } else {
                        // A success status without an item list ends load-more and shows nothing.
                        loadingView.finishLoadMore(finalIsLoading);
                        orderCheckView.setLoading(finalIsLoading);
                    }
                }else{
                    loadingView.showErrorWithRetry(finalIsLoading, response.getMsg(), new BaseClickListener(className, "onReload") {
                        @Override
                        public void handleClick(View v) {
                            loadOrderCheck(finalIsLoading, orderId, nodeId);
                        }
                    });
                    orderCheckView.showError(finalIsLoading, response.getMsg());
                }

            }

            @Override
            public void onFailure(Throwable throwable) {
                loadingView.showErrorWithRetry(finalIsLoading, throwable.getMessage(), new BaseClickListener(className, "onReload") {
                    @Override
                    public void handleClick(View v) {
                        loadOrderCheck(finalIsLoading, orderId, nodeId);
                    }
                });
                orderCheckView.showError(finalIsLoading, throwable.getMessage());
            }
        });
    }
}
