/*
 * Adapts ViewPager page callbacks to three abstract hooks that subclasses implement. It reports an
 * event through EventReporter each time a page is selected. Scroll and scroll-state callbacks are
 * forwarded unchanged; on selection it reports first, using the key and value given to the
 * constructor, then calls selectPage.
 */
package com.cylerio.zxsq.listener;

import android.support.v4.view.ViewPager;

import unnamed.EventReporter;
import unnamed.StringUtils3;

/**
 * ViewPager的滑动监听
 */
public abstract class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	private String eventExtra;
	private String eventKey;
	private String eventValue;

	/**
	 * 自定义事件
	 */
	public MyOnPageChangeListener(String eventKey, String eventValue) {
		this.eventKey = eventKey;
		this.eventValue = eventValue;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		scrollPage(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(final int position) {
		// 上报事件，有附加信息时一并上报
		if (StringUtils3.isEmpty(eventExtra)) {
			EventReporter.getInstance().reportEvent(eventKey, eventValue);
		} else {
			EventReporter.getInstance().reportEventWithInfo(eventKey, eventValue, eventExtra);
		}
		// Runs after reporting, so the event is sent even if selectPage then fails.
		selectPage(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		changeScrollState(state);
	}

	public abstract void selectPage(final int position);

	public abstract void scrollPage(int position, float positionOffset, int positionOffsetPixels);

	public abstract void changeScrollState(int state);

}
