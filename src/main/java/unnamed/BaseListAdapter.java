/*
 * When no recycled view is given, a row is inflated from the layout of its position's view type.
 * bindItemView then fills it and returns the row to show.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView 适配器基类：子类给出行布局并绑定数据。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount never meets null.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public abstract int getItemLayout(int viewType);

    public abstract View bindItemView(int position, View view, BaseViewHolder holder, ViewGroup parent);

    /**
     * 为 true 时，复用行上以 tag 保存的 holder
     */
    public boolean useViewHolder() {
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getItemLayout(getItemViewType(position)), parent, false);
        }
        BaseViewHolder holder = null;
        // This class never sets the tag, so bindItemView gets a null holder until it stores one on
        // the view itself. The holder is always null when useViewHolder is false.
        if (useViewHolder() && view.getTag() instanceof BaseViewHolder) {
            holder = (BaseViewHolder) view.getTag();
        }
        return bindItemView(position, view, holder, parent);
    }
}
