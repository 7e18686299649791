/*
 * BackMoneyPresenterImpl passes back, with every outcome, the refresh flag its loadData call
 * received.
 */
package unnamed;

import com.cylerio.api.bean.order.OrderPaymentListBean;

import java.util.List;

/**
 * 资金明细列表页（旧版）接收加载结果
 */
public interface BackMoneyView
{
	void onDataLoaded(boolean refresh, List<OrderPaymentListBean> list);

	void onRefreshFinished(boolean refresh);

	void onLoadFailed(boolean refresh, String msg);
}
