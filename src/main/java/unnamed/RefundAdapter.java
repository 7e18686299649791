/*
 * PaymentListAdapter fixed to its refundMode display; setData only forwards to the inherited
 * setItems.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.order.OrderPaymentListBean;

import java.util.List;

/**
 * 资金明细列表（旧版），按 PaymentListAdapter.refundMode 显示
 */
public class RefundAdapter extends PaymentListAdapter
{
	public RefundAdapter(Context context)
	{
		super(context, refundMode);
	}

	public void setData(List<OrderPaymentListBean> list)
	{
		setItems(list);
	}
}
