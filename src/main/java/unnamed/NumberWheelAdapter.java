/*
 * Wheel items are the integers from minValue to maxValue inclusive, each followed by the label.
 * Every setter calls notifyInvalidated so the wheel redraws with the new range or label.
 */
package unnamed;

import android.content.Context;

/**
 * 数字滚轮适配器：从最小值到最大值，每项文字为数字加单位
 */
public class NumberWheelAdapter extends TextWheelAdapter {
    private int minValue = 0;
    private int maxValue = 9;
    private String label = "";

    public NumberWheelAdapter(Context context) {
        super(context);
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        notifyInvalidated();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        notifyInvalidated();
    }

    /**
     * @param label 数字后的单位
     */
    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        notifyInvalidated();
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive: min 0 and max 9 give 10 items. A max below min gives 0, not a
        // negative count.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Index 0 is minValue: min 5 with label "月" gives "7月" at index 2.
        return (minValue + index) + label;
    }
}
