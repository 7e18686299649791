/*
 * Builds one child view per list entry and places them in rows that wrap at the available width,
 * with an 8dp gap between items and between rows. setList needs the content listener set first,
 * because that listener both picks each item's shape and fills it. onMeasure and onLayout walk the
 * children with the same wrap test, so the height measured for the first maxLine rows matches
 * where children are placed. Children past the row limit stay attached but get an empty layout
 * rectangle, and taps are reported to an AdapterView item listener with the item's index.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Lays its items out left to right and starts a new line when the next one does not fit, showing
 * at most maxLine lines. Each item is an image with a name below it, or a text alone when the
 * listener says isTextOnly; the listener binds the item's data to those views.
 */
public class LinearLayoutAutoNewLine extends LinearLayout {

	/**
	 * Row limit. The default leaves the row count unlimited, and a value of zero measures to zero
	 * content height and gives every child an empty rectangle.
	 */
	private int maxLine = Integer.MAX_VALUE;
	private int spacing;
	private OnContentChangeListener listener;
	private AdapterView.OnItemClickListener onItemClickListener;

	public LinearLayoutAutoNewLine(Context context) {
		super(context);
		init();
	}

	public LinearLayoutAutoNewLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Gap in pixels, used between items in a row and between rows; at density 2.0 it is 16px.
		spacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setMaxLine(int maxLine) {
		this.maxLine = maxLine;
		requestLayout();
	}

	public void setOnContentChangListener(OnContentChangeListener listener) {
		this.listener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@SuppressWarnings("unchecked")
	public void setList(List<?> list) {
		// Old children are removed before the null checks, so passing null, or calling before
		// setOnContentChangListener, leaves the layout empty.
		removeAllViews();
		if (list == null || listener == null) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < list.size(); i++) {
			final int position = i;
			Object item = list.get(i);
			final View itemView;
			// Asked once per entry. The answer picks either a padded text view or a vertical box
			// holding a 160x120dp cropped image over a single-line name of the same width.
			if (listener.isTextOnly()) {
				TextView priceTv = new TextView(getContext());
				priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				priceTv.setPadding((int) (10 * density), (int) (5 * density), (int) (10 * density), (int) (5 * density));
				itemView = priceTv;
				listener.onBindTextItem(itemView, position, priceTv, item);
			} else {
				LinearLayout box = new LinearLayout(getContext());
				box.setOrientation(VERTICAL);
				ImageView photoIv = new ImageView(getContext());
				photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				box.addView(photoIv, new LayoutParams((int) (160 * density), (int) (120 * density)));
				TextView nameTv = new TextView(getContext());
				nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				nameTv.setSingleLine(true);
				box.addView(nameTv, new LayoutParams((int) (160 * density), LayoutParams.WRAP_CONTENT));
				itemView = box;
				listener.onBindImageItem(itemView, position, photoIv, nameTv, item);
			}
			// position is captured per item, so the click reports that entry's index. The id
			// argument also gets the index, and the AdapterView argument is null.
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(null, itemView, position, position);
					}
				}
			});
			addView(itemView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each row is as tall as its tallest child, and rows are separated by one gap. With an
		// UNSPECIFIED width the available width is unbounded, so nothing wraps.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int available = (widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize)
				- getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int lines = 0;
		int height = 0;
		int maxWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// A row breaks only when it already holds an item, so a child wider than the row still
			// gets a row of its own. Example: 300px available, 16px gap, 100px items give 100,
			// then 216, then 332 > 300, so the third item wraps.
			if (lineWidth > 0 && lineWidth + spacing + w > available) {
				lines++;
				height += lineHeight + spacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			// Once the row count reaches maxLine, the remaining children are not measured.
			if (lines >= maxLine) {
				break;
			}
			lineWidth += (lineWidth > 0 ? spacing : 0) + w;
			lineHeight = Math.max(lineHeight, h);
			maxWidth = Math.max(maxWidth, lineWidth);
		}
		// If the loop stopped at the limit, the last counted row already added its height plus a
		// trailing gap, so that gap is taken back; otherwise the open row's height is added.
		if (lines < maxLine) {
			height += lineHeight;
		} else if (height > 0) {
			height -= spacing;
		}
		// Only an EXACTLY width is kept as given; in other modes the widest row plus padding is
		// reported.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the sizes from onMeasure. Here x minus the left padding equals the row width plus
		// one gap, which matches lineWidth + spacing + w there, so rows break at the same
		// children.
		int available = r - l - getPaddingLeft() - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int lines = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x - getPaddingLeft() + w > available) {
				lines++;
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			if (lines >= maxLine) {
				// Children beyond the row limit get an empty rectangle and so occupy no area.
				child.layout(0, 0, 0, 0);
				continue;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	/**
	 * Supplies the item shape and binds each entry's data into the views setList creates. T is not
	 * checked; setList passes the raw list element.
	 */
	public interface OnContentChangeListener<T> {
		void onBindImageItem(View view, int position, ImageView photoIv, TextView nameTv, T item);

		void onBindTextItem(View convertView, int position, TextView priceTv, T item);

		boolean isTextOnly();
	}
}
