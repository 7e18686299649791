/*
 * Pages a caller-supplied list of fragments, which FragmentPagerAdapter keeps in memory once
 * created, and gives the tabs fixed titles while no tag list is set.
 */
package com.cylerio.zxsq.ui.adapter.hzone;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cylerio.api.bean.hzfriend.FriendCardTagBean;

import java.util.List;

import unnamed.Logger;

public class HZoneFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private List<FriendCardTagBean> tags;

	public HZoneFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> list) {
		super(fragmentManager);
		this.fragments = list;
	}

	@Override
	public Fragment getItem(int position) {
		Logger.logDebugWithTag("hzone", "得到第" + position + "个Fragmemt......");
		// Positions beyond the list get a blank Fragment, so the pager still has a page to show.
		return (fragments != null && fragments.size() > position ? fragments.get(position) : new Fragment());
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = "";
		// While tags is null, titles come from the position: 0 to 2 get fixed names and any other
		// position gets an empty string.
		if (tags == null) {
			switch (position) {
			case 0:
				title = "推荐";
				break;

			case 1:
				title = "话题";
				break;
			case 2:
				title = "日记";
				break;

			default:
				break;
			}
		} else {
			title = tags.get(position).getTag_name();
		}
		return title;
	}
}
