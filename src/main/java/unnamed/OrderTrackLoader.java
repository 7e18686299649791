/*
 * Fetches an order's tracking data and passes its parts to a view, with a loading controller for
 * empty and error states. On a success with data, the trace list and the order info are each shown
 * only when present, so either can be skipped on its own. A success without data is routed into
 * onFailure with the response code. onFailure shows the response notice, or a fixed no-tracking
 * text when the notice is empty, on both collaborators; onError offers a retry.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.OrderTrack;

public class OrderTrackLoader {

    private OrderTrackContract.OrderTrackView view;
    private LoadingController loadingView;

    public OrderTrackLoader(OrderTrackContract.OrderTrackView view, LoadingController loadingView) {
        this.view = view;
        this.loadingView = loadingView;
    }

    public void loadOrderTrack(final String orderId){
        ApiManager.getInstance().getOrderTrack(orderId).subscribe(new ResponseCallback<BaseResponse<OrderTrack>>() {
            @Override
            public void onSuccess(BaseResponse<OrderTrack> response) {
                if (response.getData() != null) {
                    if (response.getData().getTrace() != null) {
                        view.showTrace(response.getData().getTrace());
                    }

                    if (response.getData().getOrderInfo() != null) {
                        view.showOrderInfo(response.getData().getOrderInfo());
                    }
                } else {
                    // Calling onFailure directly gives missing data the same messages as a server
                    // failure, with the code taken from the response.
                    onFailure(response.code, response);
                }

            }

            @Override
            public void onFailure(int code, BaseResponse<OrderTrack> response) {
                // TextUtils.isEmpty is true for both null and "", so either one falls back to the
                // fixed text.
                loadingView.showEmptyMessage(true, TextUtils.isEmpty(response.getNotice()) ? "暂时还没有订单跟踪信息！" : response.getNotice());
                view.showTrackError(code, TextUtils.isEmpty(response.getNotice()) ? "暂时还没有订单跟踪信息！" : response.getNotice());
            }

            @Override
            public void onError(Throwable e) {
                loadingView.showErrorWithRetry(true, e.getMessage(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadOrderTrack(orderId);
                                // Runs right after loadOrderTrack is called again from the retry
                                // listener.
                                loadingView.hideLoading(true);
                            }
                        });
                // A transport error has no server code, so 0 is passed as the code.
                view.showTrackError(0, e.getMessage());
            }
        });
    }
}
