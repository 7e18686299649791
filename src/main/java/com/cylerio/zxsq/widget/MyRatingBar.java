/*
 * A star rating widget that draws starCount empty stars and, above them, a clipped row of full
 * stars, so a partial star shows as a cut-off image. Attributes from the RatingBar styleable set
 * the star images, count, gap, scale, step and whether touch edits the rating. Both bitmaps are
 * decoded once in the constructor. The sizes are derived from the view height in a posted
 * runnable: starStep is one star width plus the gap, and the bar is trimmed to end at the last
 * star. A touch turns its x position into a rating, which RatingBarSrc rounds to the step before
 * the listener is told.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;

import com.cylerio.hz.R;

/**
 * 可以展示半颗星的RatingBar
 *
 */
@Deprecated
public class MyRatingBar extends FrameLayout {
	private int starCount = 5; //评分总数量

	private int emptyStarRes = R.drawable.grey_star;
	private int fullStarRes = R.drawable.yellow_star;

	private Bitmap emptyStarBitmap;
	private Bitmap fullStarBitmap;

	private boolean clickable = false;

	private RatingBarSrc srcBar;
	private RatingBarDst dstBar;

	private int viewHeight; //单颗星的高度
	private int barWidth; //控件总宽度

	private float gapRatio = 0.4f; //两颗星的间隙高度比

	private int starStep; //每一颗星在画布上的起始位置间的间隔

	private float starScale = 1.0f; //单颗星的缩放率

	private float stepSize = 1.0f; //单次滑动的最小跨度

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);

		// Each index is read into the field it is assigned to, keeping that field's default when
		// the attribute is absent.
		starCount = typedArray.getInt(6, starCount);
		emptyStarRes = typedArray.getResourceId(1, emptyStarRes);
		fullStarRes = typedArray.getResourceId(0, fullStarRes);
		clickable = typedArray.getBoolean(2, clickable);
		gapRatio = typedArray.getFloat(4, gapRatio);
		stepSize = typedArray.getFloat(3, stepSize);
		starScale = typedArray.getFloat(5, starScale);

		InputStream emptyIn = context.getResources().openRawResource(emptyStarRes);
		try {
			emptyStarBitmap = BitmapFactory.decodeStream(emptyIn);
		} finally {
			closeQuietly(emptyIn);
		}
		InputStream fullIn = context.getResources().openRawResource(fullStarRes);
		try {
			fullStarBitmap = BitmapFactory.decodeStream(fullIn);
		} finally {
			closeQuietly(fullIn);
		}

		srcBar = new RatingBarSrc(context, stepSize);
		dstBar = new RatingBarDst(context);

		FrameLayout barLayout = new FrameLayout(context);
		barLayout.addView(dstBar);
		// Added after dstBar so the full stars are drawn over the empty ones.
		barLayout.addView(srcBar);

		addView(barLayout);

		// Deferred with post so the height is read later rather than during construction, when it
		// is still 0.
		post(new Runnable() {
			@Override
			public void run() {
				viewHeight = getHeight();
				// Example: height 40, scale 1.0 and gap 0.4 give starStep 56. With 5 stars,
				// barWidth is 56*5 - 16 = 264, dropping the gap after the last star.
				starStep = (int) ((starScale + gapRatio) * viewHeight);
				barWidth = (int) (starStep * starCount - viewHeight * gapRatio);

				LayoutParams params = (LayoutParams) barLayout.getLayoutParams();
				params.width = barWidth;
				barLayout.setLayoutParams(params);
			}
		});
		typedArray.recycle();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (clickable) {
					float touchX = event.getX();
					// num is the star under the finger, and percent is how far into that star's
					// width the finger is, capped at 1 in the gap. Example: starStep 56, star
					// width 40 and x 130 give num 2, remain 18, percent 0.45.
					int num = (int) (touchX / starStep);
					float remain = touchX - starStep * num;
					float percent = remain / (viewHeight * starScale);

					percent = percent < 1.0f ? percent : 1.0f;

					srcBar.setRating(num + percent);
					if (listener != null) {
						// Reports the rounded value stored by setRating, not the raw touch
						// position.
						float newRating = srcBar.fullStars + srcBar.partialStar;
						listener.onRatingChanged(this, newRating, true);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		// Every touch is consumed, even when the bar is not clickable.
		return true;
	}

	private static void closeQuietly(InputStream in) {
		try {
			in.close();
		} catch (IOException ignored) {
		}
	}

	@Override
	public void setClickable(boolean b) {
		// Sets only this widget's own field, which onTouchEvent reads.
		clickable = b;
	}

	public void setStep(float step) {
		srcBar.setStep(step);
	}

	public float getRating() {
		// Whole stars plus the rounded fraction; partialStar can equal a full step, so 2 full
		// stars plus 1 read as 3.
		return srcBar.partialStar + srcBar.fullStars;
	}

	public void setRating(float num) {
		srcBar.setRating(num);
	}

	private OnRatingBarChangeListener listener;

	public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
		this.listener = listener;
	}

	public interface OnRatingBarChangeListener {
		/**
		 * @param bar        该ratingbar
		 * @param rating     当前评分
		 * @param fromUser   是否来自用户操作
		 */
		public void onRatingChanged(MyRatingBar bar, float rating, boolean fromUser);
	}

	class RatingBarSrc extends View {
		int fullStars;
		float partialStar;
		private float ratingStep;

		public RatingBarSrc(Context context, float step) {
			super(context);
			setStep(step);
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// Clips to the rating's width: each whole star takes starStep and the fraction takes
			// its share of one star width, so the next bitmap is cut off.
			canvas.clipRect(new Rect(0, 0, (int) (fullStars * starStep
					+ partialStar * starScale * viewHeight), viewHeight));

			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			// Draws one star beyond fullStars so the clip can reveal the partial one.
			for (int i = 0; i < fullStars + 1; i++) {
				int starStartLeft = starStep * i;
				canvas.drawBitmap(fullStarBitmap, null, new Rect(starStartLeft, 0,
						(int)(starScale * viewHeight) + starStartLeft, viewHeight), null);
			}
		}

		public void setRating(float rating) {
			// Both the fraction and the step are scaled by 10 and truncated before dividing, so a
			// step of 0.25 divides by 2.
			fullStars = (int)rating;
			partialStar = rating - fullStars;
			// Rounds a non-zero fraction down to a step multiple and adds a step; a whole number
			// gets no extra step. Example: 2.3 with step 0.5 gives 2 full plus 0.5.
			partialStar = partialStar > 0
					? (int)(partialStar * 10) / (int)(ratingStep * 10) * ratingStep + ratingStep : 0;
			invalidate();
		}


		public void setStep(float step) {
			// Steps outside 0.1 to 1 fall back to 1, which keeps the scaled step used in setRating
			// at least 1.
			if (step >= 0.1 && step <= 1) {
				this.ratingStep = step;
			} else {
				this.ratingStep = 1;
			}
		}
	}

	class RatingBarDst extends View {
		public RatingBarDst(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			// Draws every empty star across the whole bar, beneath the source bar's clipped full
			// stars.
			for (int i = 0; i < starCount; i++) {
				int starStartLeft = starStep * i;
				canvas.drawBitmap(emptyStarBitmap, null, new Rect(starStartLeft, 0,
						(int)(starScale * viewHeight) + starStartLeft, viewHeight), null);
			}
		}
	}
}
