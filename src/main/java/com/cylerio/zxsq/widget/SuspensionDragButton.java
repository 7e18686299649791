/*
 * A floating frame that the user can drag anywhere inside its parent by changing its translation,
 * and that on release animates horizontally to whichever side edge its center is nearer. Both
 * touch hooks pass each event to handleDrag, which keeps the shared gesture state: the down point,
 * the starting translation and the dragging flag. Once a move passes the touch slop, the gesture
 * is taken from the children, and the frame's own press state is cancelled. Visibility follows the
 * two image callbacks.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮按钮：可在父布局内拖动，松手后贴到较近的左右边；图片加载成功才显示
 */
public class SuspensionDragButton extends FrameLayout {
    /**
     * Movement must go beyond this many pixels before a gesture counts as a drag.
     */
    private final int touchSlop;
    /**
     * Raw screen coordinates are used because the view itself moves during a drag, so
     * view-relative coordinates would shift under the finger.
     */
    private float downRawX;
    private float downRawY;
    /**
     * The drag sets translation to this start value plus the total finger delta, rather than
     * adding up per-move steps.
     */
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;

    public SuspensionDragButton(Context context) {
        this(context, null);
    }

    public SuspensionDragButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 接收点击的视图
     */
    public View getDragView() {
        return this;
    }

    public void onImageLoaded() {
        setVisibility(View.VISIBLE);
    }

    public void onImageLoadFailed() {
        setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children receive taps, but once handleDrag flags a drag this returns true and the rest
        // of the gesture goes to onTouchEvent.
        handleDrag(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasDragging = dragging;
        handleDrag(ev);
        // On the move where the slop is first crossed, a cancel copy sent to super clears the
        // pressed state, so releasing after a drag does not fire a click.
        if (!wasDragging && dragging) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        // Events during and at the end of a drag are consumed without reaching super.
        if (wasDragging || dragging) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void handleDrag(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downRawX;
                float dy = ev.getRawY() - downRawY;
                // The slop is tested as straight-line distance, e.g. dx 6 and dy 8 give 10.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The range keeps the view inside the parent: left 100, right 200 and parent
                    // width 1080 allow translation from -100 to 880.
                    setTranslationX(clamp(startTranslationX + dx, -getLeft(), parentWidth() - getRight()));
                    setTranslationY(clamp(startTranslationY + dy, -getTop(), parentHeight() - getBottom()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Example: left 100, translation 500 and width 100 give a center of 650, which
                    // is past 540, so the target is the right edge. Only X is animated.
                    float center = getLeft() + getTranslationX() + getWidth() / 2f;
                    float targetX = center < parentWidth() / 2f ? -getLeft() : parentWidth() - getRight();
                    animate().translationX(targetX).setDuration(200).start();
                }
                dragging = false;
                break;
            default:
                break;
        }
    }

    private int parentWidth() {
        // With no ViewGroup parent, the method falls back to the view's own right edge.
        return getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).getWidth() : getRight();
    }

    private int parentHeight() {
        return getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).getHeight() : getBottom();
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
