/*
 * Pages a caller-supplied list of fragments in a ViewPager and titles them by position as payment,
 * refund, withdrawal and cashback.
 */
package com.cylerio.zxsq.ui.adapter.wallet.funddetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 资金明细的分页：支付、退款、提现、返现
 */
public class FundDetailFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"支付", "退款", "提现", "返现"};

    private final List<Fragment> fragments;

    public FundDetailFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
    public CharSequence getPageTitle(int position) {
        // Titles follow list order, so the list must be built in that same order; a fifth or later
        // page gets an empty title.
        return position < TITLES.length ? TITLES[position] : "";
    }
}
