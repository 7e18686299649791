/*
 * Loads an order's cost-change record and shows it in a cost view. The loading controller shows
 * loading before the request and hides it on success. On a server failure it shows the response
 * message as an empty-state message, and on a transport error it shows the exception message. The
 * view is called only on success.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.NewCostChange;

public class CostChangePresenter {

    private String tag;
    private CostChangeView costView;
    private LoadingController loadingView;

    public CostChangePresenter(String tag,
                               CostChangeView costView,
                               LoadingController loadingView) {
        this.tag = tag;
        this.costView = costView;
        this.loadingView = loadingView;
    }

    public void loadCostChange(final boolean showLoading,
                                final String orderId) {
        loadingView.showLoadingView(showLoading);
        ApiManager.getInstance().getOrderApi().getCostChange(orderId).subscribe(new ResponseCallback<BaseResponse<NewCostChange>>() {
            @Override
            public void onSuccess(BaseResponse<NewCostChange> response) {
                loadingView.hideLoading(showLoading);
                NewCostChange costChange = response.getData();
                // initKeyValue runs on the returned object before the view gets it, so
                // showCostChange receives the object after this step.
                costChange.initKeyValue();
                costView.showCostChange(showLoading, costChange);
            }

            @Override
            public void onFailure(int code, BaseResponse<NewCostChange> response) {
                // A server failure updates only the loading controller; the cost view is not told.
                loadingView.showEmptyMessage(showLoading,response.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                loadingView.showEmptyMessage(showLoading,e.getMessage());
            }
        });


    }
}
