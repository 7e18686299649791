/*
 * Supplies ConvenientBanner with a new CompanyListFragment.BannerHolder each time a holder is
 * requested, returned as Any.
 */
package com.cylerio.zxsq.ui.fragment.company

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator

/**
 * 创建 BannerHolder
 */
object BeanSupplier : CBViewHolderCreator<Any> {
    override fun createHolder(): Any {
        return createBean()
    }

    fun createBean(): CompanyListFragment.BannerHolder {
        return CompanyListFragment.BannerHolder()
    }


}
