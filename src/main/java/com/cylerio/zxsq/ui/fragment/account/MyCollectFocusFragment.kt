/*
 * Lists the items the user follows, page by page, and lets each row be followed or unfollowed in
 * place. The fragment is the presenter's FocusView: loadFocusList results come back through
 * showFocusList and showFocusResult. A follow toggle from the adapter listener is answered by
 * setRefreshing and then onFinish, which share currentPosition to find the row to change. A row
 * tap opens either an article or a DecorateStrategyActivity page, depending on the row's jump
 * value, and coming back from the latter reloads the list. initData must create the adapter before
 * initListeners sets its listener.
 */
package com.cylerio.zxsq.ui.fragment.account

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import com.cylerio.api.bean.account.FocusBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import com.cylerio.zxsq.widget.XListView
import kotlinx.android.synthetic.main.fragment_collect_focus_layout.*
import unnamed.CommonUtils
import unnamed.FocusAdapter
import unnamed.FocusPresenter
import unnamed.FocusView
import unnamed.IntentBuilder
import unnamed.ItemClickListener
import unnamed.PageNavigator
import unnamed.StringUtils3

/**
 * 关注
 */
class MyCollectFocusFragment : BaseIdFragment(), FocusView {

    lateinit var adapter: FocusAdapter
    /**
     * The row being toggled, as passed by the adapter listener; setRefreshing updates that row and
     * onFinish resets it to 0.
     */
    var currentPosition = 0
    /**
     * Created in initExtras; because it is lateinit, refreshList and the toggle handlers throw if
     * they run before that.
     */
    lateinit var prensenter: FocusPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base onCreate sees them; without an activity, this
        // class's simple name is used.
        className = activity?.javaClass?.simpleName ?: javaClass.simpleName
        statsExcluded = true
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_collect_focus_layout
    }

    override fun initViews() {

    }

    override fun initData() {
        val context = activity
        // Inflated with lv_listView only for layout params and not attached; addHeaderView then
        // puts it above the rows, which shifts ListView positions past it.
        val headView = LayoutInflater.from(context).inflate(R.layout.foucs_head, lv_listView, false)
        lv_listView.addHeaderView(headView)
        val list = ArrayList<FocusBean>()
        // Throws if the fragment has no activity yet.
        adapter = FocusAdapter(context!!, list)
        lv_listView.adapter = adapter
        lv_listView.setPullMode(false, true,
                false, true)
    }

    override fun initListeners() {
        lv_listView.setXListViewListener(object : XListView.OnListDataListener {
            override fun onLoadMore() {
                refreshList(false)
            }

            override fun onRefresh() {

            }
        })

        adapter.listener = object : ItemClickListener<FocusBean> {
            override fun onItemClick(v: View?, item: FocusBean, groupPosition: Int, childPosition: Int) {
                // A row with no id cannot be toggled, so it is ignored before the loading dialog
                // opens.
                if (item.id.isNullOrBlank()) {
                    return
                }
                showLoadingDialog("")
                currentPosition = groupPosition
                // The current isFocus picks the request: a followed row is unfollowed, anything
                // else is followed, and the new state comes back in setRefreshing.
                if (item.isFocus) {
                    trackPageEvent("cancelFocus")
                    prensenter.removeFavorite(item.id)
                } else {
                    trackPageEvent("clickFocus")
                    prensenter.addFavorite(item.id)
                }
            }
        }
        lv_listView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, _, position, _ ->
            if (position >= adapterView.adapter.count || adapterView.adapter.getItem(position) == null) {
                return@OnItemClickListener
            }
            val bean = adapterView.adapter.getItem(position) as FocusBean
            // A jump that maps to "4" opens the article page for the item id; a null jump or any
            // other value goes to else, which opens DecorateStrategyActivity with jump and id as
            // extras and request code 1005.
            when (if (bean.jump != null) CommonUtils.emptyIfNull(bean.jump) else null) {
                "4" -> {
                    trackPageEvent("toHtml")
                    if (!StringUtils3.isEmpty(bean.id)) {
                        PageNavigator.openArticlePage(activity, bean.id)
                    }
                }
                else -> {
                    trackPageEvent("toBible")
                    activity?.let { activity ->
                        var intent = IntentBuilder.createIntent(activity, DecorateStrategyActivity::class.java,
                                arrayOf("param_bible_id" to bean.jump, "param_bible_type" to bean.id))
                        PageNavigator.startActivity(activity, DecorateStrategyActivity::class.java,
                                intent.extras, 1005)
                    }
                }
            }

        }
    }

    override fun initExtras() {
        prensenter = FocusPresenter(this)
        refreshList(true)
    }

    fun refreshList(showLoading: Boolean) {
        // A full reload scrolls to the top at once and shows the loading state; load more keeps
        // both.
        if (showLoading) {
            lv_listView.smoothScrollToPositionFromTop(0, 0, 0)
            data_load_layout.showLoading()
        }
        prensenter.loadFocusList(showLoading)
    }


    override fun showFocusList(showLoading: Boolean, data: MutableList<FocusBean>?) {
        // Results are dropped once the fragment is detached, its activity is gone or finishing, or
        // the layout lookup returns null.
        if (isDetached || activity == null || activity?.isFinishing == true || data_load_layout == null) {
            return
        }
        data_load_layout.hide()
        // A first load replaces the rows and ends pull-to-refresh; a later page is appended and
        // ends load more.
        if (showLoading) {
            lv_listView.stopRefresh()
            adapter.replaceItems(data)
        } else {
            lv_listView.stopLoadMore()
            adapter.addItems(data)
        }
    }

    override fun showFocusResult(isError: Boolean, isCanLoad: Boolean, errorMessage: String?) {
        if (isDetached || activity == null || activity?.isFinishing == true) {
            return
        }
        // An error shows errorMessage as the empty state, with a button to a strategy page; paging
        // is then set from isCanLoad in either case.
        if (isError) {
            data_load_layout.showErrorMessage(errorMessage)
            data_load_layout.setAppointmentButton(View.OnClickListener {
                trackPageEvent("toSee")
                val fragment: Fragment = this@MyCollectFocusFragment
                if (fragment.activity != null) {
                    PageNavigator.startActivity(fragment, DecorateStrategyActivity::class.java,
                            IntentBuilder.createIntent(fragment.activity!!, DecorateStrategyActivity::class.java,
                                    arrayOf("param_bible_id" to "1")).extras, -1)
                }
            }, "去看看")
        }
        if (!isCanLoad) {
            lv_listView.stopLoadMore()
            lv_listView.setPullLoadEnable(false)
        } else {
            lv_listView.setPullLoadEnable(true)
        }
    }

    override fun setRefreshing(isFocus: Boolean) {
        if (isDetached || activity == null || activity?.isFinishing == true) {
            return
        }
        dismissLoadingDialog()
        // The stored position is checked against the adapter count; its child is found by
        // subtracting the first visible position and adding the header count, so item 2 with one
        // header and position 0 first visible is child 3.
        if (currentPosition < adapter.count) {
            val index = currentPosition
            val listIndex = index - lv_listView.firstVisiblePosition
            val view = lv_listView.getChildAt(listIndex + lv_listView.headerViewsCount)
            adapter.getItem(currentPosition)?.isFocus = isFocus
            val num = adapter.getItem(currentPosition)?.collectNum
            // The shown follower count moves by 1 on a follow and by 1 back on an unfollow; a null
            // count stays null.
            adapter.getItem(currentPosition)?.collectNum = if (isFocus) num?.plus(1) else num?.minus(1)
            // Passes the on-screen row to getView so the adapter can bind the new follow state and
            // count to it.
            adapter.getView(currentPosition, view, lv_listView)
        }
    }

    override fun onFinish() {
        if (isDetached || activity == null || activity?.isFinishing == true) {
            return
        }
        dismissLoadingDialog()
        // Each finished toggle sets the row index back to 0.
        currentPosition = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the page opened from a row tap, with 1005, triggers a reload; the error button
        // starts its page with -1, which does not match.
        if (requestCode == 1005) {
            refreshList(true)
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

}
