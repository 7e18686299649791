/*
 * Hosts the company search screen: after the base activity sets up its view, it reports a page
 * view and places a CompanySearchAFragment into the layout's container.
 */
package com.cylerio.zxsq.ui.activity.company

import android.os.Bundle

import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.ui.fragment.company.CompanySearchAFragment

import unnamed.PvReporter

class SearchACompanyActivity : CopyOfBaseFragmentActivity() {

    override fun getLayoutId(): Int = R.layout.fragment_second_manager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statsDisabled = true
    }

    override fun initView() {
        super.initView()
        // Start and end are both read at this moment, so the page view is recorded with near-zero
        // duration under the fragment's simple class name.
        PvReporter.getInstance().reportPv(System.currentTimeMillis(), System.currentTimeMillis(), CompanySearchAFragment::class.java.simpleName)
        val companySearch = CompanySearchAFragment()
        supportFragmentManager.beginTransaction().add(R.id.second_manager_layout, companySearch).commit()
    }

}
