/*
 * An ImageView that rotates only its drawn content about its centre, by the angle passed to
 * setRotation.
 */
package com.cylerio.zxsq.share.themes.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

public class RotateImageView extends ImageView {

	public RotateImageView(Context context) {
		super(context);
	}
	
	private float angle;
	/**
	 * Overrides View.setRotation, so the view's own rotation property stays unchanged and only
	 * onDraw applies the angle.
	 */
	@Override
	public void setRotation(float angle) {
		this.angle = angle;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
		super.onDraw(canvas);
	}

}
