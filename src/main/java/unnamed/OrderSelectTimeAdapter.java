/*
 * Binds each OrderSelectTime to a time row and styles the row as selected or unselected from the
 * bean's isCheck flag. Row views are inflated once, their children are cached in a ViewHolder
 * stored in the view's tag, and that holder is reused when the list recycles the row.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.norder.selecttime.OrderSelectTime;

/**
 * 选择时间Adapter
 */
public class OrderSelectTimeAdapter extends ListDataAdapter<OrderSelectTime> {

	private ViewHolder holder;


	public OrderSelectTimeAdapter(Context context) {
		super(context);
	}

	/**
	 * NewApi is suppressed because View.setBackground needs API level 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// holder is a shared field that is reassigned on every call, so it only refers to the
			// row currently being bound.
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_order_select_time, parent, false);
			
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_data);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.iv_pic);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.rl);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderSelectTime bean = getItem(position);
		if (bean.isCheck()) {
			holder.checkIcon.setVisibility(View.VISIBLE);
			holder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_order_select_time_checked));
			holder.timeText.setTextColor(context.getResources().getColor(R.color.orange_light));
			
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when
			// the selection changes.
			holder.checkIcon.setVisibility(View.INVISIBLE);
			holder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_order_select_time_normal));
			holder.timeText.setTextColor(context.getResources().getColor(R.color.color_333333));
		}
		holder.timeText.setText(bean.getTime());
		return convertView;
	}
	

	static class ViewHolder {
		private TextView timeText;
		private ImageView checkIcon;
		private RelativeLayout container;
		
	}
}
