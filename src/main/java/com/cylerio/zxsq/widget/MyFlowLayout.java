/*
 * A ViewGroup that lays children out left to right and wraps to a new line when the next child,
 * margins included, would pass the width inside the padding. onMeasure runs this wrapping to sum
 * line heights and find the widest line. It uses these only for dimensions not given as EXACTLY.
 * onLayout repeats the wrapping against the actual width, fills lineViews and lineHeights, then
 * places each child by its margins, line by line. GONE children are skipped in both passes.
 * Children must carry MarginLayoutParams, which the generate methods supply.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyFlowLayout extends ViewGroup {
	/**
	 * Children grouped per line, rebuilt on every layout pass.
	 */
	private List<List<View>> lineViews = new ArrayList<>();
	/**
	 * Height of the line at the same index in lineViews, vertical margins included.
	 */
	private List<Integer> lineHeights = new ArrayList<>();
	public MyFlowLayout(Context context) {
		this(context, null);
	}
	public MyFlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public MyFlowLayout(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);//ViewGroup的宽度
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int width = 0;
		int height = 0;//ViewGroup自身的宽和高
		int lineWidth = 0;
		int lineHeight = 0;

		int cCount = getChildCount();
		for(int i=0;i<cCount;i++){
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}

			// measureChild leaves out the child's margins, so they are added back just below.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int cHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;


			//如果需要换行
			if(lineWidth+cWidth>widthSize-getPaddingLeft()-getPaddingRight()){
				// The child wraps: the finished line is folded into the totals and the child
				// starts the next line. Example: inner width 300 and children 120, 120 and 100
				// wide give lines of 240 and 100, so width is 240. A first child wider than the
				// space wraps onto an empty line that adds zero height.
				width = Math.max(width, lineWidth);//记录最大宽度
				lineWidth = cWidth;//重置行宽
				height += lineHeight;
				lineHeight = cHeight;//重置行高
			}else{//不需要换行
				lineWidth += cWidth;//行宽不断累加
				lineHeight = Math.max(lineHeight, cHeight);//行高为该行最大的值
			}
		}
		//处理最后一行
		width = Math.max(lineWidth, width);//记录最大宽度
		// Adds the last line, which the loop never closes.
		height += lineHeight;

		//如果是确切的值，就使用确切的值
		setMeasuredDimension(widthMode==MeasureSpec.EXACTLY?widthSize:width+getPaddingLeft()+getPaddingRight(),
				heightMode==MeasureSpec.EXACTLY?heightSize:height+getPaddingTop()+getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		//初始化lineViews和lineHeights
		lineViews.clear();
		lineHeights.clear();

		// Uses the laid-out width, so wrapping follows the final size rather than the measure
		// spec.
		int width = getWidth();
		int lineWidth = 0;
		int lineHeight = 0;

		List<View> lineList = new ArrayList<>();

		int cCount = getChildCount();
		for(int i=0;i<cCount;i++){
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}

			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

			int cWidth = child.getMeasuredWidth();
			int cHeight = child.getMeasuredHeight();

			//如果需要换行
			if(cWidth+lineWidth+lp.leftMargin+lp.rightMargin>width-getPaddingLeft()-getPaddingRight()){
				// Closes the current line. A first child too wide for the space closes an empty
				// line of height 0 that places nothing.
				lineHeights.add(lineHeight);
				lineViews.add(lineList);

				lineWidth = 0;
				lineHeight = cHeight + lp.topMargin + lp.bottomMargin;
				lineList = new ArrayList<>();
			}
			lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);
			lineList.add(child);
		}
		//处理最后一行
		lineHeights.add(lineHeight);
		// Stores the last line, so lineViews holds at least one entry even with no visible
		// children.
		lineViews.add(lineList);
		
		int left = getPaddingLeft();
		int top = getPaddingTop();
		
		int lineNum = lineViews.size();
		for(int i=0;i<lineNum;i++){
			lineList = lineViews.get(i);
			lineHeight = lineHeights.get(i);

			for(int j=0;j<lineList.size();j++){
				View child = lineList.get(j);

				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

				// Each child sits inside its margins from the running left edge and the line top;
				// children shorter than the line stay top-aligned.
				int cl = left + lp.leftMargin;
				int ct = top + lp.topMargin;
				int cr = cl + child.getMeasuredWidth();
				int cb = ct + child.getMeasuredHeight();

				child.layout(cl, ct, cr, cb);

				left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			}
			// Each new line starts again at the left padding, moved down by the previous line's
			// height.
			left = getPaddingLeft();
			top += lineHeight;
		}

	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Matches the generate methods so every child carries margins, as the casts in measure and
		// layout expect.
		return p instanceof MarginLayoutParams;
	}
}
