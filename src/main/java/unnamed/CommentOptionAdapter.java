/*
 * Holds a growing list of items of any type and shows each one as the text of a tag row. The text
 * comes from a String directly, or from the name or display value of the two label types it
 * recognizes. Items arrive through addItems or replaceItems, and each call triggers a redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.complaints.ComplaintsLableInfo;
import com.cylerio.api.bean.order.NewCommentLableInfo;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

public class CommentOptionAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;

    public CommentOptionAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<T>();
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
        // A new row is inflated on every call; convertView is not reused.
        View rootView = LayoutInflater.from(context).inflate(R.layout.comment_options_item, null);
        TextView view = (TextView) rootView.findViewById(R.id.tv_tag);
        T val = items.get(position);
        // Items of any other type keep the layout's default text.
        if (val instanceof String) {
            view.setText((String)val);
        } else if(val instanceof ComplaintsLableInfo) {
            view.setText(((ComplaintsLableInfo)val).getName());
        } else if(val instanceof NewCommentLableInfo) {
            view.setText(((NewCommentLableInfo)val).getDisplay());
        }
        return rootView;
    }

    public void addItems(List<T> items) {
        if(items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        // Notifies even when the argument was null or empty, so replaceItems(null) still redraws
        // an empty list.
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> items) {
        this.items.clear();
        addItems(items);
    }

}
