/*
 * Adds no behaviour of its own; each constructor passes straight to CoordinatorLayout, so it lays
 * out and dispatches touches like its parent.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

/**
 * MyCoordinatorLayout 是一个自定义的 CoordinatorLayout，扩展自 Material Design 的 CoordinatorLayout。
 *
 * 该类通过继承 CoordinatorLayout 来提供自定义的布局和触摸事件处理行为，
 * 可以根据项目的需要扩展或定制其行为。
 */
public class MyCoordinatorLayout extends CoordinatorLayout {
    /**
     * Only the XML-inflation constructors exist.
     */
    public MyCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
