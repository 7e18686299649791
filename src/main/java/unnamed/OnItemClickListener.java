/*
 * Callback for a list item click, carrying the clicked view, its item, its position and one extra
 * int.
 */
package unnamed;

import android.view.View;

/**
 * 列表条目点击回调
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, T item, int position, int extra);
}
