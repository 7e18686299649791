package com.cylerio.zxsq.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;

import unnamed.RecyclerSpacingDecoration;

/**
 * NearbyContentView class represents a custom layout for displaying nearby content in a vertical format.
 * It consists of a RecyclerView that shows nearby items and a "more" button that expands the view to show more content.
 * The view supports vertical dragging and toggling between different heights.
 */
public class NearbyContentView extends LinearLayout implements View.OnClickListener, View.OnTouchListener{
    /**
     * The list's own scrolling is switched on and off here so that vertical drags can resize it
     * instead.
     */
    private RecyclerViewNoScroll recyclerView;
    private ImageView moreButton;

    private int lineSize = 1;
    private int lineColor = 0xe5e5e5;
    /**
     * Both thresholds come from the screen height: on a 1920 px screen these are 128 px and 192
     * px.
     */
    private int minDragDistance; // Minimum vertical drag to count as a drag
    private int maxHorizontalDrift; // Maximum allowed horizontal drift
    private float dragOffsetY; // Vertical drag offset
    boolean isDragging; // Flag to track if the view is being dragged
    private LinearLayoutManager layoutManager; // Layout manager for the RecyclerView

    public NearbyContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NearbyContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        int scrHeight = getResources().getDisplayMetrics().heightPixels;
        minDragDistance = scrHeight/15;
        maxHorizontalDrift = scrHeight/10;
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.nearby_bottom_content, this, false);
        recyclerView = (RecyclerViewNoScroll) rootView.findViewById(R.id.rv_content);
        moreButton = (ImageView) rootView.findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerSpacingDecoration(0, 0, 0, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnTouchListener(this);
        addView(rootView);
    }

    /**
     * The collapsed list height; replaced by 1.5 times the first row's height once the adapter has
     * laid out.
     */
    int minHeight = 300;

    /**
     * Sets the adapter for the RecyclerView.
     *
     * @param adapter The RecyclerView adapter.
     */
    public void setAdapter(final RecyclerView.Adapter adapter) {
        if (null != adapter) {
            recyclerView.setAdapter(adapter);
            // The height is set after a post because the first row exists only after layout; with
            // rows 120 px tall, minHeight becomes 180.
            final LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter.getItemCount() > 0) {
                        View view = layoutManager.findViewByPosition(0);
                        // The measure call does not affect getHeight, which still returns the
                        // laid-out height.
                        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        int height = view.getHeight();
                        float bestHeight = height * 1.5f;
                        minHeight = (int) bestHeight;
                        params.height = minHeight;
                        recyclerView.setLayoutParams(params);
                    }
                }
            });

            recyclerView.setScroll(false);
        }
    }

    float downY = 0, downX = 0;
    float touchDownY;
    float touchDownX;
    boolean isAnimating;

    /**
     * Dispatches touch events to child views.
     * Overrides to allow custom touch event handling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the list is empty or has no manager, every touch is swallowed and nothing below
        // gets it.
        if (null != layoutManager && layoutManager.getItemCount() != 0) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    /**
     * Intercepts touch events before they reach child views.
     * This method is used to handle dragging of the view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAdapter() must be set before any touch, or this throws.
        if (recyclerView.getAdapter().getItemCount() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - touchDownY;
                float deltaX = ev.getX() - touchDownX;

                // A downward drag with the first row flush at the top is taken over to shrink the
                // panel.
                if (isAtTop(deltaY)) {
                    recyclerView.setScroll(false);
                    return true;
                }

                // An upward drag while collapsed is taken over so the panel can expand.
                if (deltaY < 0 && recyclerView.getHeight() <= minHeight) {
                    Log.e("onInterceptTouchEvent", "mRecyclerView.getHeight(): " + recyclerView.getHeight() + " minHeight " + minHeight);
                    return true;
                }

                recyclerView.setScroll(true);
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_DOWN:
               touchDownY = ev.getY();
               touchDownX = ev.getX();

                // A touch in the area above the list is handled normally.
                if (touchDownY > 0 && touchDownY < getHeight() - recyclerView.getHeight()) {
                    return super.onInterceptTouchEvent(ev);
                }

                if (recyclerView.getHeight() <= minHeight) {
                    return true;
                }
                break;

            default:
                return false;
        }
        return false;
    }

    /**
     * Checks if the RecyclerView is at the top and can't scroll further.
     * This is used to intercept touch events when dragging downward at the top of the list.
     *
     * @param deltaY The vertical drag distance.
     * @return True if at the top and dragging down, false otherwise.
     */
    private boolean isAtTop(float deltaY) {
        // findViewByPosition returns null once row 0 has scrolled off, which counts as not at the
        // top.
        return layoutManager.findViewByPosition(0) != null && layoutManager.findViewByPosition(0).getY() == 0 && deltaY > 0;
    }

    /**
        * Handles touch events for the custom view. This method is called when a touch event is detected.
        * It processes the `ACTION_DOWN`, `ACTION_MOVE`, and `ACTION_UP` events to handle dragging and
        * animating the height of the RecyclerView.
        * @param event The MotionEvent parameter containing details about the touch event.
        * @return `true` if the event is handled, `false` otherwise.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView.getAdapter().getItemCount() == 0) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragOffsetY = event.getY() - downY;
                float dragOffsetX = event.getX() - downX;

                // A drag counts only if it is mostly vertical: more than minDragDistance down or
                // up, with less than maxHorizontalDrift sideways.
                if (Math.abs(dragOffsetY) > minDragDistance && Math.abs(dragOffsetX) < maxHorizontalDrift) {
                    isDragging = true;
                    break;
                }

                isDragging = false;
                break;
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                isDragging = false;
                dragOffsetY = 0;

                // A touch in the area above the list falls through to the default handling.
                if (downY > 0 && downY < getHeight() - recyclerView.getHeight()) {
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (shouldToggle()) {
                    animateHeight(dragOffsetY);
                } else if (!isAnimating) {
                    return super.onTouchEvent(event);
                }
                break;
        }
        // Every other touch is consumed so the drag sequence keeps coming here.
        return true;
    }

    /**
     * Determines if the RecyclerView should be expanded or collapsed based on the drag offset.
     *
     * @return `true` if the RecyclerView should be toggled, `false` otherwise.
     */
    private boolean shouldToggle() {
        // Collapsed panels only expand on an upward drag, and expanded ones only collapse on a
        // downward drag.
        if (recyclerView.getHeight() <= minHeight && dragOffsetY < 0) {
            return true;
        } else if (recyclerView.getHeight() > minHeight && dragOffsetY > 0) {
            return true;
        }
        return false;
    }

    /**
        * Animates the height of the RecyclerView based on the vertical drag offset.
        * @param offsetY The vertical drag offset.
     */
    private void animateHeight(final float offsetY) {
        // Does nothing unless the gesture was a real drag, and never starts a second animation
        // over a running one.
        if (!isDragging || isAnimating) {
            return;
        }

        isAnimating = true;
        recyclerView.setScroll(false);
        final float animateScale = 0.9f;
        // The height is animated as a fraction of this view's height: with minHeight 180 and a
        // view 900 px tall the ratio is 0.2, so the panel goes between 180 and 900 px.
        final float heightRatio = minHeight * 1.0f / getHeight();
        float startHeightRatio = offsetY < 0 ? heightRatio : 1f;
        float endHeightRatio = offsetY < 0 ? 1f : heightRatio;
        ValueAnimator animator = ValueAnimator.ofFloat(startHeightRatio, endHeightRatio).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();

                LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
                float currentHeight = getHeight() * animatedValue;
                params.height = (int) currentHeight;
                recyclerView.setLayoutParams(params);

                // Expanding unlocks input once past 90% of the full height; collapsing unlocks
                // on the final frame, once the panel has reached its collapsed height.
                if (offsetY < 0 && animatedValue > animateScale) {
                    isAnimating = false;
                    recyclerView.setScroll(true);
                } else if (offsetY > 0 && animation.getAnimatedFraction() >= 1f) {
                    isAnimating = false;
                    recyclerView.setScroll(false);
                }
            }
        });

        animator.start();
    }

    /**
     * Gets the line size.
     *
     * @return The line size.
     */
    public int getLineSize() {
        return lineSize;
    }

    /**
     * Sets the line size.
     *
     * @param lineSize The line size.
     */
    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    /**
     * Gets the line color.
     *
     * @return The line color.
     */
    public int getLineColor() {
        return lineColor;
    }

    /**
     * Sets the line color.
     *
     * @param lineColor The line color.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Handle click events for the "more" button.
     * When the "more" button is clicked, this method animates the height of the RecyclerView.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.iv_more && !isAnimating) {
            // Marks the click as a drag so animateHeight runs; the negative offset means expand.
            isDragging = true;
            dragOffsetY = 0;
            animateHeight(-1);
        }
    }

    /**
     * Handle touch events for the ACTION_DOWN, ACTION_MOVE and ACTION_UP gestures.
     * @param v The view that the touch event has been dispatched to.
     * @param event The MotionEvent parameter containing details about the touch event.
     * @return `true` if the event is handled, `false` otherwise.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (recyclerView.getAdapter().getItemCount() == 0) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downX = event.getX();
            isDragging = false;
            dragOffsetY = 0;

            // Returning true on a down inside the list consumes it before the list itself handles
            // it.
            if (downY > 0 && downY < getHeight() - recyclerView.getHeight()) {
                return false;
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            dragOffsetY = event.getY() - downY;
            float dragOffsetX = event.getX() - downX;
            if (Math.abs(dragOffsetY) > minDragDistance && Math.abs(dragOffsetX) < maxHorizontalDrift) {
                isDragging = true;
            } else {
                isDragging = false;
            }
            // Move events are left to the list; only the drag state is recorded here.
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // On release the panel is resized only if the first row is at its top and the drag
            // went down.
            if (isAtTop(dragOffsetY)) {
                if (shouldToggle()) {
                    animateHeight(dragOffsetY);
                } else if (!isAnimating) {
                    return false;
                }
            }
        }
        return false;
    }
}
