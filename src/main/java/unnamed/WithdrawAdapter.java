/*
 * Shows the payment list in withdrawMode; setData forwards the list to
 * PaymentListAdapter.setItems.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.order.OrderPaymentListBean;

import java.util.List;

/**
 * 资金明细列表（旧版），按 PaymentListAdapter.withdrawMode 显示
 */
public class WithdrawAdapter extends PaymentListAdapter
{
	public WithdrawAdapter(Context context)
	{
		super(context, withdrawMode);
	}

	public void setData(List<OrderPaymentListBean> list)
	{
		setItems(list);
	}
}
