/*
 * Feeds a text wheel with the area names from a list of area items, and looks up the name or id at
 * a given wheel index.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.area.AreaItem;

import java.util.List;

/**
 * 城市滚轮适配器
 */
public class CityWheelAdapter<T extends AreaItem> extends TextWheelAdapter {
    private final List<T> items;

    public CityWheelAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return getItemName(index);
    }

    public String getItemName(int index) {
        // An out-of-range index or a null list gives "" instead of throwing; for example, index 5
        // on a list of 3 items returns "".
        return index >= 0 && index < getItemsCount() ? items.get(index).getArea_name() : "";
    }

    public String getItemId(int index) {
        return index >= 0 && index < getItemsCount() ? items.get(index).getArea_id() : "";
    }
}
