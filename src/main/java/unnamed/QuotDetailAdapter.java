/*
 * Shows the lines of a quote, one row per OrderBean.QuotBean with name, quantity and price, and
 * hides rows whose data is incomplete. Row views are inflated once, their TextViews are kept in a
 * ViewHolder stored as the view tag, and they are rebound when the row is recycled.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.api.bean.order.OrderBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

public class QuotDetailAdapter extends SimpleListDataAdapter<OrderBean.QuotBean> {

	private ViewHolder holder;
	private Activity activity;

	public QuotDetailAdapter(Activity act) {
		super(act);
		this.activity = act;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// When context is null, the layout is inflated through the application instance
			// instead.
			if(context != null){
				convertView = inflater.inflate(
						R.layout.adapter_upgrade_detail, parent, false);
			}else{
				convertView = LayoutInflater.from(ZxsqApplication.getInstance().getApplication()).inflate(R.layout.adapter_upgrade_detail,parent,false);
			}
			holder.quoteNameText = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.quantityText = (TextView) convertView
					.findViewById(R.id.tv_count);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderBean.QuotBean bean = getItem(position);
		// A null bean, or an empty name, quantity or price, collapses the row to GONE rather than
		// showing partial data.
		if (bean != null && !StringUtils3.isEmpty(bean.quoteName)
				&& !StringUtils3.isEmpty(bean.quantity)
				&& !StringUtils3.isEmpty(bean.quotePrice)) {
			convertView.setVisibility(View.VISIBLE);
			holder.quoteNameText.setText(bean.quoteName);
			holder.quantityText.setText(bean.quantity);
			if (!StringUtils3.isEmpty(bean.quoteUnit)) {
				// The price goes through fenToYuanTwoDecimal with "0.00" passed as the fallback,
				// and the unit is appended only when present.
				holder.priceText.setText(AppUtils.fenToYuanTwoDecimal(bean.quotePrice, "0.00")
						+ bean.quoteUnit);
			} else {
				holder.priceText.setText(AppUtils.fenToYuanTwoDecimal(bean.quotePrice, "0.00"));
			}

		} else {
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView quoteNameText;
		private TextView quantityText;
		private TextView priceText;
	}
}
