/*
 * Loads an order's node list by order id and shows it through an OrderNodesView callback, with a
 * loading controller for progress, empty and retry states.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.order.OrderNodesBean;

public class NodesPresenter implements NodesLoader{
	private String pageTag;
	private LoadingController view;
	private OrderNodesView callback;
	public NodesPresenter(String pageTag, LoadingController view, OrderNodesView callback) {
		this.pageTag = pageTag;
		this.view = view;
		this.callback = callback;
	}
	@Override
	public void loadNodes(final boolean refresh, final String orderId) {
		view.showLoadingView(refresh);
		ApiManager.getInstance().getOrderNodes(orderId, "1").execute( new ApiCallSupport.ApiObserver<BaseListResponse<OrderNodesBean>>() {
			@Override
			public void onSuccess(BaseListResponse<OrderNodesBean> response) {
				// This is called first on every success, before the data is checked.
				view.onLoadingChanged(refresh);
				if (response != null && response.getData() != null &&
								response.getData().list != null && response.getData().list.size() > 0) {
					view.hideLoading(refresh);
					callback.showNodes(refresh, response.getData().list);
				} else {
					// A missing or empty list ends load-more and calls setLoading(refresh) instead
					// of showing nodes.
					view.finishLoadMore(refresh);
					callback.setLoading(refresh);
				}
			}

			@Override
			public void onFailure(Throwable e) {
				// The retry listener is tagged with pageTag and "onReload", and it reruns
				// loadNodes with the same refresh flag and order id.
				view.showErrorWithRetry(refresh, e.getMessage(), new BaseClickListener(pageTag, "onReload") {
					@Override
					public void handleClick(View v) {
						loadNodes(refresh, orderId);
					}
				});
				callback.showError(refresh, e.getMessage());
			}

		});
	}
}
