/*
 * Backs a drop-down list of FeedbackType rows, each a centred 44dp TextView showing the item's
 * name. selectedPosition is the shared state. setData derives it from an id. setFilter and a row
 * tap move it and pass the row's id, name and index to the listener. setSelectedPosition moves it
 * without notifying. Every change calls notifyDataSetChanged, so getView repaints the selected row
 * red and the others dark grey.
 */
package unnamed;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.account.FeedbackType;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of a drop-down filter (the nodes of the fee changes): one row each, the selected
 * row in red; a tap selects the row and tells the listener its id and name.
 */
public class ProblemTypeAdapter extends BaseAdapter {

    public interface OnTypeSelectListener {
        void onTypeSelected(String key, String content, int position, ProblemTypeAdapter adapter);
    }

    private final List<FeedbackType> items = new ArrayList<>();
    /**
     * -1 means no row is selected, and getView then draws every row grey.
     */
    private int selectedPosition = -1;
    private OnTypeSelectListener listener;

    /**
     * The items are copied into this adapter's own list, so later changes to the caller's list are
     * not seen. A null list empties the adapter, and a null or unknown selectedId leaves no row
     * selected.
     */
    public void setData(List<FeedbackType> list, String selectedId) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedPosition = indexOf(selectedId);
        notifyDataSetChanged();
    }

    /**
     * Selects the row whose id is the given key as a tap does, telling the listener; an unknown
     * key leaves the selection as it is.
     */
    public void setFilter(String key) {
        int index = indexOf(key);
        if (index >= 0) {
            selectedPosition = index;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onTypeSelected(items.get(index).getId(), items.get(index).getName(), index, this);
            }
        }
    }

    /**
     * Unlike a tap or setFilter, this never calls the listener. A position outside the list simply
     * matches no row, so nothing is highlighted.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Linear search for the first row whose id equals the given one. A null id and a miss both
     * give -1, which setData stores as no selection and setFilter ignores.
     */
    private int indexOf(String id) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FeedbackType getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are created only when there is none to reuse, so size, gravity, background and
        // text size are set once per view.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(parent.getContext());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                    parent.getResources().getDisplayMetrics());
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            row.setGravity(Gravity.CENTER);
            row.setBackgroundColor(Color.WHITE);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        final FeedbackType item = getItem(position);
        row.setText(item.getName());
        row.setTextColor(position == selectedPosition ? Color.parseColor("#FF4646") : Color.parseColor("#333333"));
        // The click listener is attached again on every bind, so it captures this row's current
        // position and item, not those of an earlier binding of the same view.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onTypeSelected(item.getId(), item.getName(), position, ProblemTypeAdapter.this);
                }
            }
        });
        return row;
    }
}
