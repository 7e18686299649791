package com.cylerio.zxsq.ui.adapter.product;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cylerio.zxsq.widget.AbsFragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list the host gives; a null list reports zero pages and creates
 * none.
 */
public class ProductPagerAdapter extends AbsFragmentPagerAdapter {
    private List<Fragment> fragments;

    public ProductPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
