/*
 * Builds one comment page per title for a foreman, creating a fresh comment fragment each time the
 * pager asks for a position and handing it the foreman id and that page's title; the page count is
 * the title count.
 */
package com.cylerio.zxsq.ui.adapter.foreman;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cylerio.zxsq.ui.fragment.foreman.CommentFragment;

import java.util.List;

public class ForemanCommentFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;
    private String foremanId;

    public ForemanCommentFragmentPagerAdapter(FragmentManager fm, List<String> titles, String foremanId) {
        super(fm);
        this.titles = titles;
        this.foremanId = foremanId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = CommentFragment.newInstance();
        // If the title list is null or too short for this position, a blank Fragment is returned
        // in place of the comment fragment.
        if (titles != null && titles.size() > position) {
            ((CommentFragment) fragment).setForemanInfo(foremanId, titles.get(position));
        } else {
            fragment = new Fragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles != null ? titles.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
