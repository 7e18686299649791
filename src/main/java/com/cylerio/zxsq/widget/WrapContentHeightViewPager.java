/*
 * A ViewPager that sizes itself to its tallest child page, measured at its natural height, by
 * passing that height to the normal ViewPager measure as an exact spec.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随页面内容变化的ViewPager：取各页中最高的一页作为自身高度
 */
public class WrapContentHeightViewPager extends ViewPager
{
	public WrapContentHeightViewPager(Context context)
	{
		super(context);
	}

	public WrapContentHeightViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int height = 0;
		for(int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			// An UNSPECIFIED height lets each page report its full content height.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// With no children, or all at zero height, the original height spec is kept.
		if(height > 0)
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
