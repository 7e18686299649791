/*
 * A single-character code box for InputGridCode. It is always square, sized from the width it is
 * given. Touches can be switched off with `setClick`.
 */
package com.cylerio.zxsq.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MyEditText extends EditText{

    private boolean clickable = true;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wand = MeasureSpec.getSize(widthMeasureSpec);
        // Height is set to the width spec size, ignoring the height spec and any layout height.
        setMeasuredDimension(wand, wand);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickable) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                requestFocus();
            }

            return super.onTouchEvent(event);
        }

        // When disabled, every touch is declined, so the box cannot gain focus by tapping.
        return false;
    }

    public void setClick(boolean click){
        clickable = click;
    }
}
