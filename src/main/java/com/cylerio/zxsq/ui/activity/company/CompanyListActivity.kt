/*
 * Hosts a CompanyListFragment in the content frame and keeps it supplied with the source name,
 * search result, area and structure type taken from intents. parseIntent must fill sourceName
 * before initView builds the first fragment, because reading the lateinit field earlier throws.
 * onNewIntent either writes fresh values into the visible fragment's arguments and asks it to
 * refresh, or swaps in a new fragment. Search-history events from EventBus replace searchResult,
 * push it to a visible fragment and persist it in AppPrefs.
 */
package com.cylerio.zxsq.ui.activity.company

import android.content.Intent
import android.os.Bundle
import com.cylerio.api.bean.company.AreaBean
import com.cylerio.api.bean.company.CompanyBookingStructure
import com.cylerio.api.bean.company.CompanySearchBean
import com.cylerio.hz.R
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.ui.fragment.company.CompanyListFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.AppPrefs

class CompanyListActivity : CopyOfBaseFragmentActivity() {
    lateinit var fragment: CompanyListFragment
    /**
     * Set from the order_source_name extra, falling back to empty text when the extra is missing.
     */
    lateinit var sourceName: String
    /**
     * Kept across new intents: it changes only when an intent carries param_search_result or a
     * history event brings a bean.
     */
    private var searchResult: CompanySearchBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the flag already holds true while the base class's
        // creation runs.
        statsDisabled = true
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        fragment = CompanyListFragment.newInstance(sourceName, 0, searchResult)
        val bean = intent?.getSerializableExtra("area") as? AreaBean
        // The area goes into the arguments the factory built; a missing extra, or one that is not
        // an AreaBean, stores null.
        fragment.arguments?.putSerializable("area", bean)
        // commitAllowingStateLoss lets the swap go through even after state was saved, but the
        // change may be lost if the activity is later restored.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss()
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        if (intent != null) {
            sourceName = intent.getStringExtra("order_source_name") ?: ""
            if (intent.getSerializableExtra("param_search_result") != null) {
                searchResult = intent.getSerializableExtra("param_search_result") as? CompanySearchBean
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_company_list_group
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Unlike searchResult, sourceName is reset to empty text when the new intent lacks it.
        sourceName = intent?.getStringExtra("order_source_name") ?: ""
        if (intent?.getSerializableExtra("param_search_result") != null) {
            searchResult = intent.getSerializableExtra("param_search_result") as? CompanySearchBean
        }
        // Reuse the shown fragment and refresh it from its arguments, otherwise replace it
        if (fragment.isVisible && fragment.isAdded) {
            fragment.arguments?.putString("sourceName", sourceName)
            fragment.arguments?.putSerializable("param_search_result", searchResult)
            val bean = intent?.getSerializableExtra("area") as? AreaBean
            // A missing area extra writes null, which clears any area the fragment held before.
            fragment.arguments?.putSerializable("area", bean)
            // The structure type is forwarded here and also to a newly created
            // fragment.
            val structure = intent?.getSerializableExtra("structure_type") as? CompanyBookingStructure
            fragment.arguments?.putSerializable("structure_type", structure)
            fragment.refreshFromArguments()
        } else {
            fragment = CompanyListFragment.newInstance(sourceName, 0, searchResult)
            val bean = intent?.getSerializableExtra("area") as? AreaBean
            fragment.arguments?.putSerializable("area", bean)
            val structure = intent?.getSerializableExtra("structure_type") as? CompanyBookingStructure
            fragment.arguments?.putSerializable("structure_type", structure)
            supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss()
        }
    }

    @Subscribe
    fun onEventRefreshHistory(event: EventBusItems.refreshSearchHistory) {
        if (event.bean != null) {
            searchResult = event.bean
            // A hidden fragment is not updated here; it sees the new searchResult only when
            // onNewIntent builds a replacement from it.
            if (fragment.isVisible) {
                fragment.arguments?.putSerializable("param_search_result", searchResult)
                fragment.readArguments()
            }

            if (searchResult != null) {
                AppPrefs.getInstance().putObject("param_search_result", searchResult!!)
            } else {
                AppPrefs.getInstance().putObject("param_search_result", "{}")
            }
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in initView, so the bus stops calling this activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
