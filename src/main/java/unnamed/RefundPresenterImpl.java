/*
 * Loads the refund records and drives both the loading layout and the view. A non-empty list goes
 * to onDataLoaded, and an empty or missing one shows the empty text. A failure shows an error with
 * a retry that repeats the load.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.order.OrderPaymentListBean;
import com.cylerio.zxsq.widget.DataLoadingLayout;

/**
 * 读取账户记录中 type 为 PaymentListAdapter.refundMode 的一页
 */
public class RefundPresenterImpl implements WithdrawPresenter
{
	private final String pageTag;
	private final LoadingStateCallback loadingCallback;
	private final WithdrawView view;

	public RefundPresenterImpl(String pageTag, LoadingStateCallback loadingCallback, WithdrawView view)
	{
		this.pageTag = pageTag;
		this.loadingCallback = loadingCallback;
		this.view = view;
	}

	@Override
	public void setLoadingLayout(DataLoadingLayout layout)
	{
		loadingCallback.setLayout(layout);
	}

	@Override
	public void loadData(final boolean refresh)
	{
		loadingCallback.showLoading();
		// The refresh flag is not sent; it only tells the view how to apply the result. The type
		// is refundMode as text.
		ApiManager.getInstance().getOrderPaymentList(String.valueOf(PaymentListAdapter.refundMode))
				.enqueue(new ResponseCallback<BaseListResponse<OrderPaymentListBean>>()
				{
					@Override
					public void onSuccess(BaseListResponse<OrderPaymentListBean> response)
					{
						// A null reply, null data, a null list or a list of zero rows all count as
						// empty.
						if(response != null && response.getData() != null
								&& response.getData().list != null && response.getData().list.size() > 0)
						{
							loadingCallback.hide();
							view.onDataLoaded(refresh, response.getData().list);
						}
						else
						{
							loadingCallback.showEmpty("没有退款记录");
							view.onRefreshFinished(refresh);
						}
					}

					@Override
					public void onFailure(int code, BaseListResponse<OrderPaymentListBean> response)
					{
						// A failure with no reply body passes a null message to both the layout
						// and the view.
						fail(refresh, response != null ? response.getMsg() : null);
					}

					@Override
					public void onError(Throwable error)
					{
						fail(refresh, error.getMessage());
					}
				});
	}

	private void fail(final boolean refresh, String msg)
	{
		// Retry calls loadData again with the same refresh flag.
		loadingCallback.showError(msg, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loadData(refresh);
			}
		});
		view.onLoadFailed(refresh, msg);
	}
}
