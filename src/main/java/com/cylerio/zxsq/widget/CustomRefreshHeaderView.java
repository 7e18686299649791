/*
 * A pull-to-refresh header for the RefreshHeader callbacks. It wraps the xlistview_header layout
 * and switches between a hint text and an animated progress image. onRefreshing hides the hint and
 * starts the progress animation, onRefreshComplete stops it and shows the hint again, and onNormal
 * and onReleaseToRefresh only change the hint text. The progress image's drawable must be an
 * AnimationDrawable, or the casts in the refresh callbacks throw.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.hz.R;

import unnamed.RefreshHeader;

public class CustomRefreshHeaderView extends LinearLayout implements RefreshHeader {

	private static final Interpolator interpolator = new DecelerateInterpolator();
	private ImageView progressView;
	private LinearLayout headerLayout;
	private TextView hintView;

	public CustomRefreshHeaderView(Context context) {
		super(context);
		initLayout(context);
	}

	public CustomRefreshHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public CustomRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	private void initLayout(Context context) {
		headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		hintView = (TextView) headerLayout.findViewById(R.id.xlistview_header_hint_textview);
		progressView = (ImageView) headerLayout.findViewById(R.id.xlistview_header_progressbar);
		// The inflated layout is added as a single full-width child.
		addView(headerLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		init();
	}

	private void init() {
	}

	public LinearLayout getHeaderView() {
		return headerLayout;
	}

	public ViewGroup.LayoutParams getCLayoutParams() {
		// 50 dp in pixels: a density of 3 gives 150 px.
		int h = (int) (50 * getResources().getDisplayMetrics().density);
		return new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, h);
	}

	@Override
	public void onRefreshComplete() {
		((AnimationDrawable)progressView.getDrawable()).stop();
		hintView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
	}

	@Override
	public void onRefreshing() {
		hintView.setText(R.string.hz_header_hint_refreshing);
		hintView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	 	((AnimationDrawable)progressView.getDrawable()).start();
	}

	@Override
	public void onNormal() {
		// Hint visibility is left as it is, so after onRefreshing the hint stays hidden until
		// onRefreshComplete shows it.
		hintView.setText(R.string.hz_header_hint_normal);
		progressView.setVisibility(View.GONE);
	}

	@Override
	public void onReleaseToRefresh() {
		hintView.setText(R.string.hz_header_hint_ready);
	}

	@Override
	public void onPull(float refreshState, float val) {

	}

}
