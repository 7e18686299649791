/*
 * Base class for ListView adapters whose subclasses supply only a layout per position and a
 * binding step. getView inflates a row when no convertView is given, attaches a ListViewHolder as
 * the view's tag and reuses that holder for recycled views. It then hands the row to bindItemView.
 * A recycled view is reused without checking which layout it came from, and each subclass shown
 * here returns a single layout. The item list backs getCount and getItem and is changed through
 * the add, clear and replace methods.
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
 * 这是一个标准的普通适配器模板，主要作用就是只需要传入项目的实体相关信息
 * 就能轻松书写适配器
 *
 * @param <T> 实体
 */
public abstract class HolderListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    private int[] coordinates = {0, 0};
    /**
     * Public and only stored here; subclasses decide whether to call it.
     */
    public ItemClickListener<T> itemListener;

    public HolderListAdapter(Context context, List<T> items) {
        this.context = context;
        // A non-null list is kept by reference, so addItems and addItem also change the caller's
        // list.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions past the end return null instead of throwing.
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListViewHolder viewHolder = null;
        if (useViewHolder()) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(position), parent, false);
                viewHolder = new ListViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                // A recycled view already carries the holder set when it was inflated.
                viewHolder = (ListViewHolder) convertView.getTag();
            }

        } else {

            // Without a view holder, a new view is inflated on every call and bindItemView
            // receives a null holder.
            convertView = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(position), parent, false);
        }

        return bindItemView(position, convertView, viewHolder, parent);
    }


    /**
     * 默认是true,使用内部类ViewHolder来查找类
     */
    public boolean useViewHolder(){
        return true;
    }

    /**
     * 获取item子view
     *
     * @param position 当前位置
     * @return item的子layout
     */
    public abstract int getItemLayout(int position);

    /**
     * 构建item内容
     *
     * @param position   当前item位置
     * @param convertView view
     * @param holder     ViewHolder模板
     * @param parent     item父布局
     * @return view
     */
    public abstract View bindItemView(int position, View convertView, ListViewHolder holder, ViewGroup parent);

    /**
     * 添加多个项目入适配器
     *
     * @param items 放入的项目
     */
    public void addItems(List<T> items) {
        // Appends to the current list and refreshes every row.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 添加单个项目入适配器
     *
     * @param item 放入的项目
     */
    public void addItem(T item, boolean notifyDataSetChanged) {
        this.items.add(item);
        if (notifyDataSetChanged) {
            // Callers adding many items can pass false and notify once at the end.
            notifyDataSetChanged();
        }
    }

    /**
     * 清理列表
     */
    public void clearItems() {
        // Installs a new empty list rather than clearing the old one, so a list the caller passed
        // in keeps its contents.
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 替换所有项目
     *
     * @param items 放入的所有项目
     */
    public void replaceItems(List<T> items) {
        // A null or empty replacement is ignored and leaves the current items in place. Use
        // clearItems to empty the adapter.
        if (items == null || items.size() == 0) {
            return;
        }
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setItemListener(ItemClickListener<T> itemListener) {
        this.itemListener = itemListener;
    }
}
