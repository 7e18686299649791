/*
 * Supplies two fixed pages, pending at position 0 and reviewed at position 1, each a
 * CommentWaitFragment created with its position.
 */
package com.cylerio.zxsq.ui.activity.account

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.cylerio.zxsq.ui.fragment.account.CommentWaitFragment

class CommentWaitPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return CommentWaitFragment.newInstance(position)
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Any position other than 0 gets the reviewed title.
        return if (position == 0) "待评价" else "已评价"
    }

    override fun getCount(): Int {
        return 2
    }
}
