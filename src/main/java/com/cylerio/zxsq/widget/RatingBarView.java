/*
 * Keeps one ImageView per star in a horizontal row, showing the first count stars with the fill
 * drawable and the rest with the empty one. Changing maxCount or spacing rebuilds the row, while
 * changing drawables or count only resets the images. In touch modes the finger's x is mapped to a
 * star index, and each actual change is reported to the listener; setCount called from code does
 * not call the listener.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylerio.hz.R;

/**
 * 星星评分条，可点击或滑动选择星数（布局属性 rbv_clickRating、rbv_touchRating，默认只显示）。
 * rbv_shownOnceRated：布局里先隐藏，代码设了星数才显示（一个布局给几个列表用、各列表只填其中一条时）
 */
public class RatingBarView extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChanged(RatingBarView ratingBarView, int lastCount, int count);
    }

    private int maxCount = 5;
    /**
     * Number of lit stars, kept within 0..maxCount.
     */
    private int count;
    private int spacePx;
    private int fillRes = android.R.drawable.btn_star_big_on;
    private int emptyRes = android.R.drawable.btn_star_big_off;
    private boolean clickRating;
    private boolean touchRating;
    private boolean shownOnceRated;
    private OnRatingChangeListener listener;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView);
        clickRating = a.getBoolean(R.styleable.RatingBarView_rbv_clickRating, false);
        touchRating = a.getBoolean(R.styleable.RatingBarView_rbv_touchRating, false);
        shownOnceRated = a.getBoolean(R.styleable.RatingBarView_rbv_shownOnceRated, false);
        a.recycle();
        // Builds the stars after the flags are read; count is still 0, so every star starts empty.
        rebuild();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        rebuild();
    }

    public void setFillDrawableRes(int resId) {
        this.fillRes = resId;
        updateStars();
    }

    public void setEmptyDrawableRes(int resId) {
        this.emptyRes = resId;
        updateStars();
    }

    /**
     * @param space 星星间距（dp）
     */
    public void setSpace(int space) {
        // Converts dp to pixels with rounding: 3dp at density 1.5 gives 4.5 + 0.5, which is 5px.
        this.spacePx = (int) (space * getResources().getDisplayMetrics().density + 0.5f);
        rebuild();
    }

    public void setClickRating(boolean clickRating) {
        this.clickRating = clickRating;
    }

    public void setTouchRating(boolean touchRating) {
        this.touchRating = touchRating;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置点亮的星数，超出范围时取边界值
     */
    public void setCount(int count) {
        this.count = Math.max(0, Math.min(maxCount, count));
        updateStars();
        // This method only ever makes the bar visible, so a bar hidden in the layout appears on
        // its first setCount.
        if (shownOnceRated) {
            setVisibility(VISIBLE);
        }
    }

    public int getCount() {
        return count;
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < maxCount; i++) {
            ImageView star = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // The gap is a left margin on every star after the first, so a touch in a gap
                // counts as the star to its right in countAt.
                lp.leftMargin = spacePx;
            }
            addView(star, lp);
        }
        // When maxCount shrinks, count is lowered to fit before the images are set.
        count = Math.min(count, maxCount);
        updateStars();
    }

    private void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < count ? fillRes : emptyRes);
        }
    }

    private void changeCount(int newCount) {
        // Touch input can't reach zero because the result is clamped to 1..maxCount, unlike
        // setCount, which allows 0. The listener gets the old and new counts only when they
        // differ.
        newCount = Math.max(1, Math.min(maxCount, newCount));
        if (newCount != count) {
            int last = count;
            setCount(newCount);
            if (listener != null) {
                listener.onRatingChanged(this, last, newCount);
            }
        }
    }

    private int countAt(float x) {
        // Returns the 1-based index of the first star whose right edge lies past x, or maxCount
        // past the last star. Example: 40px stars with 8px gaps have right edges at 40, 88 and
        // 136, so x = 50 gives 2.
        for (int i = 0; i < getChildCount(); i++) {
            View star = getChildAt(i);
            if (x < star.getRight()) {
                return i + 1;
            }
        }
        return maxCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With both modes off, touches are handled as in a plain LinearLayout.
        if (!clickRating && !touchRating) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN must be consumed, or the MOVE and UP events of the gesture are not
                // delivered here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchRating) {
                    changeCount(countAt(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger sets the rating in both modes, while moves count only in
                // slide mode.
                changeCount(countAt(event.getX()));
                return true;
            default:
                return true;
        }
    }
}
