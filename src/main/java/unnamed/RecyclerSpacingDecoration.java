/*
 * Gives every item the same fixed offsets on each side. The four-argument constructor scales its
 * dp values by screen density, while the one-argument one stores a raw pixel value as the right
 * offset only.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cylerio.zxsq.ZxsqApplication;

public class RecyclerSpacingDecoration extends RecyclerView.ItemDecoration {

    int left;
    int top;
    int right;
    int bottom;

    /**
     * 只设置右侧间距，数值不做dp换算
     */
    public RecyclerSpacingDecoration(int left) {
        this.right = left;
    }

    public RecyclerSpacingDecoration(int lefts, int tops, int rights, int bottoms) {
        float density = ZxsqApplication.getInstance().getApplication()
                .getResources().getDisplayMetrics().density;
        // dp to px with truncation: 8 at density 2.75 gives 22px.
        this.left = (int) (lefts * density);
        this.top = (int) (tops * density);
        this.right = (int) (rights * density);
        this.bottom = (int) (bottoms * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
