/*
 * Adds a view to a window's content container, found through android.R.id.content on first use and
 * then cached. A view already among the container's direct children is not added twice.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ContentAttacher {
    private Window window;
    private ViewGroup contentView;

    public ContentAttacher(Window window) {
        this.window = window;
    }

    private void findContentView() {
        contentView = (ViewGroup) this.window.getDecorView().findViewById(android.R.id.content);
    }

    public void attachView(View view) {
        if (contentView == null) {
            findContentView();
        }
        int i = 0;
        for (; i < contentView.getChildCount(); i++) {
            // Compares by reference, so only this exact view instance counts as already attached.
            if (view == contentView.getChildAt(i)) {
                return;
            }
        }
        contentView.addView(view);
    }
}
