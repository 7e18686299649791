package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.cylerio.zxsq.widget.wheel.AbstractWheel;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮组件的 recycler
 *
 */
public class WheelViewRecycler {

    private static final String TAG = "awm";

    /**
     * 被回收利用的 项目的视图
     */
    private List<View> recycledViews;

    /**
     * 需要重新的添加到循环滚轮上的 空项目的视图
     */
    private List<View> emptyViews;

    /**
     * 更新项目的滚轮
     */
    private AbstractWheel wheel;

    /**
     * @param wheel 让滚轮能够给recycler提供项目数据
     */
    public WheelViewRecycler(AbstractWheel wheel) {
        this.wheel = wheel;
    }

    /**
     * 回收项目到 recycler 或 取回项目 到布局
     *
     * 索引值从项目的第一个索引值开始
     * @param layout 项目的布局
     * @param firstItem 项目范围的第一个值
     * @param range 项目的范围值
     * @return 第一个项目的新值
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
        // index is the item number of child i. After a removal i stays put, because the next child
        // shifts into slot i.
        int index = firstItem;
        for (int i = 0; i < layout.getChildCount();) {
            if (!range.contains(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // firstItem only grows while children are removed from the head, so it ends as the
                // item number of the new first child. For example, firstItem 3, range 5..7 and
                // children 3,4,5,6 remove 3 and 4 and return 5.
                if (i == 0) { // 第一个项目已回收
                    firstItem++;
                }
            } else {
                i++; // 索引增加
            }
            index++;
        }
        return firstItem;
    }

    /**
     * 从recycler中获取所提供项目的 视图
     * @return 用于新行的 第一个回收视图，如果没有可用的视图，则返回null
     */
    public View getRecycledView() {
        return removeFirstView(recycledViews);
    }

    /**
     * 获取 用于新 空项目的 第一个空白视图
     * @return 第一个空白视图，如果没有可用的空视图，则返回null
     */
    public View getEmptyView() {
        return removeFirstView(emptyViews);
    }

    /**
     * 清空 缓存的项目
     */
    public void clearAll() {
        if (recycledViews != null) {
            recycledViews.clear();
        }
        if (emptyViews != null) {
            emptyViews.clear();
        }
    }

    /**
     * 将项目视图添加到给定列表中
     *
     * @param view 添加到列表的view
     * @param cache 视图列表
     * @return 添加视图后的列表
     */
    private List<View> addToList(View view, List<View> cache) {
        // The list is created on first use. Callers must keep the returned list.
        if (cache == null) {
            cache = new LinkedList<View>();
        }

        cache.add(view);
        return cache;
    }

    /**
     * 回收项目视图
     *
     * @param view 回收的视图
     * @param index  项目索引
     */
    private void recycleView(View view, int index) {
        int count = wheel.getViewAdapter().getItemsCount();

        // Positions outside the items on a non-cyclic wheel are blank padding. Their views are
        // kept apart so they are never reused for real items.
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            // 缓存空白项目的view
            emptyViews = addToList(view, emptyViews);
        } else {
            // Wraps a cyclic position into range. With count 10, index -3 becomes 7.
            while (index < 0) {
                index = count + index;
            }
            index %= count;
            recycledViews = addToList(view, recycledViews);
        }
    }

    /**
     * 从列表中获取第一个视图，并将其从列表中删除
     *
     * @param list 列表查找视图
     * @return 第一个视图，如果没有可用的视图，则返回null
     */
    private View removeFirstView(List<View> list) {
        // Returns null when nothing is cached.
        View view = null;
        if (list != null && list.size() > 0) {
            view = list.get(0); // 获得第一个
            list.remove(0); // 从列表中删除它
        }
        return view;
    }
}
