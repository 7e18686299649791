package unnamed;

import android.widget.ListView;

/**
 * 列表滚动
 */
public class ListViewUtil {

    /**
     * 回到第一行
     */
    public static void scrollToTop(ListView listView) {
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
