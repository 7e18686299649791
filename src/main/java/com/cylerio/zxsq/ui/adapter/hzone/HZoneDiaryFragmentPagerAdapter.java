/*
 * Supplies one diary-list fragment per tag to a ViewPager, passing the tag's id as the fragment's
 * category and using the tag's name as the page title. Pages are built in getItem and refreshed in
 * instantiateItem, and selectTag reports a tag chosen by id to the registered item-selected
 * listener. POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged.
 */
package com.cylerio.zxsq.ui.adapter.hzone;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cylerio.api.bean.hzfriend.FriendCardTagBean;
import com.cylerio.zxsq.ui.fragment.hzone.DiaryListFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public class HZoneDiaryFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private List<FriendCardTagBean> tags;
	private String tagId = "";
	private AdapterView.OnItemSelectedListener itemSelectedListener;

	public HZoneDiaryFragmentPagerAdapter(FragmentManager fragmentManager, List<FriendCardTagBean> tagsList, String tagId) {
		super(fragmentManager);
		this.tags = tagsList;
		this.tagId = tagId;
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}

	/**
	 * 选择某个标签
	 */
	public void selectTag(String tagId) {
		this.tagId = tagId;
		// Requires both tags and the given id to be non-null; the first matching index is reported
		// as both position and id, with a null parent and view.
		for (int i = 0; i < tags.size(); i++) {
			if (this.tagId.equals(tags.get(i).getTag_id()) && itemSelectedListener != null) {
				itemSelectedListener.onItemSelected(null, null, i, i);
				break;
			}
		}

	}

	@Override
	public Fragment getItem(int position) {
		Logger.logDebugWithTag("hzone", "得到第" + position + "个Fragmemt......");
		DiaryListFragment diaryListFragment = new DiaryListFragment();
		Fragment fragment;
		if (tags != null && tags.size() > position) {
			diaryListFragment.setCategoryId(tags.get(position).getTag_id());
			fragment = diaryListFragment;
		} else {
			fragment = new Fragment();
		}
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		DiaryListFragment fragment = (DiaryListFragment) super.instantiateItem(container, position);
		// Every in-range page reloads its data each time the pager instantiates it, whether or not
		// it is visible.
		if (fragment != null && tags != null && position >= 0 && position < tags.size()) {
			fragment.refreshData();
		}

		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		if (tags != null) {
			return tags.size();
		} else {
			return 0;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = "";
		// Fixed titles apply only while tags is null; once getTags has replaced null with an empty
		// list, this method reads tag names instead.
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

	public List<FriendCardTagBean> getTags() {
		if (tags == null) {
			// Stores the new empty list, so a later getCount returns 0 and selectTag no longer
			// fails on a null list.
			tags = new ArrayList<FriendCardTagBean>();
		}
		return tags;
	}
}
