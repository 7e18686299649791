/*
 * Supplies the text of a wheel picker from a list of strings, treating a null list as empty.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * 字符串列表滚轮适配器
 */
public class StringWheelAdapter extends TextWheelAdapter {
    /**
     * The list is kept as given, so changes to it change the wheel's items.
     */
    private final List<String> items;

    public StringWheelAdapter(Context context, List<String> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items.get(index);
    }
}
