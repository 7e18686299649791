/*
 * Draws a full rim circle and, over it, an arc whose sweep in degrees equals the clamped progress.
 * The arc starts at -90 degrees, the top, and grows clockwise. Both strokes are 4dp wide and share
 * one bounds rectangle that is recomputed on every draw.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：进度以角度计（0-360），从顶部顺时针画出
 */
public class ProgressWheel extends View
{
	private int progress;
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public ProgressWheel(Context context)
	{
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float width = 4 * getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(width);
		rimPaint.setColor(Color.parseColor("#E5E5E5"));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(width);
		barPaint.setColor(Color.parseColor("#FF5A5A"));
	}

	public int getProgress()
	{
		return progress;
	}

	public void setProgress(int progress)
	{
		// Out-of-range values are clamped: 400 draws a full circle and -5 draws no arc.
		this.progress = Math.max(0, Math.min(progress, 360));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The default side is 80dp; resolveSize lets an EXACTLY spec, or a smaller AT_MOST limit,
		// take precedence.
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The oval is inset by the stroke width inside the padding, because a stroke is centred on
		// its path and would otherwise be cut at the view's edges.
		float inset = barPaint.getStrokeWidth();
		bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
				getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		canvas.drawArc(bounds, -90, progress, false, barPaint);
	}
}
