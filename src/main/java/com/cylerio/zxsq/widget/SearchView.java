/*
 * Inflates search_view into a RelativeLayout and shows a hint read from the styled attribute at
 * index 12, or a built-in hint when that is empty. Tapping the text reports an event and starts
 * SearchAddressActivity for result with request code 5001, passing className as the search source.
 * Tapping back finishes the host. Both clicks cast the context to Activity, so the view must sit
 * directly in an Activity.
 */
package com.cylerio.zxsq.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.search.SearchAddressActivity;

import unnamed.PageNavigator;
import unnamed.EventReporter;
import unnamed.StringUtils3;

public class SearchView extends RelativeLayout implements View.OnClickListener {

	private TextView searchText;
	private String defaultHint = "输入小区名找到工地";
	private boolean showBack = true;
	/**
	 * Sent both as the event page and as search_source; it must be set before a tap.
	 */
	private String className = "";

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
		initView();
	}

	public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(attrs);
		initView();
	}

	public void setShowBack(boolean showBack) {
		this.showBack = showBack;
		// The back click listener is attached only on this path.
		if (showBack) {
			findViewById(R.id.back).setOnClickListener(this);
			findViewById(R.id.back).setVisibility(VISIBLE);
			findViewById(R.id.line).setVisibility(VISIBLE);
		} else {
			findViewById(R.id.back).setVisibility(GONE);
			findViewById(R.id.line).setVisibility(GONE);
			// Replaces the left padding with 17 dp; at density 2 that is 34 px.
			setPadding((int) (17 * getResources().getDisplayMetrics().density),
			    getPaddingTop(), getPaddingRight(), getPaddingBottom());
		}
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SearchView);
		String hint = ta.getString(12);
		defaultHint = StringUtils3.isEmpty(hint) ? defaultHint : hint;
		ta.recycle();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.search_view, this, true);
		searchText = (TextView) view.findViewById(R.id.tv_search);
		searchText.setHint(defaultHint);
		searchText.setOnClickListener(this);
		// Runs from the constructor; setShowBack called afterwards updates the shown layout.
		setShowBack(showBack);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Every click goes to the VdsAgent hook first.
		VdsAgent.onClick(this, v);
		// With no context there is no Activity to finish or launch from.
		if (getContext() == null) return;
		int id = v.getId();
		if (id == R.id.back) {
			((Activity) getContext()).finish();
		} else if (id == R.id.tv_search) {
			EventReporter.getInstance().reportEvent(className, "searchButtonPressed");
			Bundle bundle = new Bundle();
			bundle.putString("search_source", className);
			PageNavigator.startActivity((Activity) getContext(),
			    SearchAddressActivity.class, bundle, 5001);
		}
	}

	public void setText(String string) {
		searchText.setText(string);
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
