/*
 * Applies the values in a styled attribute array to a view of type T.
 */
package unnamed;

import android.content.res.TypedArray;
import android.view.View;

public interface ViewAttrsApplier<T extends View> {
    void applyAttributes(TypedArray typedArray);

}
