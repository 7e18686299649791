/*
 * Caches the child views of a RecyclerView item by id, so each view is searched for once. Every
 * alias method returns either the cached lookup or the item view itself.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * RecyclerView通用ViewHolder，缓存条目中查找过的子View
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type throws ClassCastException where the
     * result is assigned. An id that is not found gives null, and because null is not remembered,
     * that id is searched again on the next call.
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

    public View getConvertView() {
        return itemView;
    }

    public View getContainerView() {
        return itemView;
    }

    public View getView() {
        return itemView;
    }
}
