/*
 * A scroll callback giving a view group's offsetPercent and scrollY, plus whether scrolling
 * stopped; the nested StateListener carries only that stop callback.
 */
package unnamed;

import android.view.ViewGroup;

public interface ViewGroupOffsetListener {
    void onOffsetChanged(ViewGroup scroller, float offsetPercent, int scrollY);

    void onStateChanged(boolean isStop);

    public interface StateListener {
        void onStateChanged(boolean isStop);
    }
}
