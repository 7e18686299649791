package unnamed;

import android.app.Activity;

/**
 * The measuring-time picker of the older booking screens: the {@link DateTimePicker} grid of days
 * and time slots, handing the chosen "yyyy-MM-dd HH:mm" to a {@link TimeSelectListener}.
 */
public class TimePickerDialog extends DateTimePicker {

    public interface TimeSelectListener {
        void onTimeSelected(String time);
    }

    public TimePickerDialog(Activity activity) {
        super(activity);
    }

    public void setTimeSelectListener(final TimeSelectListener listener) {
        setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelect(boolean isForeman, String time) {
                if (listener != null) {
                    listener.onTimeSelected(time);
                }
            }
        });
    }

    /** Preselects the slot of a "yyyy-MM-dd HH:mm" time (tomorrow when empty). */
    public void setSelectedTime(String time) {
        setSelection(false, time);
    }
}
