package com.cylerio.zxsq.ui.adapter.product;

import android.support.v4.app.Fragment;

import com.cylerio.zxsq.widget.AbsFragmentPagerAdapter;

import java.util.List;

/**
 * The fragments list is never assigned here, so while it stays null the pager reports zero pages
 * and creates none.
 */
public class ProductPagerAdapter extends AbsFragmentPagerAdapter {
    private List<Fragment> fragments;

    @Override
    public Fragment createFragment(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
