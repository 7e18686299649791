/*
 * A ScrollView that forwards each scroll change, after the default handling, to one optional
 * listener together with itself and the new and old offsets.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SolutionScrollView extends ScrollView {

	/**
	 * Holds at most one listener; while it is null, scroll changes go unreported.
	 */
	private ScrollViewListener scrollListener = null;

	public SolutionScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SolutionScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}

	public static interface ScrollViewListener {

		public void onScrollChanged(SolutionScrollView scrollView, int x, int y,
				int oldX, int oldY);

	}
}
