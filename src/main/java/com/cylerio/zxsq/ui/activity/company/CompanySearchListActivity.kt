/*
 * Hosts a CompanyListFragment for company search results and keeps its search state in step. The
 * search bean and the source name come from the intent, the stored preference and EventBus events.
 * A new intent either updates the shown fragment's arguments in place or swaps in a fresh
 * fragment. Each refresh event also writes the bean back to preferences. The activity stays
 * registered on EventBus from initView until onDestroy.
 */
package com.cylerio.zxsq.ui.activity.company

import android.content.Intent
import android.os.Bundle
import com.cylerio.api.bean.company.CompanySearchBean
import com.cylerio.hz.R
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.ui.fragment.company.CompanyListFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.AppPrefs

class CompanySearchListActivity : CopyOfBaseFragmentActivity() {
    lateinit var fragment: CompanyListFragment
    /**
     * Set in parseIntent and read in initView and onNewIntent; reading it before parseIntent has
     * run throws.
     */
    lateinit var sourceName: String

    private var searchBean: CompanySearchBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base creation runs.
        statsDisabled = true
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.activity_company_list_group

    override fun initView() {
        EventBus.getDefault().register(this)
        // Takes the bean stored in preferences, or a new empty CompanySearchBean if none is
        // stored, and overwrites whatever searchBean held before.
        searchBean = AppPrefs.getInstance().getObject("param_search_result", CompanySearchBean::class.java) ?: CompanySearchBean()
        fragment = CompanyListFragment.newInstance(sourceName, 1, searchBean)
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss()
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        if (intent != null) {
            sourceName = intent.getStringExtra("order_source_name") ?: ""
            if (intent.getSerializableExtra("param_search_result") != null) {
                searchBean = intent.getSerializableExtra("param_search_result") as CompanySearchBean
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        sourceName = intent?.getStringExtra("order_source_name") ?: ""
        if (intent != null && intent.getSerializableExtra("param_search_result") != null) {
            searchBean = intent.getSerializableExtra("param_search_result") as CompanySearchBean
        }
        // A shown fragment keeps its instance and rereads the updated arguments; otherwise a new
        // fragment replaces it. If arguments is null, nothing is written but readArguments still
        // runs.
        if (fragment.isVisible && fragment.isAdded) {
            fragment.arguments?.putString("sourceName", sourceName)
            fragment.arguments?.putSerializable("param_search_result", searchBean)
            fragment.readArguments()
        } else {
            fragment = CompanyListFragment.newInstance(sourceName, 1, searchBean)
            supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onEventRefreshHistory(event: EventBusItems.refreshSearchHistory) {
        searchBean = event.bean
        if (fragment.isVisible) {
            fragment.arguments?.putSerializable("param_search_result", searchBean)
            fragment.readArguments()
            fragment.refreshHeadText()
            fragment.syncSelectedStates()
        }

        // A null bean is stored as the string "{}" under the same key.
        if (searchBean != null) AppPrefs.getInstance().putObject("param_search_result", searchBean) else AppPrefs.getInstance().putObject("param_search_result", "{}")
    }
}
