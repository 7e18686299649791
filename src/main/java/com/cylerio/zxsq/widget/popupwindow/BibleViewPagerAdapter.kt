/*
 * Supplies a ViewPager with one GridView page per tab bean, each backed by a SortGridAdapter built
 * from that tab's list, the bean itself and its index. setTabs replaces the held tabs and
 * refreshes the pager, and the click listener is copied into each grid adapter only when its page
 * is created.
 */
package com.cylerio.zxsq.widget.popupwindow

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.PopupWindow

import com.cylerio.api.bean.common.home.DecorateStrategyTabBean
import com.cylerio.hz.R

import unnamed.SortGridAdapter
import unnamed.SortItemClickListener

/**
 * Function:装修百科分类ViewPager适配器
 */
class BibleViewPagerAdapter(pop: PopupWindow) : PagerAdapter() {

    private var itemClickListener: SortItemClickListener? = null
    /**
     * setTabs copies entries into this list, so later changes to the caller's list reach the pager
     * only through another setTabs call.
     */
    private val tabBeans = arrayListOf<DecorateStrategyTabBean>()

    fun setTabs(value: List<DecorateStrategyTabBean>) {
        tabBeans.clear()
        for(t in value){
            tabBeans.add(t)
        }
        notifyDataSetChanged()
    }

    fun setItemClickListener(itemClick: SortItemClickListener) {
        itemClickListener = itemClick
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return tabBeans.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabBeans[position]?.name
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val v = LayoutInflater.from(container.context).inflate(R.layout.bible_sort_viewpager_item,
                container, false) as GridView
        val gridAdapter = SortGridAdapter(container.context, tabBeans[position].list,
                tabBeans[position], position)
        // A listener set after this point reaches only pages built afterwards.
        gridAdapter.listener = itemClickListener
        v.adapter = gridAdapter

        // The inflated grid is both the added child and the returned key, which is why
        // isViewFromObject compares the view with the key.
        container.addView(v)
        return v
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
    }

    override fun getItemPosition(obj: Any): Int {
        // On every notifyDataSetChanged, all existing pages are destroyed and rebuilt, so they
        // pick up the new tabs and the current listener.
        return PagerAdapter.POSITION_NONE
    }
}
