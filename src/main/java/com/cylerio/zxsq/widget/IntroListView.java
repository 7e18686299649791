/*
 * Builds one title and one content TextView for each entry, up to count entries, replacing all
 * previous rows. Each content view keeps its own expanded state inside its click listener. That
 * state switches the view between maxLines with an ending ellipsis and no line limit.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.IntroBean;

import java.util.List;

/**
 * The foreman's introduction: a title and a content row for each entry. The content is cut to
 * maxLines lines; tapping it shows it whole, tapping again folds it back.
 */
public class IntroListView extends LinearLayout {

	public IntroListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public IntroListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setIntroList(List<IntroBean> introList, int count, int maxLines) {
		setData(introList, count, maxLines);
	}

	public void setData(List<IntroBean> introList, int count, int maxLines) {
		removeAllViews();
		if (introList == null) {
			return;
		}
		// At most count entries are read: count 3 with 5 entries shows 3, and a zero or negative
		// count shows none. Null entries are skipped but still use up a slot.
		int size = Math.min(count, introList.size());
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < size; i++) {
			IntroBean bean = introList.get(i);
			if (bean == null) {
				continue;
			}
			TextView titleView = new TextView(getContext());
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			titleView.setTextColor(getResources().getColor(com.cylerio.hz.R.color.color_333333));
			titleView.setText(bean.getTitle());
			// Top padding is 12 dp and bottom padding 6 dp, converted to pixels with the screen
			// density.
			titleView.setPadding(0, (int) (12 * density), 0, (int) (6 * density));
			addView(titleView);

			final TextView contentView = new TextView(getContext());
			contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			contentView.setTextColor(getResources().getColor(com.cylerio.hz.R.color.color_666666));
			contentView.setText(bean.getContent());
			// The listener keeps this copy as the collapsed limit to return to.
			final int lines = maxLines;
			contentView.setMaxLines(lines);
			contentView.setEllipsize(TextUtils.TruncateAt.END);
			contentView.setOnClickListener(new OnClickListener() {
				private boolean expanded;

				@Override
				public void onClick(View v) {
					expanded = !expanded;
					contentView.setMaxLines(expanded ? Integer.MAX_VALUE : lines);
				}
			});
			addView(contentView);
		}
	}
}
