/*
 * A scroll callback with the new and old x and y scroll positions, plus whether scrolling stopped.
 */
package unnamed;

import android.view.ViewGroup;

public interface ViewGroupScrollListener {
    void onScrolled(ViewGroup nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    void onStateChanged(boolean isStop);
}
