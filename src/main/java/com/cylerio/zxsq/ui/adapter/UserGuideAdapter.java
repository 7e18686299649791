/*
 * Pages a list of views in a ViewPager, where each page's key object is the view itself.
 */
package com.cylerio.zxsq.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:用户指引适配器
 * 
 */
public class UserGuideAdapter extends PagerAdapter {
	private List<View> views = new ArrayList<View>();

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The returned view is the page key that isViewFromObject matches by identity, and
		// destroyItem later removes that same view by position.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
