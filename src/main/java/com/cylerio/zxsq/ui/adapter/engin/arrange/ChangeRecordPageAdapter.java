/*
 * Supplies a fixed list of fragments to a ViewPager and titles each page from the change record at
 * the same index, so the two caller-owned lists are matched by position.
 */
package com.cylerio.zxsq.ui.adapter.engin.arrange;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cylerio.api.bean.order.ChangeRecordItem;

import java.util.List;

/**
 * 变更记录详情Pager适配器
 */
public class ChangeRecordPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<ChangeRecordItem> recordItems;


    public ChangeRecordPageAdapter(FragmentManager fm, List<Fragment> fragments, List<ChangeRecordItem> recordItems) {
        super(fm);
        this.fragments = fragments;
        this.recordItems = recordItems;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles fall back to an empty string when the record list is null, is shorter than the
        // fragment list, or holds null at this index.
        if (recordItems != null && recordItems.size() > position && recordItems.get(position) != null) {
            return recordItems.get(position).getSname();
        }
        return "";
    }
}
