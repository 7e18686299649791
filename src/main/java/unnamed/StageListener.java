package unnamed;

import android.view.View;

/**
 * Told when the images of a construction stage are tapped: the tapped view, the stage data, the
 * stage position and the image index (-1 for the stage as a whole).
 */
public interface StageListener<T> {
    void onItemClick(View view, T data, int position, int index);
}
