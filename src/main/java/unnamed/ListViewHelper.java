/*
 * Scrolls a list or any other view back to its start. The two other methods only call scrollToTop.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

/**
 * 列表与滚动视图回到顶部
 */
public class ListViewHelper {

    private ListViewHelper() {
    }

    public static void scrollToTop(View view) {
        if (view == null) {
            return;
        }
        // Lists move by item position rather than by pixels, so each list type gets its own call.
        // A null view is ignored.
        if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(0);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(0);
        } else {
            view.scrollTo(0, 0);
        }
    }

    public static void resetScroll(View view) {
        scrollToTop(view);
    }

    public static void resetScrollPosition(View view) {
        scrollToTop(view);
    }
}
