/*
 * Feeds a string list to the wheel, treating a null list as empty.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * 文字列表的滚轮适配器
 */
public class WheelArrayAdapter extends TextWheelAdapter {
    private final List<String> items;

    public WheelArrayAdapter(Context context, List<String> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Out-of-range indexes give an empty string rather than throwing; for example, index 5 of
        // a 3-item list gives "".
        return index >= 0 && index < getItemsCount() ? items.get(index) : "";
    }
}
