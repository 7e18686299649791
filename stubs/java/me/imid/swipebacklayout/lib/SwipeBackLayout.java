// Stand-in for SwipeBackLayout (not served): wraps an activity's content; a drag from a tracked edge slides the content away and finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    /**
     * Starts at 0, so this stub handles no swipe until setEdgeTrackingEnabled is called, while the
     * library's layout tracks the left edge by default.
     */
    private int trackedEdges;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        trackedEdges = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /** Moves the activity's content view into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null || getParent() != null) {
            return;
        }
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackedEdges != 0 && content != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (trackedEdges == 0 || content == null) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        // This stub draws no edge shadow or scrim behind the sliding content, unlike the library,
        // which draws both during a drag.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == content && dragHelper.isEdgeTouched(trackedEdges, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (left >= getWidth() && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean away = xvel > 0 || releasedChild.getLeft() > getWidth() / 3;
            dragHelper.settleCapturedViewAt(away ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
