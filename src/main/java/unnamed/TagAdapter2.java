/*
 * Shows a list of tags, each row a text view inflated from tag_item. String items show as they are
 * and ReasonInfo items show their name; other types keep the layout's own text. getView inflates a
 * fresh view on every call and ignores convertView. setItems clears the list and refills it
 * through addItems, which appends and refreshes.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.order.ReasonInfo;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter2<T> extends BaseAdapter {
    private final Context context;
    /**
     * Owned by the adapter and changed in place; the reference itself never changes.
     */
    private final List<T> items;

    public TagAdapter2(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is made per call. Inflating with a null parent drops the root's layout_*
        // attributes from the layout file.
        View view = LayoutInflater.from(context).inflate(R.layout.tag_item, null);
        TextView tag = (TextView) view.findViewById(R.id.tag);
        Object o = items.get(position);
        if (o instanceof String) {
            tag.setText((String) o);
        } else if (o instanceof ReasonInfo) {
            if (o != null) {
                tag.setText(((ReasonInfo) o).getName());
            }
        }
        return view;
    }

    public void addItems(List<T> what) {
        // Appends to the existing items; setItems is the way to replace them.
        items.addAll(what);
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        // Clearing first turns this into a replace, with the single refresh coming from addItems.
        this.items.clear();
        addItems(items);
    }
}
