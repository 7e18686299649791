/*
 * Feeds a string array to the wheel, and a null array counts as zero items. The two setters
 * forward the row layout and text view ids to TextWheelAdapter.
 */
package unnamed;

import android.content.Context;

/**
 * 字符串数组滚轮适配器
 */
public class WheelAdapter extends TextWheelAdapter {
    private final String[] items;

    public WheelAdapter(Context context, String[] items) {
        super(context);
        this.items = items;
    }

    public void setItemLayout(int layoutId) {
        setItemResource(layoutId);
    }

    public void setTextViewId(int textViewId) {
        setItemTextResource(textViewId);
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index];
    }
}
