package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewAutoTextSize extends TextView {

    Runnable autoSizeTask = new Runnable() {
        @Override
        public void run() {
            // Converts the pixel size back to scale-independent units so it can be passed to
            // setTextSize in SP.
            float currentTextSize = getTextSize() / (getResources().getDisplayMetrics().scaledDensity);
            // Shrinks by 2 each run and never goes at or below 5. The task reposts itself after
            // each step until the text fits.
            if (isTextOverflowing() && currentTextSize > 5) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, currentTextSize - 2);
                post(this);
            }
        }
    };


    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public TextViewAutoTextSize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewAutoTextSize(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isTextOverflowing() {
        Paint paint = getPaint();
        String text = getText().toString();
        float textWidth = paint.measureText(text);
        return textWidth > getAvailableWidth();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posted so the check runs after the new text is laid out and getWidth() is valid.
                post(autoSizeTask);
            }
        });
    }
}
