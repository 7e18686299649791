package unnamed;

import android.view.View;

/**
 * Item callback carrying a selected view with its data, an error text, or an empty notice.
 */
public interface ItemActionListener<T> {
    void onItemSelected(View view, T data);

    void onError(String error);

    void onEmpty();
}
