/*
 * Pages through a caller-supplied fragment list, returning each fragment by its position in that
 * list.
 */
package com.cylerio.zxsq.ui.adapter.foreman;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ForemanFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    protected ForemanFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
