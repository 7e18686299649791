/*
 * Adds an overscroll bounce to a ViewPager: dragging past the first or last page, or either way
 * when there is only one page, moves the whole pager by half the finger travel through layout().
 * On release or cancel it slides back to its saved bounds over 300 ms. When that slide ends, it
 * reports the current item and the drag direction to an optional listener. onInterceptTouchEvent
 * records the down position and starting page, stretch saves the resting bounds on first use, and
 * animateBack restores and clears them, while atRest tracks whether the pager is displaced.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class BounceBackViewPager extends ViewPager {
    /**
     * Page shown at ACTION_DOWN; only a gesture that starts on the first or last page can stretch.
     */
    private int startItem = 0;
    /**
     * Resting bounds, empty while not stretched; restoreIfStretched checks that emptiness.
     */
    private Rect originalBounds = new Rect();
    private boolean atRest = true;
    private boolean movedLeft = true;
    private float lastX = 0;
    /**
     * First move position of the gesture, cleared on up or cancel; downX is compared with the
     * release position to set movedLeft.
     */
    float downX = 0;
    float downY = 0;

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            startItem = getCurrentItem();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Both values at zero mark a new gesture, so the first move event fills them.
                if (downX <= 0 && downY <= 0) {
                    downX = ev.getX();
                    downY = ev.getY();
                }
                if (getAdapter().getCount() == 1) {
                    float nowX = ev.getX();
                    // offsetX is the movement since the previous event. A jump of more than 10px
                    // stretches, and smaller moves only follow along once the pager is already
                    // displaced.
                    float offsetX = nowX - lastX;
                    lastX = nowX;
                    if (offsetX > 10) {
                        stretch(offsetX);
                    } else if (offsetX < -10) {
                        stretch(offsetX);
                    } else {
                        if (!(atRest)) {
                            if ((getLeft() + (int) (offsetX * 0.5)) != originalBounds.left) {
                                layout(getLeft() + (int) (offsetX * 0.5), getTop(), getRight()
                                        + (int) (offsetX * 0.5), getBottom());
                            }
                        }
                    }
                } else {
                    // Middle pages never stretch; forcing atRest lets their moves fall through to
                    // normal paging.
                    if (startItem != 0 && startItem != (getAdapter().getCount() - 1)) {
                        atRest = true;
                    } else {
                        float nowX = ev.getX();
                        float offsetX = nowX - lastX;
                        lastX = nowX;
                        if (startItem == 0) {
                            if (offsetX > 10) {
                                stretch(offsetX);
                            } else {
                                if (!(atRest)) {
                                    // On the first page the drift back may not pass the resting
                                    // left edge; the last-page branch below guards the right edge
                                    // the same way.
                                    if ((getLeft() + (int) (offsetX * 0.5)) >= originalBounds.left) {
                                        layout(getLeft() + (int) (offsetX * 0.5), getTop(), getRight()
                                                + (int) (offsetX * 0.5), getBottom());
                                    }
                                }
                            }
                        } else {
                            if (offsetX < -10) {
                                stretch(offsetX);
                            } else {
                                if (!atRest) {
                                    if ((getRight() + (int) (offsetX * 0.5)) <= originalBounds.right) {
                                        layout(getLeft() + (int) (offsetX * 0.5), getTop(), getRight()
                                                + (int) (offsetX * 0.5), getBottom());
                                    }
                                }
                            }
                        }
                    }
                }
                // While displaced, the event is consumed so the pager itself does not page.
                if (!atRest)
                    return true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                restoreIfStretched();
                // movedLeft is set after animateBack starts, but the listener reads it only when
                // the animation ends, so it reflects this gesture.
                if (downX > ev.getX()) {
                    movedLeft = true;
                } else if (downX < ev.getX()) {
                    movedLeft = false;
                }
                downX = 0;
                downY = 0;
                break;
        }

        return super.onTouchEvent(ev);
    };

    private void stretch(float offsetX) {
        if (originalBounds.isEmpty()) {
            originalBounds.set(getLeft(), getTop(), getRight(), getBottom());
        }
        atRest = false;
        // The view moves by half the offset: a 30px move shifts it 15px.
        layout(getLeft() + (int) (offsetX * 0.5), getTop(), getRight() + (int) (offsetX * 0.5),
                getBottom());

    }

    private void restoreIfStretched() {
        if (!originalBounds.isEmpty()) {
            animateBack();
        }
    }

    private void animateBack() {
        // The view is laid out at rest at once, while the animation starts at the current offset
        // (getLeft minus the resting left) and translates to zero, so it appears to slide back.
        final TranslateAnimation translateAnimation =
                new TranslateAnimation(getLeft() - originalBounds.left, 0, 0, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                if (scrollListener != null) {
                    scrollListener.onBounceEnd(getCurrentItem(), movedLeft);
                }
            }
        });
        startAnimation(translateAnimation);
        layout(originalBounds.left, originalBounds.top, originalBounds.right,
                originalBounds.bottom);
        originalBounds.setEmpty();
        atRest = true;
    }

    public interface OnViewPagerScrollListener {
        public void onBounceEnd(int currentItem, boolean movedLeft);
    }

    private OnViewPagerScrollListener scrollListener;

    public void setOnViewPagerScrollListener(OnViewPagerScrollListener listener) {
        this.scrollListener = listener;
    }

}
