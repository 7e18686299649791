/*
 * Lists search history strings and ends the list with a footer row. An empty-string entry appended
 * to the items fills the footer position. getItemViewType treats the last position as the footer,
 * so getView inflates either a history row showing the text or the footer layout.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.hz.R;

import java.util.List;

public class SearchHistoryAdapter extends HolderListAdapter<String> {

	public SearchHistoryAdapter(Context context, List<String> items) {
		super(context, items);
		// For a non-empty list without "", the empty entry is appended, so ["a","b"] becomes
		// ["a","b",""]. An empty list gets no entry, because indexOf gives -1, which equals size -
		// 1.
		if(!this.items.contains("") && this.items.indexOf("") != this.items.size() - 1) {
			this.items.add("");
		}
	}

	@Override
	public void replaceItems(List<String> items) {
		// The same rule applies here, but the entry is added to the list passed in before the base
		// class receives it.
		if(!items.contains("") && items.indexOf("") != items.size() - 1) {
			items.add("");
		}
		super.replaceItems(items);
	}

	@Override
	public View bindItemView(int position, View convertView, ListViewHolder holder, ViewGroup parent) {
		return null;
	}
	private final int historyType = 0;
	private final int footType = 1;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
			case historyType:
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.search_history_item, parent, false);
				ListViewHolder historyHolder = new ListViewHolder(convertView);
				TextView history = (TextView) historyHolder.findView(R.id.tv_history);
				history.setText(getItem(position));
				break;
			case footType:
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.search_history_item_foot, parent, false);
				break;
		}
		return convertView;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if(position != getCount() - 1) {
			return historyType;
		}
		return footType;
	}

	@Override
	public int getItemLayout(int position) {
		return R.layout.search_history_item;
	}

}
