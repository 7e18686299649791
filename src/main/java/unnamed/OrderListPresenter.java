/*
 * Loads one page of orders into a list view, with a loading controller for the surrounding states.
 * Each callback first hides the list view's own loading indicator. A success whose response, data
 * or list is null, or whose list is empty, finishes load-more and shows an empty message; it shows
 * the list's empty state only when showLoading is true. A non-empty list is passed to the view.
 * Server failures show a resource-provided server-error text and transport errors show the
 * exception text, both with a retry that reloads the same page.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.order.NewOrderListBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

public class OrderListPresenter implements OrderListLoader {

    private String tag;
    private LoadingController loadingView;
    private OrderListView listView;

    public OrderListPresenter(String tag,LoadingController loadingView,
                                OrderListView listView) {
        this.tag = tag;
        this.loadingView = loadingView;
        this.listView = listView;
    }

    @Override
    public void loadOrderList(final boolean showLoading, final String page) {
        loadingView.showLoadingView(showLoading);
        ApiManager.getInstance().getNewOrderList(page).subscribe(new ResponseCallback<BaseListResponse<NewOrderListBean>>() {
            @Override
            public void onSuccess(BaseListResponse<NewOrderListBean> response) {
                listView.hideLoading();
                loadingView.onLoadingChanged(showLoading);
                if (response == null || response.getData() == null || response.getData().list == null ||
                        response.getData().list.size() <= 0) {
                    loadingView.finishLoadMore(showLoading);
                    loadingView.showEmptyMessage(showLoading, response.getMsg());
                    // With showLoading false, only finishLoadMore and the empty message run, and
                    // the list's empty state is left alone.
                    if (showLoading)
                        listView.showEmptyState();
                } else {
                    loadingView.hideLoading(showLoading);
                    listView.showOrders(showLoading, response.getData().list);
                }
            }

            @Override
            public void onFailure(int code, BaseListResponse<NewOrderListBean> response) {
                listView.hideLoading();
                // A server failure ignores the response code and message and shows the fixed
                // server-error string instead.
                loadingView.showErrorWithRetry(showLoading,
                        ZxsqApplication.getInstance().getApplication().getResources().getString(R.string.server_error),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadOrderList(showLoading, page);
                            }
                        });
            }

            @Override
            public void onError(Throwable e) {
                listView.hideLoading();
                loadingView.showErrorWithRetry(showLoading, e.getMessage(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadOrderList(showLoading, page);                            }
                        });
            }
        });
    }
}
