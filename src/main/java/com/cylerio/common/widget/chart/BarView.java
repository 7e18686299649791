/*
 * Draws one bar per item. setData copies the items into its own list along with a maximum, and
 * onMeasure asks for 60dp per bar and 200dp of height. onDraw then scales each bar by its value
 * over that maximum.
 */
package com.cylerio.common.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图：每一项一根柱子，柱顶写数值，柱下写名称，高度按最大值折算
 */
public class BarView extends View
{
	public static class BarItem
	{
		public double value;
		public String label;
		public String name;
	}

	private final List<BarItem> items = new ArrayList<>();
	private double maxValue;
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarView(Context context)
	{
		this(context, null);
	}

	public BarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		barPaint.setColor(Color.parseColor("#FF5A5A"));
		textPaint.setColor(Color.parseColor("#666666"));
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public List<BarItem> getData()
	{
		// Returns the live internal list, not a copy; edits to it show only after the next layout
		// or redraw.
		return items;
	}

	public void setData(List<BarItem> data, Double max)
	{
		items.clear();
		if(data != null)
			items.addAll(data);
		// A null maximum becomes 0, and with a maximum of 0 or less every bar is drawn flat.
		maxValue = max == null ? 0 : max;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		// At least one slot is asked for even when empty; e.g. 3 items at density 2 want 360px,
		// which resolveSize then limits by the parent's spec.
		int width = resolveSize((int) (Math.max(items.size(), 1) * 60 * density), widthMeasureSpec);
		int height = resolveSize((int) (200 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(items.isEmpty())
			return;

		// Bands of 1.5 times the text size sit above the bars for value labels and below them for
		// names; chartHeight is floored at 0 when the view is too short for both bands.
		float textHeight = textPaint.getTextSize() * 1.5f;
		float chartTop = getPaddingTop() + textHeight;
		float chartBottom = getHeight() - getPaddingBottom() - textHeight;
		float chartHeight = Math.max(chartBottom - chartTop, 0);
		float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) items.size();
		float barWidth = slot / 2;

		for(int i = 0; i < items.size(); i++)
		{
			BarItem item = items.get(i);
			float centerX = getPaddingLeft() + slot * i + slot / 2;
			// Ratio is capped at 1, so values above the maximum fill the chart; e.g. value 30 with
			// max 120 gives 0.25, putting the bar top a quarter of chartHeight above chartBottom.
			double ratio = maxValue > 0 ? Math.min(item.value / maxValue, 1) : 0;
			float top = chartBottom - (float) (chartHeight * ratio);
			canvas.drawRect(centerX - barWidth / 2, top, centerX + barWidth / 2, chartBottom, barPaint);
			if(item.label != null)
				canvas.drawText(item.label, centerX, top - textPaint.getTextSize() / 3, textPaint);
			if(item.name != null)
				canvas.drawText(item.name, centerX, chartBottom + textPaint.getTextSize() * 1.2f, textPaint);
		}
	}
}
