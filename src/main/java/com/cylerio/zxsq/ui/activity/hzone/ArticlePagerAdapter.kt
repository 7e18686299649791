/*
 * Feeds a ViewPager of article pages: each appended article gets its ArticlePageFragment built at
 * once, and both lists grow together so a page's index matches its article's.
 */
package com.cylerio.zxsq.ui.activity.hzone

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import com.cylerio.zxsq.ui.fragment.hzone.ArticlePageFragment

/**
 * 文章与文章之间切换的Adapter

 */
class ArticlePagerAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm) {

    private val articleIds: MutableList<ArticlePageData> = ArrayList()
    /**
     * Parallel to articleIds, so the fragment at index i belongs to the article at index i.
     */
    private val pageFragments: MutableList<ArticlePageFragment> = ArrayList()

    fun addArticle(articleID: ArticlePageData) {
        articleIds.add(articleID)
        // pageFragments.size before the add is the new page's index, so the third article added is
        // built with 2.
        pageFragments.add(ArticlePageFragment.newInstance(articleID.articleID,articleID.rownum,articleID.baseID,null,articleID.is_recommend,pageFragments.size))
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        // Uses the prebuilt fragment when one exists for the position, else builds one from the
        // stored article data.
        return if (pageFragments.size > position){
            pageFragments[position]
        } else{
            ArticlePageFragment.newInstance(articleIds[position].articleID,articleIds[position].rownum,articleIds[position].baseID,null,articleIds[position].is_recommend,position)
        }
    }

    override fun getCount(): Int {
        return articleIds.size
    }

    /**
     * Returning POSITION_UNCHANGED keeps existing pages on notifyDataSetChanged, since articles
     * are only appended and never move.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_UNCHANGED
    }

}
