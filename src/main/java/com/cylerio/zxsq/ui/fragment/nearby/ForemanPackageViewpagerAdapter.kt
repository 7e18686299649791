/*
 * Supplies a ViewPager with a package's detail, guarantee and comment pages, all driven by
 * productDetails, whose tab_web list sets both the page count and the page titles. The init block
 * attaches a new ProductExtraBean to productDetails before any page is built. getItem then passes
 * productDetails to the details page and the tab list to the guarantee page. The find methods look
 * pages up by type in the same FragmentManager, and clearFragments removes every fragment that
 * manager holds.
 */
package com.cylerio.zxsq.ui.fragment.nearby

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.cylerio.api.bean.product.ProductDetailsInfo1
import com.cylerio.api.bean.product.ProductExtraBean
import com.cylerio.api.bean.product.TabWeb
import com.cylerio.zxsq.rebuild.product.afragment.NewProductCommentFragment
import com.cylerio.zxsq.rebuild.product.afragment.NewProductDetailsFragment
import com.cylerio.zxsq.rebuild.product.afragment.NewProductGuaranteeFragment

/**
 * 工长套餐的加载标签和详情
 */
class ForemanPackageViewpagerAdapter(private val extraBean: ProductExtraBean?,
                                     private val configCode: String?,
                                     private val productDetails: ProductDetailsInfo1?,
                                     private val fm: FragmentManager) : FragmentPagerAdapter(fm) {

    // 套餐的详情/保障/评论标签
    private val tabWebs: List<TabWeb>

    init {
        // A null productDetails or tab_web gives an empty list, so getCount returns 0 and no page
        // is built.
        tabWebs = productDetails?.tab_web ?: listOf()
        // Set before any page is built, so the details page gets the package config and goods code
        // through productDetails. Nothing is set when productDetails is null.
        productDetails?.extraBean = ProductExtraBean(productDetails?.packageConfig, extraBean?.goodsCode, null, null, false, null, null)
    }


    override fun getItem(position: Int): Fragment {
        // getCount follows the tab_web size, so with more than three tabs, positions 3 and up get
        // a bare Fragment.
        when (position) {
            0 -> return NewProductDetailsFragment.newInstance(productDetails)
            1 -> return NewProductGuaranteeFragment.newInstance(tabWebs)
            2 -> return NewProductCommentFragment.newInstance()
            else -> return Fragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        var str = ""
        // Titles are taken crosswise: page 1 shows tabWebs[2] and page 2 shows tabWebs[1]. Each
        // index is size-checked, so with two tabs page 1's title is "".
        when (position) {
            0 -> if (tabWebs.size > 0) str = tabWebs[position].img_title
            1 -> if (tabWebs.size > 2) str = tabWebs[2].img_title
            2 -> if (tabWebs.size > 1) str = tabWebs[1].img_title
        }
        return str
    }

    override fun getCount(): Int {
        return tabWebs.size
    }

    fun findDetailsFragment(): NewProductDetailsFragment? {
        // Scans every fragment fm holds and returns the first details page, or null if the pager
        // has not built it yet or clearFragments removed it.
        val fragmentList = fm.fragments
        for (fragment in fragmentList) {
            if (fragment is NewProductDetailsFragment) {
                return fragment
            }
        }
        return null
    }

    fun findCommentFragment(): NewProductCommentFragment? {
        val fragmentList = fm.fragments
        for (fragment in fragmentList) {
            if (fragment is NewProductCommentFragment) {
                return fragment
            }
        }
        return null
    }

    fun findGuaranteeFragment(): NewProductGuaranteeFragment? {
        val fragmentList = fm.fragments
        for (fragment in fragmentList) {
            if (fragment is NewProductGuaranteeFragment) {
                return fragment
            }
        }
        return null
    }

    fun clearFragments() {
        // fm.fragments holds every fragment in this manager, not only the pages built here, and
        // all of them are removed.
        val ft = fm.beginTransaction()
        val fragments = fm.fragments
        // 先清理掉fragment
        fragments.forEach { ft.remove(it) }
        // commit 后不保存fragment 到stateManager
        ft.commitNowAllowingStateLoss()
        System.gc()
    }
}
