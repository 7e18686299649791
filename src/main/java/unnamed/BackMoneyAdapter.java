/*
 * A payment list adapter fixed to PaymentListAdapter's rebate mode; setData hands the rows to the
 * parent's setItems.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.order.OrderPaymentListBean;

import java.util.List;

/**
 * 资金明细列表（旧版），按 PaymentListAdapter.rebateMode 显示
 */
public class BackMoneyAdapter extends PaymentListAdapter
{
	public BackMoneyAdapter(Context context)
	{
		super(context, rebateMode);
	}

	public void setData(List<OrderPaymentListBean> list)
	{
		setItems(list);
	}
}
