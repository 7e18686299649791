/*
 * Supplies one card-list fragment per tag to a ViewPager, giving it the tag's id as its category,
 * and uses the tag's name as the page title. Pages are created in getItem and refreshed in
 * instantiateItem, while selectTag reports a tag chosen by id to the registered item-selected
 * listener. Returning POSITION_NONE makes every page rebuild after notifyDataSetChanged, so a
 * changed tag list takes effect.
 */
package com.cylerio.zxsq.ui.adapter.hzone;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cylerio.api.bean.hzfriend.FriendCardTagBean;
import com.cylerio.zxsq.ui.fragment.hzone.CardListFragment;

import java.util.List;

import unnamed.Logger;

/**
 * 朋友圈卡片页卡适配器
 * 
 */
public class HZoneCardFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private List<FriendCardTagBean> tags;
	private String tagId = "";
	private AdapterView.OnItemSelectedListener itemSelectedListener;

	public HZoneCardFragmentPagerAdapter(FragmentManager fragmentManager, List<FriendCardTagBean> tagsList, String tagId) {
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
		// Stops at the first tag whose id matches and reports its index as both position and id,
		// with no parent or view; the id must be non-null because equals is called on it.
		this.tagId = tagId;
		for (int i = 0; tags != null && i < tags.size(); i++) {
			if (this.tagId.equals(tags.get(i).getTag_id()) && itemSelectedListener != null) {
				itemSelectedListener.onItemSelected(null, null, i,
						i);
				break;
			}
		}

	}

	@Override
	public Fragment getItem(int position) {
		Logger.logDebugWithTag("hzone", "得到第" + position + "个Fragmemt......");
		CardListFragment cardListFragment = new CardListFragment();
		Fragment fragment;
		// A position past the end of the tag list yields a plain empty Fragment.
		if (tags != null && tags.size() > position) {
			cardListFragment.setCategoryId(tags.get(position).getTag_id());
			fragment = cardListFragment;
		} else {
			fragment = new Fragment();
		}
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		CardListFragment fragment = (CardListFragment) super.instantiateItem(container, position);
		// Reloads data only for a fragment that is currently visible and maps to a real tag.
		if (fragment != null && fragment.isVisible() && tags != null && position >= 0 && position < tags.size()) {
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
		// With no tag list, positions 0 to 2 get fixed titles and any other position gets an empty
		// string.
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

		}
		return tags;
	}

}
