/*
 * Extends ScrollView so that when the content is already at its top or bottom, a further drag
 * moves the only child by half the finger distance instead of scrolling. On release, or when the
 * finger leaves the view, the child is put back with a short animation. The child is captured in
 * onFinishInflate and its resting bounds in onLayout, so both must have run before a drag can
 * rebound. If a drag went past 250 px, PullListener is told on release.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import unnamed.Logger;

public class ReboundScrollView extends ScrollView {

	private View contentView; // 唯一的子View
	/**
	 * Refreshed on every layout pass; resetLayout and each rebound step offset the child from
	 * these bounds.
	 */
	private Rect originalRect = new Rect(); // 用于记录正常的布局位置
	private boolean atTop = false; // 是否滚动过顶部(滚动条为0)
	private boolean atBottom = false; // 是否滚动过底部(滚动条为bottom)
	private boolean isMoved = false; // 是否移动过布局
	private float lastTouchY; // 记录Ontouch事件的Y
	private ScrollListener scrollListener; // 滚动事件监听
	private PullListener pullListener; // 下拉/上拉监听
	private boolean pullingUp = false;
	private boolean pullingDown = false;

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0){
			contentView = getChildAt(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (contentView == null) return;
		originalRect.set(contentView.getLeft(), contentView.getTop(),
				contentView.getRight(), contentView.getBottom());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.dispatchTouchEvent(ev);
		}

		// 手指移出控件范围时恢复布局
		if (ev.getY() >= getHeight() || ev.getY() <= 0) {
			if (isMoved) { // 判断是否移动过布局，如果有就采用动画恢复，如果没有则什么都不做！
				resetLayout();
			}
			pullingDown = false;
			pullingUp = false;
			return true;
		}
		int deltaY = 0;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Edge state is taken at touch-down, so only a drag that starts at an edge rebounds at
			// once.
			atTop = isAtTop();
			atBottom = isAtBottom();
			lastTouchY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			resetLayout();
			if(pullingDown){
				if (null!=pullListener) {
					pullListener.onPullDown();
				}
				pullingDown = false;
			}
			if(pullingUp){
				if (null!=pullListener) {
					pullListener.onPullUp();
				}
				pullingUp = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// In mid-content the edges are checked again on every move, and the start point is
			// reset, so a rebound that begins once scrolling reaches an edge is measured from that
			// point.
			if (!atTop && !atBottom) {
				atTop = isAtTop();
				atBottom = isAtBottom();
				lastTouchY = ev.getY();
				break;
			}
			// Measured from the start point, not from the last move, since lastTouchY is not
			// updated while rebounding; it is positive when the finger moves down.
			deltaY = (int) (ev.getY() - lastTouchY);
			// Both flags are true when the content does not fill the viewport, so either direction
			// rebounds.
			boolean rebound = (atTop && deltaY > 0) || (atBottom && deltaY < 0)||(atBottom && atTop);
			if (rebound) {
				// For example, a 300 px downward drag shifts the child down 150 px, and because
				// 300 > 250 it also sets pullingDown.
				int offset = (int) (deltaY * 0.5f); // 阻尼效果
				contentView.layout(originalRect.left, originalRect.top + offset,
						originalRect.right, originalRect.bottom + offset);
				isMoved = true; // 记录移动了布局

				if(deltaY>250&&!pullingDown){
					pullingDown = true;
					Logger.logDebug("-------------->开始下拉");
				}else if(deltaY<-250&&!pullingUp){
					pullingUp = true;
					Logger.logDebug("-------------->开始上拉");
				}
			}
			break;
		default:
			break;
		}

		// Super still gets these events, so normal scrolling goes on beside the rebound.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The child is laid back at originalRect at once; the view animation only changes how it is
	 * drawn over 300 ms. Clearing the edge flags makes the next touch-down check the edges again.
	 */
	private void resetLayout() {
		if (!isMoved) return;
		// 开启动画
		TranslateAnimation animation = new TranslateAnimation(0, 0,
				contentView.getTop(), originalRect.top);
		animation.setDuration(300); // ms
		contentView.startAnimation(animation); // 开始动画，即重新布局
		contentView.layout(originalRect.left, originalRect.top,
				originalRect.right, originalRect.bottom); // layout即用于定义控件显示的位置和大小
		atTop = false;
		atBottom = false;
		isMoved = false;
	}

	private boolean isAtTop() {
		// With content 800 px tall in a 1000 px view, this and isAtBottom are both true.
		return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
	}

	private boolean isAtBottom() {
		return contentView.getHeight() <= getHeight() + getScrollY();
	}

	public void setOnScrollListener(ScrollListener scrollListener){
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Passes on only the new vertical offset t.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null){
			scrollListener.onScrolled(t);
		}
	}

	public void setOnPullListener(PullListener pullListener){
		this.pullListener = pullListener;
	}

	public static interface ScrollListener{
		void onScrolled(int scrollY);
	}

	public static interface PullListener{
		void onPullDown();

		void onPullUp();
	}
}
