/*
 * Each move gesture enters at most one of two modes on its first qualifying move: pulling, at
 * scroll 0 moving down with an image set, or pullingUp, at the bottom moving up. Either mode
 * re-bases startY at that point and consumes moves until release. setImageView must be called for
 * the zoom to work.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A ScrollView whose header image grows while it is pulled down at the top and springs back on
 * release; pulling up past the bottom by more than PULL_NEXT_DISTANCE fires onPullNext.
 */
public class ZoomReboundScrollView extends ScrollView {

	/**
	 * The image gains half of the finger travel.
	 */
	private static final float DAMPING = 0.5f;
	/**
	 * Measured in touch pixels from the point where the bottom was reached.
	 */
	private static final int PULL_NEXT_DISTANCE = 250;

	private ImageView imageView;
	/**
	 * Captured when a pull starts and restored by resetImage.
	 */
	private int imageHeight;
	private float startY;
	private boolean pulling;
	private boolean pullingUp;
	private OnPullListener onPullListener;
	private OnScrollListener onScrollListener;

	public ZoomReboundScrollView(Context context) {
		super(context);
	}

	public ZoomReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZoomReboundScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setOnPullListener(OnPullListener onPullListener) {
		this.onPullListener = onPullListener;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}

	private boolean isAtBottom() {
		View child = getChildAt(0);
		// No child counts as at bottom. Scroll 800, height 1200 and child 2000 is at bottom.
		return child == null || getScrollY() + getHeight() >= child.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getY() - startY;
				if (!pulling && !pullingUp) {
					if (getScrollY() == 0 && deltaY > 0 && imageView != null) {
						pulling = true;
						imageHeight = imageView.getHeight();
						// Growth is measured from where the top was reached, not from the down
						// point.
						startY = ev.getY();
						deltaY = 0;
					} else if (isAtBottom() && deltaY < 0) {
						pullingUp = true;
						startY = ev.getY();
						deltaY = 0;
					}
				}
				if (pulling) {
					// Moving back above the start point restores the height and passes the event
					// to super, so normal scrolling resumes.
					if (deltaY <= 0) {
						resetImage();
						break;
					}
					ViewGroup.LayoutParams params = imageView.getLayoutParams();
					// Without layout params or a measured height at pull start, the image is left
					// as it is.
					if (params != null && imageHeight > 0) {
						params.height = (int) (imageHeight + deltaY * DAMPING);
						imageView.setLayoutParams(params);
					}
					return true;
				}
				if (pullingUp) {
					// Moves are swallowed so the ScrollView does not scroll while pulling up.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pullingUp) {
					pullingUp = false;
					// Travel of 300 pixels fires onPullNext; 200 does not.
					if (startY - ev.getY() > PULL_NEXT_DISTANCE && onPullListener != null) {
						onPullListener.onPullNext();
					}
					return true;
				}
				if (pulling) {
					resetImage();
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void resetImage() {
		pulling = false;
		if (imageView == null || imageHeight <= 0) {
			return;
		}
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if (params != null) {
			params.height = imageHeight;
			imageView.setLayoutParams(params);
		}
	}

	public interface OnPullListener {
		void onPullNext();
	}

	public interface OnScrollListener {
		void onScroll(int scroll);
	}
}
