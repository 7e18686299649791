/*
 * Draws a row of page dots, centred horizontally and scaled to the view's height, with the dot at
 * currentIndex highlighted. With one page or none the view hides itself.
 */
package com.cylerio.zxsq.share.themes.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class IndicatorView extends View {
	private int screenCount;
	private int currentIndex;

	public IndicatorView(Context context) {
		super(context);
	}

	public void setScreenCount(int screenCount) {
		this.screenCount = screenCount;
	}

	/**
	 * oldScreen is unused. A redraw happens only when the index changes, and postInvalidate lets
	 * this be called off the UI thread.
	 */
	public void setCurrentIndex(int index, int oldScreen) {
		if (index != currentIndex) {
			currentIndex = index;
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (screenCount <= 1) {
			setVisibility(GONE);
			return;
		}
		
		// 圆点半径和间距按控件高度的52分之几计算，整体水平居中
		final float h = getHeight();
		// For h=52, width 200 and 3 screens: r=6, s=14, startX=(200-36-28)/2=68, centres at 74,
		// 100 and 126.
		float r = 6 * h / 52;
		float s = 14 * h / 52;
		float startX = (getWidth() - screenCount * r * 2 - (screenCount - 1) * s) / 2;
		float y = h / 2;
		canvas.drawColor(0xffffffff);
		Paint p = new Paint();
		p.setAntiAlias(true);
		for (int i = 0; i < screenCount; i++) {
			if (i == currentIndex) {
				p.setColor(0xff5d71a0);
			} else {
				p.setColor(0xffafb1b7);
			}
			canvas.drawCircle(startX + r + i * (r * 2 + s), y, r, p);
		}		
	}
	
}
