/*
 * Vertical index bar that draws "#" and A to Z in equal-height rows and turns touches into letter
 * callbacks. dispatchTouchEvent maps the touch y to a row and reports a letter on press, or on
 * moving into a new row. It reports a release on lift, on cancel or when the touch leaves the bar.
 * onMeasure sizes the bar to one letter's width when it is not given an exact size.
 */
package com.cylerio.zxsq.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cylerio.hz.R;

import unnamed.DisplayUtils;

public class AssortView extends View {

    /**
     * Drawing, touch mapping and measuring all use this array's length, so its order is the
     * top-to-bottom order of the bar.
     */
    public String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint = new Paint();
    private OnTouchAssortListener onTouchAssortListener;
    /**
     * Row under the finger, or -1 when there is none; it keeps moves within one row from repeating
     * the callback.
     */
    private int touchedIndex = -1;
    private Context context;

    public AssortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 接口回调
     *
     * @param onTouchAssortListener
     */
    public void setOnTouchAssortListener(OnTouchAssortListener onTouchAssortListener) {
        this.onTouchAssortListener = onTouchAssortListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division leaves the leftover pixels blank at the bottom: a 550 px bar gives 27
        // rows of 20 px.
        int avgHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setAntiAlias(true);
            // 设置为粗体
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // 设置字体画笔的颜色
            paint.setColor(getResources().getColor(R.color.color_999999));
            // 设置字体的大小
            paint.setTextSize(DisplayUtils.dipToPx(context, 11.0F));
            // 计算y坐标，字母是从左下角开始绘制的，这里获取到y坐标
            int y = i * avgHeight + avgHeight;
            // 居中绘制
            float x = (width / 2) - paint.measureText(letters[i]) / 2;
            // The paint is reset after each letter, which is why style, colour and size are set
            // again on every pass.
            canvas.drawText(letters[i], x, y, paint);
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        //点击Y坐标所占总坐标位置
        int position = (int) y * letters.length / getHeight();
        // Touches above or below the bar count as a release, so dragging off it ends the
        // selection.
        if (position >= 0 && position < letters.length) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchedIndex = position;
                    if (onTouchAssortListener != null) {
                        onTouchAssortListener.onAssortTouched(letters[position]);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves within the same row report nothing; only crossing into a new row fires
                    // onAssortTouched.
                    if (touchedIndex != position) {
                        touchedIndex = position;
                        if (onTouchAssortListener != null) {
                            onTouchAssortListener.onAssortTouched(letters[position]);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchedIndex = -1;
                    if (onTouchAssortListener != null) {
                        onTouchAssortListener.onAssortReleased();
                    }
                    break;
                default:
                    break;
            }
        } else {
            touchedIndex = -1;
            if (onTouchAssortListener != null) {
                onTouchAssortListener.onAssortReleased();
            }
        }
        invalidate();
        // Always consumes the event, so the bar keeps receiving the rest of the gesture.
        return true;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // 宽度
        if (widthMode != MeasureSpec.EXACTLY) {
            // Only the first character of "ABCD" is measured (end index 1), so the width is the
            // bounds of "A" at 11 dp plus the horizontal padding.
            Rect rect = new Rect();
            paint.setTextSize(DisplayUtils.dipToPx(context, 11.0F));
            paint.getTextBounds("ABCD", 0, 1, rect);
            float textWidth = rect.width();
            width = (int) (getPaddingLeft() + textWidth + getPaddingRight());
        }

        // 高度
        if (heightMode != MeasureSpec.EXACTLY) {
            // Without an exact height the bar is made square, as tall as it is wide.
            height = width;
        }
        setMeasuredDimension(width, height);
    }

    // 回调接口
    public interface OnTouchAssortListener {
        /**
         * Called with the letter under the finger on press and on each change of row.
         */
        void onAssortTouched(String str);

        /**
         * Called on lift, on cancel, or when the touch falls outside the bar's height.
         */
        void onAssortReleased();
    }
}
