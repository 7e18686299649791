package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A blank View whose isCovered reports true unless its visible screen area is at least its
 * measured size; for example, it reports true when a scrolling parent clips it.
 */
public class ScrollviewViewHide extends View {

	public ScrollviewViewHide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollviewViewHide(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	// 未完整显示在屏幕上时返回true
	public boolean isCovered() {
		Rect rect = new Rect();
		// False when no part is on screen, which falls through to true.
		boolean visible = getGlobalVisibleRect(rect);
		if (visible && rect.width() >= getMeasuredWidth()
		    && rect.height() >= getMeasuredHeight()) {
			return !visible;
		}
		return true;
	}
}
