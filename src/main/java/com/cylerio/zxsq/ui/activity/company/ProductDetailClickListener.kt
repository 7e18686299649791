/*
 * Opens the product detail page from the company detail screen. On each click it records a
 * productDetail event through the activity and packs the id plus several of the activity's current
 * values into extras. It then starts CompanyProductDetailActivity with those extras.
 */
package com.cylerio.zxsq.ui.activity.company

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

import unnamed.PageNavigator
import unnamed.IntentBuilder
import unnamed.PairFactory

/**
 * 产品详情点击监听器
 */
internal class ProductDetailClickListener(
    private val productId: String,
    private val activity: CompanyDetailActivity
) : View.OnClickListener {


    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        activity.trackEvent("productDetail")
        // An Intent is built only to take its extras. The id travels under the company_id key, and
        // the activity fields are read at click time, not when the listener is created.
        val extras = IntentBuilder.createIntent(
            activity,
            CompanyProductDetailActivity::class.java,
            arrayOf(
                PairFactory.to("company_id", productId),
                PairFactory.to("param_search_result", activity.resultData),
                PairFactory.to("order_source_name", activity.sourceName),
                PairFactory.to("area", activity.nearbyCompanies),
                PairFactory.to("nearby_house", activity.cachedResult),
                PairFactory.to("structure_type", activity.currentIndex)
            )
        ).extras

        PageNavigator.startActivity(activity, CompanyProductDetailActivity::class.java, extras, -1)
    }
}
