/*
 * Backs a text wheel with a list of areas. The wheel's count and row text come from the list, and
 * the chosen row's name or id is read back by the same index.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.area.Area;

import java.util.List;

/**
 * 区县滚轮适配器
 */
public class AreaWheelAdapter<T extends Area> extends TextWheelAdapter {
    private final List<T> items;

    public AreaWheelAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null list gives an empty wheel.
        return items == null ? 0 : items.size();
    }

    public String getItemName(int index) {
        return items.get(index).getArea_name();
    }

    public String getItemId(int index) {
        return items.get(index).getArea_id();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items.get(index).getArea_name();
    }
}
