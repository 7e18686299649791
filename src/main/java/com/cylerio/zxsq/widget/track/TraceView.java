/*
 * Builds a vertical timeline from a ListAdapter whose items are ImageBean objects, wrapping each
 * item's view in an inflated row that holds a state icon between a top and a bottom connector
 * line. setAdapter registers a DataSetObserver and fires it at once, and each later data change
 * rebuilds every row through refreshViews. A rebuild first scans all items for the narrowest icon
 * bitmap, then inflates, binds and adds one row per non-null item, scaling each icon to that
 * width. Icon, line color and line width come from each bean, falling back to the styled-attribute
 * defaults, and the gravity mode decides which connector lines show at the ends.
 */
package com.cylerio.zxsq.widget.track;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.cylerio.api.bean.order.ImageBean;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

public class TraceView extends LinearLayout {
	private ListAdapter adapter;
	private DisplayMetrics displayMetrics;
	/**
	 * Holds dp until readAttributes runs; after that it is the default line width in pixels.
	 */
	private float lineSize = 2;
	private int lineColor;
	private boolean gravitySet;
	/**
	 * gravitySet is still false when this initializer runs, so every instance starts in
	 * CENTER_VERTICAL mode.
	 */
	private int gravity = gravitySet ? this.gravity : Gravity.CENTER_VERTICAL;
	private int defaultSelectDrawable;
	private int defaultNormalDrawable;
	private int defaultSelectLineColor;
	private int defaultNormalLineColor;
	/**
	 * Only the top value is read, and only in TOP mode; it starts at zero and can change only
	 * through the Rect returned by getImagePadding.
	 */
	private Rect imagePadding;
	private Rect imageParentPadding;
	/**
	 * Target icon width in pixels, replaced on each rebuild by computeImageWidth.
	 */
	private int imageWidth = 20;
	private List<ImageBean> imageBeans;
	private DataSetObserver dataSetObserver;

	public TraceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		readAttributes(attrs);
	}

	public TraceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		readAttributes(attrs);
	}

	private void initView() {
		setOrientation(VERTICAL);
		imageBeans = new ArrayList<ImageBean>();
		displayMetrics = getResources().getDisplayMetrics();
		// The default parent padding is 10dp on the right, converted to pixels, for example 30px
		// at density 3.
		imageParentPadding = new Rect(0, 0, (int) (10 * displayMetrics.density),
				0);
		imagePadding = new Rect(0, 0, 0, 0);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.TraceView);

		// Reads styleable indices 0 to 4 by position; the default line width is 2dp, for example
		// 6px at density 3.
		lineSize = typedArray.getDimension(0, lineSize * displayMetrics.density);
		defaultSelectLineColor = typedArray.getColor(
				1, 0xffFF6C38);
		defaultNormalLineColor = typedArray.getColor(
				2, 0xff999999);
		defaultSelectDrawable = typedArray.getResourceId(
				3,
				R.drawable.bg_order_track_circle_light);
		defaultNormalDrawable = typedArray.getResourceId(
				4,
				R.drawable.bg_order_track_circle_dark);

		lineColor = defaultNormalLineColor;
		typedArray.recycle();
	}

	private void registerDataObserver() {
		// A new observer is created for each adapter and kept in dataSetObserver, so the same
		// instance can be unregistered later.
		dataSetObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				refreshViews();
			}
		};
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null && dataSetObserver != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);// 解除之前数据注册观察者
		}
		// Old rows are removed even when the new adapter is null, which leaves the view empty.
		removeAllViews();
		this.adapter = adapter;
		if (this.adapter != null) {
			registerDataObserver();
			this.adapter.registerDataSetObserver(dataSetObserver);
			// Triggers the first build at once instead of waiting for the adapter to report a
			// change.
			dataSetObserver.onChanged();
		}
	}

	private void refreshViews() {
		removeAllViews();
		// The icon width has to be known before any row is bound, because loadScaledDrawable reads
		// it.
		computeImageWidth();
		imageBeans.clear();
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			// The adapter view is requested for every position but added only when the item is a
			// non-null ImageBean; getItem has to return ImageBean or the cast fails.
			View view = adapter.getView(i, null, this);
			ImageBean imageBean = (ImageBean) adapter.getItem(i);
			if (imageBean != null) {
				ViewGroup vg = createItemView(imageBean, i);
				LinearLayout rela = (LinearLayout) vg.findViewById(R.id.rela);
				rela.addView(view);
				addView(vg);
			}
		}
	}

	private ViewGroup createItemView(ImageBean imageBean, int position) {
		ViewGroup vgItem = (ViewGroup) LayoutInflater.from(getContext())
				.inflate(R.layout.trace_icon, null);
		bindItemView(imageBean, position, vgItem);
		return vgItem;
	}

	private void bindItemView(ImageBean imageBean, int position, View vgItem) {
		ImageView icon = (ImageView) vgItem.findViewById(R.id.icon);
		View lineBottom = vgItem.findViewById(R.id.lineBottom);
		View lineTop = vgItem.findViewById(R.id.lineTop);

		// A per-item line size applies to this item only; items without their own size use the
		// attribute default.
		float lineSize = imageBean.getLineSize() > 0 ? imageBean.getLineSize()
				* displayMetrics.density : this.lineSize;
		// Writes the shared field, so after a rebuild it holds the color of the last bound item.
		lineColor = getLineColor(imageBean);

		lineBottom.setBackgroundColor(lineColor);
		lineTop.setBackgroundColor(lineColor);

		int drawableId = getDrawableRes(imageBean);
		icon.setImageDrawable(loadScaledDrawable(drawableId));

		// Example in CENTER_VERTICAL with three items: row 0 hides its top line, row 2 hides its
		// bottom line and row 1 shows both; INVISIBLE keeps the space so icons stay aligned. TOP
		// mode removes every top line and the last bottom line, while BOTTOM removes every bottom
		// line and hides the first top line. Other gravity values, including combined flags, match
		// no case.
		switch (gravity) {
		case Gravity.TOP:
			lineTop.setVisibility(View.GONE);
			if (adapter.getCount() == 1) {
				lineBottom.setVisibility(View.GONE);
				lineTop.setVisibility(View.GONE);
			} else if (position == adapter.getCount() - 1) {
				lineBottom.setVisibility(View.GONE);
			}
			break;
		case Gravity.CENTER_VERTICAL:
			if (adapter.getCount() == 1) {
				lineBottom.setVisibility(View.INVISIBLE);
				lineTop.setVisibility(View.INVISIBLE);
			} else if (position == adapter.getCount() - 1) {
				lineBottom.setVisibility(View.INVISIBLE);
			} else if (position == 0) {
				lineTop.setVisibility(View.INVISIBLE);
			}
			break;
		case Gravity.BOTTOM:
			lineBottom.setVisibility(View.GONE);
			if (position == 0) {
				lineTop.setVisibility(View.INVISIBLE);
			}
			break;
		}
		// The width is the line size in pixels truncated to int; height 0 with weight 1 lets the
		// line take leftover space when its parent lays out vertically.
		LayoutParams params = new LayoutParams((int) lineSize, 0, 1);

		// Only in TOP mode with a positive imagePadding.top: later rows show a top line of that
		// fixed height and no icon margin, while row 0 instead offsets its icon by that height.
		if (imagePadding.top > 0 && Gravity.TOP == gravity) {
			lineBottom.setLayoutParams(params);
			if (position != 0) {
				LayoutParams paramsTop = new LayoutParams((int) lineSize,
						imagePadding.top);
				lineTop.setVisibility(View.VISIBLE);
				lineTop.setLayoutParams(paramsTop);

				LayoutParams paramsImg = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				paramsImg.topMargin = 0;
				icon.setLayoutParams(paramsImg);
			} else if (position == 0) {
				LayoutParams paramsImg = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				paramsImg.topMargin = imagePadding.top;
				icon.setLayoutParams(paramsImg);
			}
		} else {
			lineBottom.setLayoutParams(params);
			lineTop.setLayoutParams(params);
		}
		((View) icon.getParent()).setPadding(imageParentPadding.left,
				imageParentPadding.top, imageParentPadding.right,
				imageParentPadding.bottom);
	}

	private int getDrawableRes(ImageBean imageBean) {
		// A resource id above 0 on the bean wins; 0 or less falls back to the attribute default
		// for the selected or normal state.
		return imageBean.isSelect() ? (imageBean.getSelectDrawable() > 0 ? imageBean
				.getSelectDrawable() : defaultSelectDrawable)
				: (imageBean.getNormalDrawable() > 0 ? imageBean
						.getNormalDrawable() : defaultNormalDrawable);
	}

	/**
	 * Chooses the selected or normal pair by isSelect, so a fully transparent black line can come
	 * only from the defaults.
	 */
	private int getLineColor(ImageBean imageBean) {
		// A color of 0 on the bean falls back to the default color.
		return imageBean.isSelect() ? (imageBean.getSelectLineColor() != 0 ? imageBean
				.getSelectLineColor() : defaultSelectLineColor)
				: (imageBean.getNormalLineColor() != 0 ? imageBean
						.getNormalLineColor() : defaultNormalLineColor);
	}

	private Drawable loadScaledDrawable(int drawableId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size into options and returns no bitmap.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId,
				options);
		// Example: imageWidth 24 and a bitmap 36 pixels wide give a scale of 0.667, so the icon is
		// drawn 24 pixels wide and keeps its aspect ratio.
		float scale = imageWidth * 1.0f / options.outWidth;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeResource(getResources(), drawableId,
				options);
		// createBitmap applies the matrix with filtering to make the resized copy.
		Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return new BitmapDrawable(getResources(), resizeBitmap);
	}

	private void computeImageWidth() {
		// Example: widths 30, 24 and 36 leave imageWidth at 24. The first position sets the width
		// unconditionally, while later items only lower it and their non-positive widths are
		// ignored; a null first item leaves the previous width in place.
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			ImageBean imageBean = (ImageBean) adapter.getItem(i);
			if (imageBean == null) {
				continue;
			}
			int drawableId = getDrawableRes(imageBean);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), drawableId, options);
			options.inJustDecodeBounds = false;
			if (i == 0) {
				imageWidth = options.outWidth;
			} else {
				if (options.outWidth > 0) {
					if (imageWidth > options.outWidth) {
						imageWidth = options.outWidth;
					}
				}
			}
		}
	}

	@Override
	public int getGravity() {
		return gravity;
	}

	/**
	 * Stores the mode for the timeline only and does not pass it to LinearLayout, so the
	 * container's own child gravity stays the same; the new mode applies on the next rebuild.
	 */
	@Override
	public void setGravity(int gravity) {
		gravitySet = true;
		this.gravity = gravity;
	}

	/**
	 * Returns the live Rect, so changes made through it affect later rebuilds.
	 */
	public Rect getImagePadding() {
		return imagePadding;
	}

	public Rect getImageParentPadding() {
		return imageParentPadding;
	}

	/**
	 * Takes dp values, converts the argument Rect to pixels in place and then copies it, so the
	 * caller's Rect is changed too; for example, left 5 at density 2 becomes 10. The new padding
	 * applies on the next rebuild.
	 */
	public void setImageParentPadding(Rect imageParentPadding) {
		imageParentPadding.left = (int) (imageParentPadding.left * displayMetrics.density);
		imageParentPadding.right = (int) (imageParentPadding.right * displayMetrics.density);
		imageParentPadding.top = (int) (imageParentPadding.top * displayMetrics.density);
		imageParentPadding.bottom = (int) (imageParentPadding.bottom * displayMetrics.density);

		this.imageParentPadding.set(imageParentPadding);
	}
}
