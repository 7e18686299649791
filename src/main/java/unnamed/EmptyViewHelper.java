/*
 * Finds the view to show or hide together with a list: the list's own empty view when it has one,
 * otherwise its parent.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * 取列表的空视图或外层容器，用于与列表一起显隐
 */
public class EmptyViewHelper {

    private EmptyViewHelper() {
    }

    /**
     * AdapterView设置过空视图时返回它，否则返回外层容器
     */
    public static View getEmptyView(View listView) {
        if (listView instanceof AdapterView && ((AdapterView<?>) listView).getEmptyView() != null) {
            return ((AdapterView<?>) listView).getEmptyView();
        }
        return getParentView(listView);
    }

    public static View getParentView(View view) {
        // getParent returns null for a view not attached to a parent, so the result is null too.
        return (View) view.getParent();
    }
}
