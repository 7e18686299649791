/*
 * Draws a grey top-right quadrant with a white cross; ratio scales the stroke width and the inset,
 * and is 0 until setRatio is called.
 */
package com.cylerio.zxsq.share.themes.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class XView extends View {
	private float ratio;

	public XView(Context context) {
		super(context);
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() / 2;
		int h = getHeight() / 2;
		Paint p = new Paint();
		p.setAntiAlias(true);
		// 右上角的灰色背景
		p.setColor(0xffa0a0a0);
		canvas.drawRect(w, 0, getWidth(), h, p);
		// 叉
		p = new Paint();
		p.setAntiAlias(true);
		p.setStrokeWidth(3 * ratio);
		p.setColor(0xffffffff);
		float padding = 8 * ratio;
		// The cross's lower y uses w, half the width. For 100x100 and ratio 1, the lines run from
		// (58,8) to (92,42) and from (58,42) to (92,8).
		canvas.drawLine(w + padding, padding, getWidth() - padding, w - padding, p);
		canvas.drawLine(w + padding, w - padding, getWidth() - padding, padding, p);
	}

}
