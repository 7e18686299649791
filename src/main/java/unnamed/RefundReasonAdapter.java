/*
 * Shows refund reasons as radio buttons, allows one choice at a time and reports the chosen ids.
 * Checked rows are kept by position in a SparseBooleanArray. A tap clears the array, marks the
 * tapped position and refreshes the list, and getView then sets each button's checked state from
 * that array.
 */
package unnamed;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.cylerio.api.bean.order.RefundReasonItem;
import com.cylerio.hz.R;

/**
 * 退款原因
 */
public class RefundReasonAdapter extends ListDataAdapter<RefundReasonItem> {

	private SparseBooleanArray checkedPositions;
	private String source;
	private boolean singleSelect = false;

	public RefundReasonAdapter(Context context, String source,boolean singleSelect) {
		super(context);
		this.source = source;
		this.singleSelect = singleSelect ;
		checkedPositions = new SparseBooleanArray();
	}

	public String getSelectedIds() {
		// Joins the ids of checked positions, in position order, with commas; with nothing checked
		// the result is an empty string.
		StringBuffer selectedBuffer = new StringBuffer();
		for (int index = 0; index < getCount(); index++) {
			if (checkedPositions.get(index)) {
				if (selectedBuffer.length() > 0) {
					selectedBuffer.append(",");
				}
				selectedBuffer.append(getItem(index).getId());
			}
		}
		return selectedBuffer.toString();
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		View convertView;
		if (view == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_apply_refund, viewGroup, false);
			viewHolder.reasonRadio = (RadioButton) convertView.findViewById(R.id.rb_refund_reason);
			// The listener is attached once per inflated view and reads the position from the
			// button's tag. Each bind updates that tag, so a recycled row reports its current
			// position.
			viewHolder.reasonRadio.setOnClickListener(new BaseClickListener(source,"reasonItem") {
				@Override
				public void handleClick(View view) {
					int positionReason = (Integer) view.getTag();
					//在这里保存点击项的位置 对应处理
					checkedPositions.clear();
					checkedPositions.put(positionReason, true);
					notifyDataSetChanged();
				}
			});

			convertView.setTag(viewHolder);
		} else {
			convertView = view;
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RefundReasonItem item = getItem(position);
		viewHolder.reasonRadio.setText(item.getName());
		// The tag must be set here because the click listener casts it to Integer to find the
		// tapped position.
		viewHolder.reasonRadio.setTag(position);
		viewHolder.reasonRadio.setChecked(checkedPositions.get(position));
		return convertView;
	}

	class ViewHolder {
		RadioButton reasonRadio;
	}
}
