/*
 * A text wheel over a list of DistrictArea items that shows each item's area_name; a null list
 * counts as empty.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.area.DistrictArea;

import java.util.List;

/**
 * 省份滚轮适配器
 */
public class ProvinceWheelAdapter<T extends DistrictArea> extends TextWheelAdapter {
    private final List<T> items;

    public ProvinceWheelAdapter(Context context, List<T> items) {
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
        // An index below zero or at or past the count gives an empty string instead of a list
        // lookup.
        return index >= 0 && index < getItemsCount() ? items.get(index).getArea_name() : "";
    }
}
