/*
 * Keeps a ListView row's view and a cache of its children by id, working like ItemViewHolder but
 * not as a RecyclerView holder.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

/**
 * ListView条目的ViewHolder，缓存条目中查找过的子View
 */
public class ListViewHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ListViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * As in ItemViewHolder, a missing id is looked up again on each call, and a wrong target type
     * throws ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public <T extends View> T findView(int id) {
        return getView(id);
    }

    public <T extends View> T findViewById(int id) {
        return getView(id);
    }

    public View getItemView() {
        return itemView;
    }

    public View getRootView() {
        return itemView;
    }
}
