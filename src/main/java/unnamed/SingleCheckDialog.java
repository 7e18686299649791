/*
 * Shows a non-cancelable dialog that lists CardDetailReportBean names as check boxes acting like
 * radio buttons. On OK it passes the selected item to an OnSelectListener. selectedIndex tracks
 * the choice, and the box at that index is unchecked whenever another box is clicked. Each show
 * clears the boxes and resets the choice to the first item.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.cylerio.api.bean.card.CardDetailReportBean;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

public class SingleCheckDialog extends Dialog {
	private List<CardDetailReportBean> items;

	private LinearLayout container;
	private Button cancelButton;
	private Button okButton;
	private OnSelectListener listener;
	private List<CheckBox> checkBoxes;
	private int selectedIndex = 0;

	public SingleCheckDialog(Context context, List<CardDetailReportBean> items) {
		super(context, R.style.MyDialogStyle);
		// A null list becomes an empty one, so items is never null after construction.
		this.items = items == null ? new ArrayList<CardDetailReportBean>() : items;
		checkBoxes = new ArrayList<CheckBox>();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.check_single_dialog);
		// Back presses and outside touches do not close it; only the two buttons do.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		container = findViewById(R.id.ll_checks);
		okButton = findViewById(R.id.btn_ok);
		cancelButton = findViewById(R.id.btn_cancel);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onSelect(getSelectedItem());
				}
				// OK closes the dialog whether or not a listener is set.
				dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		addCheckBoxes();
	}

	private void addCheckBoxes() {
		if (items == null)
			return;
		int length = items.size();
		for (int i=0; i<length; i++) {
			final CheckBox checkBox = (CheckBox) View.inflate(getContext(), R.layout.account_check_item, null);
			final CardDetailReportBean item = items.get(i);
			checkBoxes.add(checkBox);
			checkBox.setText(item.getName());
			final int index = i;
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Unchecks the previous choice before checking this box, so at most one box is
					// checked.
					checkBoxes.get(selectedIndex).setChecked(false);
					checkBox.setChecked(true);
					selectedIndex = index;
				}
			});
			container.addView(checkBox);
		}
	}

	private CardDetailReportBean getSelectedItem() {
		// If no box was clicked since the last show, this is the first item even though no box
		// looks checked.
		return items.get(selectedIndex);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	public interface OnSelectListener {
		void onSelect(CardDetailReportBean category);
	}

	@Override
	public void show() {
		// On the first show, super.show runs onCreate, so container is already built when the
		// reset below runs.
		super.show();
		if (container != null) {
			for (int i=0; i<container.getChildCount(); i++) {
				View view = container.getChildAt(i);
				if (view instanceof CheckBox) {
					((CheckBox)view).setChecked(false);
				}
			}
			selectedIndex = 0;
		}
	}
}
