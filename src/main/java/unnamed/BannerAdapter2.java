/*
 * Abstract item source for a vertical banner: holds the items, while subclasses create a view and
 * bind an item into a reused view.
 */
package unnamed;

import android.view.View;

import com.cylerio.common.widget.verticalbanner.VerticalBannerView;

import java.util.List;

/**
 * 垂直轮播
 */
public abstract class BannerAdapter2<T> {

    private List<T> items;
    private ItemClickListener listener;

    /**
     * Throws RuntimeException on a null or empty list, so every instance has at least one item.
     * The list is stored by reference, so later changes to it show through getCount and getItem.
     */
    public BannerAdapter2(List<T> items) {
        this.items = items;
        if (items == null || items.isEmpty()) {
            throw new RuntimeException("nothing to show");
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public abstract View createView(VerticalBannerView parent);
    public abstract void bindView(View cacheView, T item);

    public interface ItemClickListener {
    }
}
