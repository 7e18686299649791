/*
 * Provides an EditText with a clear icon in the right compound-drawable slot, shown while the
 * field has focus and holds text. A tap on the icon empties the field and notifies any
 * DelListener. The focus listener and the text watcher both toggle the icon through
 * setClearIconVisible. Overridden setEnabled routes through applyEnabledState, which can switch
 * off focus-driven toggling and force the icon on or off.
 */
package com.cylerio.zxsq.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearIcon;
    /**
     * Records focus only while enableFocusChange is true; text changes toggle the icon only when
     * this is true.
     */
    private boolean focused;
    private DelListener delListener;

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);

    }

    private void init() {
        // Index 2 of the compound drawables is the right-hand one, so an icon set in XML is
        // reused; otherwise the fallback resource is loaded.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.search_clear);
        }
        // setCompoundDrawables uses each drawable's own bounds, so the icon needs bounds or it
        // would not be drawn at its size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());// 设置清除图片的宽与高
        setClearIconVisible(false);// 初始化为view不可见
        setOnFocusChangeListener(this); // 设置焦点改变的监听
        addTextChangedListener(this);// 设置输入框里面内容发生改变的监听
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当手指松开时，x坐标大于控件宽度-内边距-图片的宽度时(此时点击的位置在图片区域)，将输入框清空；x小于控件的宽度-内边距时；
        if (event.getAction() == MotionEvent.ACTION_UP) {// 响应事件需是松开操作
            //判断清除按钮是否存在
            if (getCompoundDrawables()[2] != null) {
                //判断点击位置在有效的点击范围内
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));
                // The tap must fall between the start of the right compound area and the right
                // padding. Example: width 300, total right padding 60, right padding 10 gives x in
                // (240, 290). It also only counts while the icon is present and the view is
                // enabled.
                if (isInnerWidth && isEnabled()) {
                    setText("");// 清空
                    if (delListener != null)
                        delListener.onClear();
                }
            }
        }
        // The event still goes to EditText, so normal cursor and focus handling runs after a
        // clear.
        return super.onTouchEvent(event);
    }

    @Override
    @Instrumented
    public void onFocusChange(View v, boolean hasFocus) {
        VdsAgent.onFocusChange(this, v, hasFocus);
        // When disabled, focus changes leave both the icon and the focused flag untouched.
        if (enableFocusChange) {
            // 是否有焦点
            this.focused = hasFocus;
            // 当前具有焦点，并且输入框里面有内容，展示清除按钮
            if (hasFocus) {
                setClearIconVisible(getText().length() > 0);
            } else {
                setClearIconVisible(false);// 没有焦点，不可见
            }
        }
    }

    // 设置是否可见，true，展示删除按钮；false，不展示删除按钮
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Rebuilds the set from the current left, top and bottom drawables so that only the right
        // one changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    private boolean enableFocusChange = true;

    public void setEnableFocusChange(boolean enabled) {
        enableFocusChange = enabled;
    }

    /**
     * Enabled shows the icon whatever the text is, and disabled hides it. Resetting focused stops
     * text changes from toggling the icon until the next focus event.
     */
    public void applyEnabledState(boolean enabled) {
        setEnableFocusChange(enabled);
        setClearIconVisible(enabled);
        focused = false;
        requestLayout();
    }

    @Override
    public void setEnabled(boolean enabled) {
        applyEnabledState(enabled);
        // applyEnabledState runs before the enabled state itself changes.
        super.setEnabled(enabled);
    }

    public DelListener getDelListener() {
        return delListener;
    }

    public void setDelListener(DelListener delListener) {
        this.delListener = delListener;
    }

    public interface DelListener {
        void onClear();
    }
}
