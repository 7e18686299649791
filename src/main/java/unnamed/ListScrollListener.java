/*
 * A callback pair for list scrolling: the AbsListView positions from each scroll event, and
 * whether scrolling has stopped.
 */
package unnamed;

import android.widget.AbsListView;

public interface ListScrollListener {
    void onScroll(AbsListView view, int firstVisibleItem,
                  int visibleItemCount, int totalItemCount);

    void onStateChanged(boolean isStop);
}
