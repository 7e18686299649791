/*
 * Fills the view's NumberPicker with a string-array resource. init must run before either getter,
 * since both read the picker's value as an index into that array.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.cylerio.hz.R;

/**
 * A bottom-sheet wheel over a string-array resource: the view's picker shows the array's entries.
 */
public class ArrayWheelDialog {

    private final Context context;
    private final View rootView;
    private final int arrayRes;
    private NumberPicker picker;
    private String[] values;

    public ArrayWheelDialog(Context context, View rootView, int arrayRes) {
        this.context = context;
        this.rootView = rootView;
        this.arrayRes = arrayRes;
    }

    public void init() {
        values = context.getResources().getStringArray(arrayRes);
        picker = (NumberPicker) rootView.findViewById(R.id.np_wheel);
        // Old labels are cleared before the range changes, so a reused wheel never pairs a new
        // range with labels from an earlier, shorter array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty array still leaves one slot (max 0), which getSelectedText reports as an empty
        // string.
        picker.setMaxValue(Math.max(values.length - 1, 0));
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(false);
    }

    public int getSelectedIndex() {
        return picker.getValue();
    }

    public String getSelectedText() {
        return values.length == 0 ? "" : values[picker.getValue()];
    }
}
