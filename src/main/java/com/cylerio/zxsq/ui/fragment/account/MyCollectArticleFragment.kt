/*
 * Shows a paged list of BibleBean items that a presenter loads for the current user, opens an
 * article page when one is tapped, and reloads from the top when that page returns. The adapter is
 * built in initData and the presenter in initExtras. initExtras also starts the first load, and
 * every later load goes through requestData. The presenter's callback either replaces the list
 * (onBibleList) or appends to it (appendBibles), and turns load-more on or off. When loading
 * fails, the callback shows an empty-state message with a button that opens MainActivity.
 */
package com.cylerio.zxsq.ui.fragment.account

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.cylerio.api.bean.hzfriend.BibleBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.MainActivity
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import com.cylerio.zxsq.widget.XListView

import kotlinx.android.synthetic.main.fragment_collect_article_layout.*

import unnamed.BibleAdapter
import unnamed.BibleListCallback
import unnamed.BibleListPresenter
import unnamed.EventReporter
import unnamed.IntentBuilder
import unnamed.PageNavigator
import unnamed.StringUtils3

class MyCollectArticleFragment : BaseIdFragment() {

    /**
     * Both lateinit fields throw UninitializedPropertyAccessException if read too early, so the
     * click listener in initListeners needs initData to have run first.
     */
    lateinit var adapter: BibleAdapter
    lateinit var prensenter: BibleListPresenter
    /**
     * Set to the list position of the most recently tapped article.
     */
    private var clickedPosition = 0

    fun setClickedPosition(clickedPosition: Int) {
        this.clickedPosition = clickedPosition
    }

    override fun getLayoutId(): Int = R.layout.fragment_collect_article_layout


    override fun initViews() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base onCreate already sees them. If there is no host
        // activity yet, className keeps its current value.
        className = activity?.javaClass?.simpleName ?: className
        statsExcluded = true;
        super.onCreate(savedInstanceState)
    }


    override fun initData() {

        adapter = BibleAdapter(ArrayList(), activity)
        lv_listView!!.setAdapter(adapter)
        // Load-more only, no pull-to-refresh; onLoadMore asks for the next page.
        lv_listView!!.setPullMode(false, true, false, true)
    }

    /**
     * Both callbacks pass false, so neither scrolls to the top nor shows the loading overlay.
     */
    override fun initListeners() {
        lv_listView!!.setXListViewListener(object : XListView.OnListDataListener {
            override fun onRefresh() {
                requestData(false)
            }

            override fun onLoadMore() {
                requestData(false)
            }
        })

        adapter.setOnItemClickListener { _, view, position, _ ->
            if (view.tag is BibleBean) {
                setClickedPosition(position)
                EventReporter.getInstance().reportEvent(className, "articleClick")
                openArticle(this, view.tag as BibleBean, false, false)
            }
        }
    }

    /**
     * Opens nothing when the id is empty. Request code 1001 is the one onActivityResult matches to
     * trigger a reload.
     */
    private fun openArticle(fragment: Fragment, bible: BibleBean, faved: Boolean, hzerComment: Boolean) {
        if (!StringUtils3.isEmpty(bible.id)) {
            PageNavigator.openArticlePage(fragment.activity, bible.id, 1001)
        }
    }


    fun requestData(refresh: Boolean) {
        // Only a refresh scrolls to the top and shows the loading overlay.
        if (refresh) {
            lv_listView!!.smoothScrollToPositionFromTop(0, 0, 0)
            data_load_layout.showLoading()
        }
        // The uid is an empty string when nobody is logged in, or when user_id yields the default.
        val uid = if (ZxsqApplication.getInstance().getUser() == null)
            ""
        else
            StringUtils3.valueOrDefault(ZxsqApplication.getInstance().getUser().user_id, "")
        // Asks for 10 items: a refresh the first page, which replaces the list, otherwise the
        // next page, which is appended.
        prensenter.loadBibleList(refresh, "0", "10", uid, "1")
    }

    override fun initExtras() {
        // Every callback first checks that the fragment is not detached and the layout still
        // exists, so results that arrive after the view is gone are dropped.
        prensenter = BibleListPresenter(data_load_layout, object : BibleListCallback() {
            override fun onBibleList(bibles: List<BibleBean>?) {
                if (!isDetached && data_load_layout != null) {
                    data_load_layout?.hide()
                    lv_listView?.stopRefresh()
                    // Load-more stays on only after a full page. For example, 10 items keep it on,
                    // while 7 items or a null list (counted as 0) turn it off.
                    lv_listView?.setPullLoadEnable((bibles?.size ?: 0) >= 10)

                    // A null or empty result leaves the adapter's current items as they are.
                    if (bibles != null && bibles.size > 0) {
                        adapter.replaceBibles(bibles)
                    }
                }
            }

            override fun appendBibles(bibles: List<BibleBean>?, hasMore: Boolean) {
                if (!isDetached && data_load_layout != null) {
                    lv_listView!!.stopLoadMore()
                    lv_listView?.setPullLoadEnable((bibles?.size ?: 0) >= 10)
                    adapter.addBibles(bibles)
                }
            }

            override fun showLoadMoreError(message: String?) {
                if (!isDetached && data_load_layout != null) {
                    // After a load-more error, further load-more is turned off until a later
                    // result turns it back on.
                    lv_listView!!.setPullLoadEnable(false)
                    lv_listView!!.stopLoadMore()
                }
            }

            override fun showError(message: String?) {
                if (!isDetached && data_load_layout != null) {
                    data_load_layout.showErrorMessage("将喜欢的内容收藏起来，方便下次查看")
                    // The button logs "toSee" and starts MainActivity with extra go_home=2 and
                    // request code -1.
                    data_load_layout.setAppointmentButton(View.OnClickListener {
                        trackPageEvent("toSee")
                        val fragment: Fragment = this@MyCollectArticleFragment
                        val pairs = arrayOf<Pair<String, Any?>>("go_home" to 2)
                        if (fragment.activity != null) {
                            val activity = fragment.activity!!
                            PageNavigator.startActivity(fragment, MainActivity::class.java,
                                    IntentBuilder.createIntent(activity, MainActivity::class.java, pairs).extras, -1)
                        }
                    }, "去看看")
                }
            }
        })
        // Runs here because the presenter it calls is created only a few lines above.
        requestData(true)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return from request code 1001 reloads from the top, whatever the resultCode.
        if (requestCode == 1001) {
            requestData(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
