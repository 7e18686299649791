/*
 * Shows a full-width popup at the bottom of the screen that lists tag names for one category and
 * reports which tag was tapped. A caller sets the title with setType, fills the list with setData,
 * registers a listener, then calls showPopup. setData keeps the KeyValue list and the adapter's
 * name rows in the same order, so a clicked row position picks the matching KeyValue before the
 * popup closes itself.
 */
package com.cylerio.zxsq.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of tags of one category shown from the bottom of the screen; a tap on one hands it to
 * the OnTagSelectedListener and closes the popup.
 */
public class TagPopupWindow {

	public enum Type {
		TYPE_DECORATION_STYLE,// 装修风格
		TYPE_DECORATION_TYPE,// 装修分类
		TYPE_HOUSE_TYPE;
	}

	public interface OnTagSelectedListener {
		void onTagSelected(KeyValue keyValue);
	}

	private final Activity activity;
	private final PopupWindow popupWindow;
	private final TextView titleView;
	private final ArrayAdapter<String> adapter;
	/**
	 * Parallel to the adapter rows: entry i here is the tag whose name is shown in row i.
	 */
	private final List<KeyValue> items = new ArrayList<KeyValue>();
	private OnTagSelectedListener onTagSelectedListener;

	public TagPopupWindow(Activity activity) {
		this.activity = activity;
		View contentView = View.inflate(activity, R.layout.popupwindow_tag_select, null);
		titleView = (TextView) contentView.findViewById(R.id.tv_popup_title);
		ListView listView = (ListView) contentView.findViewById(R.id.lv_popup_tags);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is optional; without one, a tap only closes the popup.
				if (onTagSelectedListener != null) {
					onTagSelectedListener.onTagSelected(items.get(position));
				}
				dismissPopup();
			}
		});
		// Full width with height fitted to the list; the true flag makes the popup focusable, so
		// it takes input while open.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background is set together with outside-touchable so a tap outside the popup can
		// dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		popupWindow.setOutsideTouchable(true);
	}

	public void setOnTagSelectedListener(OnTagSelectedListener listener) {
		this.onTagSelectedListener = listener;
	}

	public void setType(Type type) {
		if (type == Type.TYPE_DECORATION_STYLE) {
			titleView.setText("装修风格");
		} else if (type == Type.TYPE_DECORATION_TYPE) {
			titleView.setText("装修方式");
		} else {
			titleView.setText("户型");
		}
	}

	public void setData(List<KeyValue> data) {
		// Both lists are rebuilt from scratch, so repeated calls replace the rows rather than
		// append; duplicate entries in data stay as separate rows.
		items.clear();
		items.addAll(data);
		adapter.clear();
		for (KeyValue keyValue : items) {
			adapter.add(keyValue.getName());
		}
	}

	public void showPopup() {
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public boolean isPopupShowing() {
		return popupWindow.isShowing();
	}

	public void dismissPopup() {
		popupWindow.dismiss();
	}
}
