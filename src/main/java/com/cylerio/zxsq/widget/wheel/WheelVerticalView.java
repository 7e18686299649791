/*
 * Draws the wheel vertically and turns touches into index changes. layoutItems measures the
 * detached itemsLayout and derives itemHeight, which sizing, drawing and touch handling all use.
 * onDraw shifts that layout so the current row sits between two divider lines at the centre. A
 * drag adds to scrollingOffset through scrollBy, which steps the current item every half row, and
 * release animates the offset back to zero in justify.
 */
package com.cylerio.zxsq.widget.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 竖直滚轮：上下拖动切换当前项，松手后对齐到条目；点上下的条目可直接选中它
 */
public class WheelVerticalView extends AbstractWheel {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;
    private float lastY;
    private float downY;
    private boolean scrolling;
    private ValueAnimator justifyAnimator;

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /**
     * The layout has no window, so it is measured and placed by hand with an exact width and an
     * unbounded height. itemHeight is the tallest row, or 40 dp when every row measures zero.
     */
    private void layoutItems(int width) {
        rebuildItems();
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        View first = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0) : null;
        int height = 0;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            height = Math.max(height, itemsLayout.getChildAt(i).getMeasuredHeight());
        }
        itemHeight = height > 0 ? height : (first != null ? first.getMeasuredHeight() : 0);
        if (itemHeight == 0) {
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        layoutItems(width);
        // 80 px rows and 5 items ask for 400 px plus padding, which resolveSize may reduce to the
        // parent's limit.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Re-lays out only when the rows changed or the view width differs from the laid-out
        // width.
        if (rebuildItems() || itemsLayout.getWidth() != getWidth()) {
            layoutItems(getWidth());
        }
        int center = getHeight() / 2;
        // from the current item's own row: the rows before the first item are empty views of no height
        int top = center - itemHeight / 2 - itemsLayout.getChildAt(currentItem - firstItemIdx).getTop() + scrollingOffset;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even while the view is disabled or empty.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running justify animation from overwriting scrollingOffset during the
                // new drag.
                if (justifyAnimator != null) {
                    justifyAnimator.cancel();
                }
                lastY = downY = event.getY();
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    // A drag starts only after moving a quarter row, which is 20 px for 80 px
                    // rows. lastY still holds the down position at that point, so the first step
                    // covers the whole distance moved.
                    if (Math.abs(event.getY() - downY) < itemHeight / 4f) {
                        break;
                    }
                    scrolling = true;
                    notifyScrollingStarted();
                }
                scrollBy((int) (event.getY() - lastY));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!scrolling && event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(event.getY() - downY) < itemHeight / 4f) {
                    // A tap picks the row under the finger. With a 400 px view and 80 px rows, y =
                    // 300 gives floor(1.75) = 1, the next item; y = 100 gives -1, the previous
                    // item; y = 180 gives 0.
                    int steps = (int) Math.floor((event.getY() - getHeight() / 2f + itemHeight / 2f) / itemHeight);
                    if (steps != 0) {
                        setCurrentItem(currentItem + steps);
                    }
                }
                justify();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 拖动：偏移超过半个条目时切换当前项
     */
    private void scrollBy(int dy) {
        // A downward drag makes the offset positive and steps back. With 80 px rows, an offset of
        // 50 passes 40, becomes -30, and the index drops by one.
        scrollingOffset += dy;
        int count = viewAdapter.getItemsCount();
        while (scrollingOffset > itemHeight / 2 && (cyclic || currentItem > 0)) {
            scrollingOffset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        while (scrollingOffset < -itemHeight / 2 && (cyclic || currentItem < count - 1)) {
            scrollingOffset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        // Without cyclic mode, the offset at the first or last item stays within one row height.
        if (!cyclic) {
            if (currentItem == 0) {
                scrollingOffset = Math.min(scrollingOffset, itemHeight);
            }
            if (currentItem == count - 1) {
                scrollingOffset = Math.max(scrollingOffset, -itemHeight);
            }
        }
        invalidate();
    }

    /**
     * 松手后偏移归零，结束时通知滚动结束
     */
    private void justify() {
        // Each frame of the 150 ms run writes the animated value back and redraws.
        justifyAnimator = ValueAnimator.ofInt(scrollingOffset, 0);
        justifyAnimator.setDuration(150);
        justifyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollingOffset = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        justifyAnimator.start();
        scrollingOffset = 0;
        // Finished is reported as the animation starts, and only after a real drag, so taps send
        // no scrolling events.
        if (scrolling) {
            scrolling = false;
            notifyScrollingFinished();
        }
    }
}
