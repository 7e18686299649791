package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard handling of a form: a touch on one of the bound views that is no text field hides the
 * soft keyboard (the touch itself goes on as usual); the text fields keep it.
 */
public class FormInputHelper {

    private final Activity activity;

    public FormInputHelper(Activity activity) {
        this.activity = activity;
    }

    public void bind(View... views) {
        for (View view : views) {
            if (view == null || view instanceof EditText) {
                continue;
            }
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hideKeyboard();
                    }
                    return false;
                }
            });
        }
    }

    private void hideKeyboard() {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
