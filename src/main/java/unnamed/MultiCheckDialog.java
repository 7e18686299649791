/*
 * Shows a dialog of check boxes built from the names and ids string arrays, pre-ticks those whose
 * id appears in checkedIds, and on OK hands the ticked ids, comma-joined, to an OnConfirmListener.
 * Each box has a CheckBean in checkBeans at the same index. The bean, not the box, holds the
 * checked state that getSelectedIds reads.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.cylerio.api.bean.account.CheckBean;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

public class MultiCheckDialog extends Dialog {

	private String[] names;
	/**
	 * Only onCreate assigns ids, so it always comes from the guide_style_id resource array and
	 * must have at least as many entries as names.
	 */
	private String[] ids;
	private String[] checkedIds;

	private LinearLayout container;
	private Button okButton;
	private OnConfirmListener listener;
	private List<CheckBean> checkBeans;

	public MultiCheckDialog(Context context,String[] names,String[] checkedIds) {
		super(context, R.style.MyDialogStyle);
		this.names = names;
		this.checkedIds=checkedIds;
	}

	private int defaultCount =2;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		checkBeans = new ArrayList<>();
		// Null names fall back to the resource array; a caller-supplied names array is used as is.
		if (names == null)
			names = getContext().getResources().getStringArray(R.array.guide_style_title);
		if (ids == null)
			ids = getContext().getResources().getStringArray(R.array.guide_style_id);
		setContentView(R.layout.check_dialog);
		container = findViewById(R.id.ll_checks);
		okButton = findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a listener the OK tap does nothing and the dialog stays open.
				if (listener != null) {
					listener.onConfirm(getSelectedIds());
					dismiss();
				}
			}
		});
		addCheckItems();
	}

	private void addCheckItems() {
		if (names == null)
			return;
		int size = names.length;
		for (int i = 0; i < size; i++) {
			final CheckBox checkBox = (CheckBox) View.inflate(getContext(), R.layout.account_check_item, null);
			final CheckBean checkBean = new CheckBean();
			checkBean.setName(names[i]);
			checkBean.setId(ids[i]);
			checkBean.setPosition(i);

			checkBox.setText(names[i]);
			final int index = i;
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) { 
					// Flips the bean, then forces the box to the bean's state, so the box never
					// drifts from what getSelectedIds reports.
					checkBeans.get(index).setCheck(!checkBeans.get(index).isCheck());
					checkBox.setChecked(checkBeans.get(index).isCheck());
				}
			});
			// Added before the performClick below, because the click listener looks the bean up by
			// index in checkBeans.
			checkBeans.add(checkBean);
			// Inserts each box just before the container's last child, so the boxes keep array
			// order ahead of that child.
			container.addView(checkBox, container.getChildCount() - 1);
			if(isIdChecked(ids[i])){
				// Ticks a preselected item through the same click path, so bean and box both end
				// up checked.
				checkBox.performClick();
			}
		}
	}

	/**
	 * 判断id是否标记过
	 */
	private boolean isIdChecked(String id) {
		if(checkedIds==null)
			return false;
		for(String s: checkedIds){
			if(s.equals(id))
				return true;
		}
		return false;
	}

 
	/**
	 * 获取已选value，以逗号分隔，无选中时为"0"
	 */
	private String getSelectedIds() {
		StringBuffer buffer = new StringBuffer();
		for (CheckBean bean : checkBeans) {
			if (bean.isCheck())
				buffer.append(bean.getId() + ",");
		}   
		// For ticked ids "3" and "7" the buffer is "3,7,", length 4, and substring(0, 3) drops the
		// trailing comma to give "3,7"; nothing ticked gives "0".
		return buffer.length() <= 0?"0":buffer.substring(0, buffer.length()>1?(buffer.length() - 1):1);
	}


	public void setOnConfirmListener(OnConfirmListener listener) {
		this.listener = listener;
	}

	public interface OnConfirmListener {
		void onConfirm(String result);
	}
}
