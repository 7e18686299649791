package unnamed;

import android.view.View;

/**
 * Click callback that carries the clicked view, its data and two int values.
 */
public interface ItemClickListener<T> {
    void onItemClick(View view, T data, int value1, int value2);
}
