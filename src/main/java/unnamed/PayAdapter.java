/*
 * Adapter for a list of payment records, always built with the shared PaymentListAdapter.payMode;
 * setData replaces its items with a new list.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.order.OrderPaymentListBean;

import java.util.List;

/**
 * 资金明细列表（旧版），按 PaymentListAdapter.payMode 显示
 */
public class PayAdapter extends PaymentListAdapter
{
	public PayAdapter(Context context)
	{
		super(context, payMode);
	}

	public void setData(List<OrderPaymentListBean> list)
	{
		setItems(list);
	}
}
