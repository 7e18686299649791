/*
 * Shows a list of items as tag rows, using a String as the text directly or a ReasonInfo's name.
 * An optional background drawable passed to the constructor is applied to every row. Items are
 * appended with addItems or swapped out with replaceItems, and each refreshes the view.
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

public class ImpressAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;
    private int backgroundRes = 0;  // 默认没有背景图

    public ImpressAdapter(Context context, int backgroundRes) {
        this.context = context;
        this.items = new ArrayList<T>();
        this.backgroundRes = backgroundRes;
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
        // Each call inflates a new row instead of reusing convertView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.owner_impress_item, null);
        TextView view = (TextView) rootView.findViewById(R.id.tv_tag);

        T val = items.get(position);
        // A background resource of 0 keeps whatever background the layout defines.
        if(backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
        if (val instanceof String) {
            view.setText((String)val);
        } else if(val instanceof ReasonInfo) {
            if (val != null) {
                view.setText(((ReasonInfo)val).getName());
            }
        }
        return rootView;
    }

    public void addItems(List<T> items) {
        // The list is appended as given, so a null argument throws instead of being ignored.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> items) {
        this.items.clear();
        addItems(items);
    }

}
