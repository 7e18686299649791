/*
 * Base for ListView adapters with one row layout. getView gets a ViewHolder from
 * ViewHolder.obtain, reusing the recycled row's holder when there is one, then hands it with the
 * item and position to bindView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class LayoutListAdapter<T> extends BaseAdapter {

    protected boolean[] selected;
    protected final int layoutId;
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    public LayoutListAdapter(Context context, List<T> items, int layoutId) {

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutId = layoutId;
        // items must be non-null here. The flag array matches the list length at construction and
        // is not resized when the list later changes size.
        selected = new boolean[items.size()];
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder = this.obtainViewHolder(position, convertView,
                parent);
        // bindView runs on every getView call, and a recycled row still holds the last item's
        // values, so bindView must set every view it uses.
        this.bindView(viewHolder, getItem(position), position);

        return viewHolder.getItemView();
    }

    private ViewHolder obtainViewHolder(int position, View convertView,
                                        ViewGroup parent) {

        return ViewHolder.obtain(context, convertView, parent, layoutId, position);
    }

    // 用于设置Item的配置
    public abstract void bindView(ViewHolder holder, T item, int position);

}
