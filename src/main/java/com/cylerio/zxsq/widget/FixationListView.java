/*
 * Shows a list sized to a fixed number of rows that ignores touch and, when the adapter holds more
 * rows than fit, cycles through them on its own. Setting an adapter resizes the view through
 * updateHeight and posts autoScrollRunnable, which steps one row every two seconds and jumps back
 * to the top once the end is reached. Detaching from the window removes the posted runnable.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cylerio.hz.R;

public class FixationListView extends ListView {

	/**
	 * Rows shown at once, from the layout attribute or 2; it sets both the view height and the row
	 * count above which auto-scrolling starts.
	 */
	int visibleItemCount = 2;

	public FixationListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public FixationListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	/**
	 * Next row the runnable brings to the top; it persists between runs of the runnable.
	 */
	int scrollPosition = 0;
	public Runnable autoScrollRunnable = new Runnable() {
		
        @Override  
        public void run() {  
        	if(getAdapter()!=null&&getAdapter().getCount()>0){
        		setSelection(scrollPosition); 
        	
        		// Example with 5 rows and 2 visible: rows 1 to 3 are scrolled in one per run; when
        		// row 3 is at the top, row 4 is the last visible, so the index wraps to 0 and the
        		// list jumps back without animation.
        		scrollPosition++;
        		if(scrollPosition>getAdapter().getCount()-1||getLastVisiblePosition()==getAdapter().getCount()-1){
        			scrollPosition=0;  
        			setSelection(scrollPosition); 
        		}else{
        			smoothScrollToPositionFromTop(scrollPosition, 0, 500);  
        		}
        		
        		// Reposted only while the adapter has rows, so an empty adapter ends the loop.
        		postDelayed(this, 2000);  
        	}
        } 
	};
	public void readAttributes(AttributeSet attrs) {
		if (attrs == null)
			return;
		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.FixationListView);
		// Index 0 is the first entry of the FixationListView styleable array.
		visibleItemCount = a.getInt(0,2);
		
		a.recycle();
	}

	/**
	 * Measures the first min(count, visibleItemCount) rows with no constraints and fixes the
	 * layout height to their sum plus the dividers between them, e.g. 2 rows of 60 px with a 1 px
	 * divider give 121 px; an empty adapter gives height 0.
	 */
	public void updateHeight() {// 更新ListView的高度
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		
		int itemCount = visibleItemCount;
		if(adapter.getCount() <= visibleItemCount){
			itemCount =adapter.getCount() ;
		}
		for (int i = 0; i < itemCount; i++) {
			View listItem = adapter.getView(i, null, this);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = totalHeight + (getDividerHeight() * Math.max(itemCount-1, 0));
		setLayoutParams(params);
	}

	/**
	 * Returns true without calling super, so every touch is consumed here and reaches neither the
	 * list nor its rows; item clicks and manual scrolling never fire.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 屏蔽滚动处理，永远处理为没滚动

		return true;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		updateHeight();
		// Only lists longer than visibleItemCount scroll on their own.
		if (adapter != null && adapter.getCount() > visibleItemCount) {
			removeCallbacks(autoScrollRunnable);// 先移除消息，再开启
			postDelayed(autoScrollRunnable, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting loop so it does not keep running against a detached view.
		removeCallbacks(autoScrollRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setVerticalScrollBarEnabled(false);
		 
	}
}
