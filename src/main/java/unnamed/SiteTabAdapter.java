/*
 * Binds tab names from SiteTabBean items into foreman_tab_item rows. Each row gets its selected
 * state and the text size and colour held in the public fields, which are read on every bind.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.SiteTabBean;
import com.cylerio.hz.R;

public class SiteTabAdapter extends HolderListAdapter<SiteTabBean> {

	public static int MODE_DEFAULT = 0;
	public static int MODE_SINGLE = 1;
	public static int MODE_MULTIPLE = 2;

	/**
	 * textSize is applied in sp on every bind. textColor is skipped when null, so the layout's own
	 * colour stays.
	 */
	public int textSize;
	public ColorStateList textColor;

	@Override
	public View bindItemView(int position, View convertView, ListViewHolder holder, ViewGroup parent) {
		TextView nameText = holder.findView(R.id.tv_commont_listview_tab_name);
		ViewStyleUtils.bindText(nameText, items.get(position).getName());
		nameText.setSelected(items.get(position).isSelect());
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if (textColor != null) {
			nameText.setTextColor(textColor);
		}
		// A single tab is left-aligned, and two or more are centred. The cast requires the text
		// view's parent in foreman_tab_item to be a LinearLayout.
		if (getCount() == 1) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) nameText
					.getLayoutParams();
			lp.gravity = Gravity.LEFT;
			nameText.setGravity(Gravity.LEFT);
			nameText.setLayoutParams(lp);
		} else {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) nameText
					.getLayoutParams();
			lp.gravity = Gravity.CENTER;
			nameText.setGravity(Gravity.CENTER);
			nameText.setLayoutParams(lp);
		}

		
		return convertView;
	}

	@Override
	public int getItemLayout(int position) {
		return R.layout.foreman_tab_item;

	}

	/**
	 * Protected, so instances come from subclasses. Both superclass arguments are passed as null.
	 */
	protected SiteTabAdapter() {
		super(null, null);

	}

}
