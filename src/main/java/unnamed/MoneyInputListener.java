/*
 * Callback reporting a money input event with its field, container and integer status.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.EditText;

public interface MoneyInputListener {
    void onMoneyInputEvent(EditText input, ViewGroup container, int status);
}
