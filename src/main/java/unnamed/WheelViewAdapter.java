/*
 * The contract a wheel uses to count its items, build item and blank views, and register observers
 * for data changes.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * @param index       条目位置
     * @param convertView 可复用的视图，可为null
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 非循环滚轮两端的空白条目，返回null时由滚轮生成
     */
    View getView(View convertView, ViewGroup parent);

    void registerObserver(DataSetObserver observer);

    void unregisterObserver(DataSetObserver observer);
}
