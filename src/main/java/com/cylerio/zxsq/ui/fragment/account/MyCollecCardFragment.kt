/*
 * Shows a paged list of card items fetched by CardListPresenter, lets the user praise an item or
 * open its detail screen, and patches visible rows in place when events arrive. initData creates
 * the adapter and registers on the EventBus, initListeners wires load-more and item clicks, and
 * initExtras builds the presenter and issues the first full load. The lateinit adapter must be
 * assigned in initData before initListeners or any presenter callback touches it. clickedPosition
 * remembers the row last opened, so comment, praise and view events posted later update that row's
 * counts. A result for request code 1000 or a Refresh event reloads the list from the top.
 */
package com.cylerio.zxsq.ui.fragment.account

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.cylerio.api.bean.card.CardListBean
import com.cylerio.hz.R
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.MainActivity
import com.cylerio.zxsq.ui.activity.card.HouseShowDetailV2Activity
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import com.cylerio.zxsq.widget.XListView
import kotlinx.android.synthetic.main.fragment_collect_card_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.intentFor
import unnamed.CardListAdapter
import unnamed.CardListPresenter
import unnamed.DiaryListCallback
import unnamed.ItemClickListener
import unnamed.PageNavigator
import unnamed.StringUtils3

class MyCollecCardFragment : BaseIdFragment() {

    /**
     * Stays null until initExtras, so a requestData call made before then does nothing.
     */
    private var dataLoader: CardListPresenter? = null

    lateinit var adapter: CardListAdapter

    /**
     * -1 means no row has been opened yet, and onEventCommentAdd ignores events while it is
     * negative.
     */
    private var clickedPosition: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // Uses the host activity's simple name when attached, otherwise keeps the inherited value;
        // both fields are set before super.onCreate runs.
        className = activity?.javaClass?.simpleName ?: className
        statsExcluded = true
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        
    }

    override fun initData() {
        val list = ArrayList<CardListBean>()
        adapter = CardListAdapter(list, activity, className)
        lv_listView.adapter = adapter
        lv_listView.configure(false, true, false, true)
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
    }

    override fun initListeners() {
        lv_listView.setXListViewListener(object : XListView.OnListDataListener {
            override fun onLoadMore() {
                requestData(false)
            }

            // Pull-to-refresh does nothing here; full reloads come from initExtras, activity
            // results and Refresh events.
            override fun onRefresh() {}

        })

        adapter.setItemClickListener(object : ItemClickListener<CardListBean> {
            override fun onItemClick(view: View?, bean: CardListBean?, position: Int, from: Int) {
                // 点赞
                if (from == 0 && bean!!.is_praise == "0") { // 点赞
                    trackPageEvent("clickPraise")
                    // The row is updated locally before the status is sent through the presenter,
                    // and nothing shown here reverts it.
                    markPraised(position, "1")
                    dataLoader?.updateCardStatus(position, "1", bean.id)
                } else { // 查看贴子信息
                    trackPageEvent("clickCardDetail")
                    openCardDetail(bean!!)
                    clickedPosition = position
                }
            }
        })
    }

    fun openCardDetail(diary: CardListBean) {
        if (activity != null) {
            // Request code 1000 is matched in onActivityResult to reload the list.
            HouseShowDetailV2Activity.launchForResult(activity!!, diary.id, 1000)
        }
    }

    fun requestData(isShowLoading: Boolean) {
        if (isShowLoading) {
            // Only a full load scrolls to the top and shows the loading view; load-more keeps the
            // list where it is.
            lv_listView.smoothScrollToPositionFromTop(0, 0, 0)
            data_load_layout.showLoading()
        }
        dataLoader?.loadCardList(isShowLoading, "0", "1")
    }

    override fun initExtras() {
        data_load_layout.showLoading()
        dataLoader = CardListPresenter(data_load_layout, object : DiaryListCallback() {
            override fun showCards(force: Boolean, list: List<CardListBean>?) {
                // A result can arrive after the fragment is detached or its view destroyed, when
                // the synthetic view reference is null.
                if (isDetached || data_load_layout == null) return
                data_load_layout.hide()
                // A forced result replaces all items and re-enables paging; otherwise the footer
                // is stopped and the page is appended.
                if (force) {
                    adapter.setItems(list)
                    lv_listView.setPullLoadEnable(true)
                } else {
                    lv_listView.stopLoadMore()
                    adapter.appendItems(list)
                }
            }

            override fun showListError(force: Boolean, error: String?) {
                if (isDetached || data_load_layout == null) return

                // A failed full load shows the empty-state message and a button; a failed
                // load-more stops the footer and turns off further paging.
                if (force) {
                    // 暂无收藏的帖子
                    data_load_layout.showErrorMessage("将喜欢的内容收藏起来，方便下次查看")
                    data_load_layout.setAppointmentButton(View.OnClickListener {
                        trackPageEvent("toSee")
                        val fragment: Fragment = this@MyCollecCardFragment
                        if (fragment.activity != null) {
                            // Opens MainActivity with extra go_home set to 2 and request code -1.
                            PageNavigator.startActivity(fragment, MainActivity::class.java, fragment.activity!!.intentFor<MainActivity>("go_home" to 2).extras, -1)
                        }
                    }, "去看看")
                } else {
                    lv_listView.stopLoadMore()
                    lv_listView.setPullLoadEnable(false)
                }
            }
        })
        requestData(true)
    }

    override fun getLayoutId(): Int = R.layout.fragment_collect_card_layout

    fun markPraised(position: Int, type: String) {
        // Converts the adapter position into a child index of the visible rows, e.g. position 7
        // with first visible 5 and 1 header gives child 3.
        val index = position - lv_listView.firstVisiblePosition + lv_listView.headerViewsCount
        val v = lv_listView.getChildAt(index)
        val bean = adapter.getBean(position)
        bean.is_praise = "1"
        // Parses the count, adds one and stores it back as text, e.g. "12" becomes "13".
        bean.praise_num = (StringUtils3.valueOrDefault(bean.praise_num, "0").toInt() + 1).toString()
        // redraw the visible row of this item in place
        adapter.getView(position, v, lv_listView)
    }

    private fun addViewCount(position: Int) {
        val index = position - lv_listView.firstVisiblePosition + lv_listView.headerViewsCount
        val v = lv_listView.getChildAt(index)
        val bean = adapter.getBean(position)
        // Adds 3 to the stored view count, e.g. "10" becomes "13", then redraws the row.
        val viewCount = StringUtils3.valueOrDefault(bean.view, "0").toInt() + 3
        bean.view = viewCount.toString()
        adapter.getView(position, v, lv_listView)
    }

    @Subscribe
    fun onEventCommentAdd(event: EventBusItems.OwnerCircleCommentAdd) {
        // Acts only when a row was opened from this list and the event targets the card list.
        if (clickedPosition >= 0 && event.typeChang == EventBusItems.OwnerCircleCommentAdd.TYPE_CARD_LIST) {
            val index = clickedPosition - lv_listView.firstVisiblePosition + lv_listView.headerViewsCount
            val v = lv_listView.getChildAt(index)
            val bean = adapter.getBean(clickedPosition)
            if (event.type == EventBusItems.OwnerCircleCommentAdd.TYPE_COMMENT) {
                bean.reback_num = (StringUtils3.valueOrDefault(bean.reback_num, "0").toInt() + 1).toString()
            } else if (event.type == EventBusItems.OwnerCircleCommentAdd.TYPE_PRAISE) {
                bean.praise_num = (StringUtils3.valueOrDefault(bean.praise_num, "0").toInt() + 1).toString()
                bean.is_praise="1"
            } else if (event.type == EventBusItems.OwnerCircleCommentAdd.TYPE_SEE) {
                // addViewCount already redraws the row, so it is drawn a second time below.
                addViewCount(clickedPosition)
            }
            adapter.getView(clickedPosition, v, lv_listView)
        }

    }

    @Subscribe
    fun onEventRefresh(event: EventBusItems.Refresh) {
        requestData(true)
    }


    override fun onDestroyView() {
        // Unregisters before super.onDestroyView.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Reloads from the top whatever the resultCode is.
            1000 -> {
                requestData(true)
            }
        }
    }
}
