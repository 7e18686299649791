/*
 * Sets up a NumberPicker inside the given root view as a two-entry wheel over GENDERS and reads
 * the chosen label back; init must run before getSelectedGender, which otherwise finds picker
 * null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.cylerio.hz.R;

/**
 * The gender wheel of the profile editor: 男 or 女.
 */
public class GenderDialog {

    private static final String[] GENDERS = {"男", "女"};

    private final Context context;
    private final View rootView;
    private NumberPicker picker;

    public GenderDialog(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public void init() {
        picker = (NumberPicker) rootView.findViewById(R.id.np_wheel);
        // Cleared first so an earlier, shorter value array cannot clash with the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(GENDERS.length - 1);
        picker.setDisplayedValues(GENDERS);
        picker.setWrapSelectorWheel(false);
    }

    public String getSelectedGender() {
        return GENDERS[picker.getValue()];
    }
}
