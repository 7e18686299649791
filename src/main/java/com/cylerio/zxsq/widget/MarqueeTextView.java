/*
 * A TextView that can keep a marquee scrolling while another view holds input focus, because the
 * focus check the marquee depends on is always answered true.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * MarqueeTextView 是一个自定义的 TextView，支持跑马灯（Marquee）效果。
 *
 * 此类扩展自 Android 的 TextView，并通过重写 `isFocused()` 方法来始终返回 `true`，
 * 这样可以确保跑马灯效果在 TextView 存在即保持活动状态。
 *
 */
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true even when another view has focus, so any code calling isFocused on this view
     * sees it as focused.
     */
    @Override
    public boolean isFocused(){
        return true;
    }
}
