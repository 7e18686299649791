/*
 * Draws a row of page dots for a ViewFlow and marks the current page with a filled dot. The
 * ViewFlow drives it through setViewFlow, onPageSelected and onFlowScrolled. In snapToPage mode
 * the filled dot jumps with each selected page; otherwise it follows the scroll offset. When
 * hideDelay is positive, each update shows the view and starts or resets a HideTask, which counts
 * milliseconds in the background and then fades the view out until onAnimationEnd sets it GONE.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cylerio.hz.R;

import unnamed.ViewFlowScrollListener;

public class CircleFlowIndicator extends View implements
		Animation.AnimationListener, ViewFlowScrollListener {

    private ViewFlow viewFlow;

    private float dotRadius = 4.0f;
    private float normalRadius = 4.0f;
    private float selectedRadius = 4.0f;
    private float dotSpacing = 4.0f;
    private int hideDelay = 0;
    final private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int scrollOffset = 0;
    private int currentPage = 0;
    private int pageWidth = 0;

    private HideTask hideTask;


    private Animation fadeOutAnimation;
    /**
     * Receives the fade-out events; it defaults to this view, whose onAnimationEnd hides it.
     */
    public Animation.AnimationListener animationListener = this;
    private boolean centered = false;
    private boolean snapToPage = false;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CircleFlowIndicator);

        int fillMode = typedArray.getInt(1, 1);
        int fillColor = typedArray.getColor(0, 0xFFFFFFFF);
        int strokeMode = typedArray.getInt(5, 0);
        int strokeColor = typedArray.getColor(4, 0x44FFFFFF);

        // Spacing is measured center to center: the attribute gap plus one dot diameter, so radius
        // 4 and gap 4 give 12.
        dotRadius = typedArray.getDimension(6, 4.0f);
        normalRadius = selectedRadius = dotRadius;
        dotSpacing = typedArray.getDimension(8, 4.0f);
        dotSpacing += selectedRadius * 2;

        hideDelay = typedArray.getInt(3, 0);
        centered = typedArray.getBoolean(2, false);
        snapToPage = typedArray.getBoolean(7, false);

        setupPaints(fillColor, strokeColor, fillMode, strokeMode);
        typedArray.recycle();
    }

	private void setupPaints(int fillColor, int strokeColor, int fillMode,
			int strokeMode) {

		// Outline dots shrink by half the stroke width so the outline stays within dotRadius; a
		// stroke width of 0 is treated as 1/density.
		if (strokeMode != 1) {
			strokePaint.setStyle(Paint.Style.STROKE);
			float strokeWidth = strokePaint.getStrokeWidth();
			if (strokeWidth == 0) {
				strokeWidth = 1 / getResources().getDisplayMetrics().density;
			}
			normalRadius -= strokeWidth / 2;
		} else {
			strokePaint.setStyle(Paint.Style.FILL);
		}
		strokePaint.setColor(strokeColor);

		// fillMode 0 draws the selected dot as an outline, shrunk the same way using strokePaint's
		// width.
		if (fillMode != 0) {
			fillPaint.setStyle(Paint.Style.FILL);
		} else {
			fillPaint.setStyle(Paint.Style.STROKE);
			float strokeWidth = strokePaint.getStrokeWidth();
			if (strokeWidth == 0) {
				strokeWidth = 1 / getResources().getDisplayMetrics().density;
			}
			selectedRadius -= strokeWidth / 2;
		}
		fillPaint.setColor(fillColor);
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without a ViewFlow three dots are drawn, and a single view draws no dots at all.
        int count = 3;
        if (viewFlow != null) {
            count = viewFlow.getViewsCount();
        }
		if (count == 1) {
			return;
		}

		float STROKE_RADIUS = normalRadius;
		float FILL_RADIUS = selectedRadius;

        float snap = 0.0f;

        float leftOffset = getPaddingLeft();
        leftOffset += dotRadius;


		for (int iLoop = 0; iLoop < count; iLoop++) {
			// With no left padding, radius 4 and spacing 12, the dots sit at x 4, 16 and 28; snap
			// stays 0 and adds nothing.
			float dx = leftOffset + snap + iLoop * dotSpacing;
			float dy = getPaddingTop() + dotRadius;
			canvas.drawCircle(dx, dy, STROKE_RADIUS, strokePaint);
		}

        // Selected dot either jumps per page or follows the scroll position
        float cx = 0;
        if (snapToPage) {
            cx = snap + currentPage * dotSpacing;
        } else {
            // Example: scroll 540, page width 360 and spacing 12 give cx 18, halfway between dots
            // 1 and 2. A page width of 0 leaves the dot at the first position instead of dividing
            // by zero.
            if (pageWidth != 0) {
                cx = snap + scrollOffset * dotSpacing / pageWidth;
            }
        }

        canvas.drawCircle(leftOffset + cx, getPaddingTop() + dotRadius,
                FILL_RADIUS, fillPaint);
    }

	@Override
	public void onPageSelected(View view, int position) {
		currentPage = position;
		if (snapToPage) {
			this.setVisibility(View.VISIBLE);
			startHideTimer();
			invalidate();
		}
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		startHideTimer();
		this.viewFlow = view;
		pageWidth = this.viewFlow.getChildWidth();
        invalidate();
    }

	@Override
	public void onFlowScrolled(int l, int t, int oldl, int oldt) {
		scrollOffset = l;
		// Needs setViewFlow to have run first; the page width is read again on every scroll.
		pageWidth = this.viewFlow.getChildWidth();
		if (!snapToPage) {
			this.setVisibility(View.VISIBLE);
			startHideTimer();
			invalidate();
		}
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			int count = 1;
            if (viewFlow != null) {
                count = viewFlow.getViewsCount();
            }

			// An unbounded or AT_MOST width fits all dots: 5 dots with radius 4 and spacing 12
			// need 8 + 48 = 56 plus padding, then the AT_MOST size caps it.
			float viewFlowWidth = dotRadius * 2 + (count - 1) * dotSpacing
					+ getPaddingLeft() + getPaddingRight();
			result = (int) (viewFlowWidth);

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
			// One dot diameter plus padding and one extra pixel.
			float viewFlowHeight = dotRadius * 2 + getPaddingTop()
					+ getPaddingBottom() + 1;
			result = (int) viewFlowHeight;

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

	public void setStrokeColor(int color) {
		strokePaint.setColor(color);
		invalidate();
	}

	private void startHideTimer() {
		if (hideDelay > 0) {
			// A countdown that is still running just restarts its count; a finished or absent task
			// is replaced. A hideDelay of 0 or less never hides the view.
			if (hideTask != null && hideTask.resetIfRunning()) {
				// The running timer has been reset in place.
			} else {
				hideTask = new HideTask();
				hideTask.execute();
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.setVisibility(View.GONE);
	}

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Background countdown; running and ticks are guarded by the task's lock, so the UI thread can
	 * reset ticks while the loop counts.
	 */
	class HideTask extends AsyncTask<Void, Void, Void> {

		private int ticks = 0;
		private boolean running = true;

		@Override
		protected Void doInBackground(Void... args) {
			return countTicks(args);
		}

		@Override
		protected void onPostExecute(Void result) {
			fadeOutIndicator(result);
		}

		public synchronized void reset() {
			ticks = 0;
		}

		/**
		 * Returns false once the countdown has finished, which tells startHideTimer to start a new
		 * task.
		 */
		private synchronized boolean resetIfRunning() {
			if (running) {
				reset();
			}
			return running;
		}

		// Counts milliseconds until the hide delay is reached
		protected Void countTicks(Void... args) {
			// Each tick sleeps at least 1 ms, and the loop stops when ticks reaches exactly
			// hideDelay.
			while (running) {
				try {
					Thread.sleep(1);
					synchronized (this) {
						ticks++;
						if (ticks == hideDelay) {
							running = false;
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Called from onPostExecute on the UI thread, where the fade animation can be started.
		 */
		protected void fadeOutIndicator(Void result) {
			fadeOutAnimation = AnimationUtils.loadAnimation(getContext(),
					android.R.anim.fade_out);
			fadeOutAnimation.setAnimationListener(animationListener);
			startAnimation(fadeOutAnimation);
		}

	}

}
