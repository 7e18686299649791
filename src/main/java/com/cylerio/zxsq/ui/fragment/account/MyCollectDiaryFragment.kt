/*
 * Shows the user's collected diaries as a paged list and keeps a tapped row's counters in step
 * with events raised elsewhere. The presenter is built in initExtras around an anonymous view. Its
 * showList either replaces the rows on a first load or appends a page on load more, and its
 * showError either shows an empty state or stops paging. A row tap opens the detail screen with
 * request code 1003 and remembers the row, so later EventBus events can patch that row in place. A
 * Refresh event, or coming back from the detail screen, reloads the list from the top.
 */
package com.cylerio.zxsq.ui.fragment.account

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.AdapterView
import com.cylerio.api.bean.diary.DiaryListBean
import com.cylerio.hz.R
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.MainActivity
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import com.cylerio.zxsq.widget.XListView
import kotlinx.android.synthetic.main.fragment_collect_diary_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.DiaryCardAdapter
import unnamed.DiaryListPresenter
import unnamed.IntentBuilder
import unnamed.NoOpDiaryListView
import unnamed.PageNavigator
import unnamed.StringUtils3

/**
 * 日记
 */
class MyCollectDiaryFragment : BaseIdFragment() {

    private var presenter: DiaryListPresenter? = null
    lateinit var adapter: DiaryCardAdapter
    /**
     * Adapter position of the last tapped row; -1 means no row yet, so comment and praise events
     * are ignored until a tap.
     */
    private var currentPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both are set before super.onCreate so they are in place when the base onCreate runs;
        // without an activity, className keeps its current value.
        className = activity?.javaClass?.simpleName ?: className
        statsExcluded = true
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_collect_diary_layout
    }

    override fun initViews() {

    }

    override fun initData() {
        val context = activity!!
        val list = ArrayList<DiaryListBean>()
        adapter = DiaryCardAdapter(context, list, 1)
        lv_listView.adapter = adapter
        lv_listView.setPullMode(false, true,
                false, true)

        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so this must not run again before that.
        EventBus.getDefault().register(this)
    }

    override fun initListeners() {
        lv_listView.setXListViewListener(object : XListView.OnListDataListener {
            override fun onLoadMore() {
                refreshList(false)
            }

            override fun onRefresh() {

            }
        })
        lv_listView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, _, position, _ ->
            trackPageEvent("clickDiarydetail")
            val bean = adapterView.adapter.getItem(position) as DiaryListBean
            openDiaryDetail(bean)
            currentPosition = position
        }
    }

    private fun openDiaryDetail(bean: DiaryListBean) {
        activity?.let { activity ->
            val intent = IntentBuilder.createIntent(activity, DiaryDetailActivityV2::class.java,
                arrayOf("card_id" to bean.user_id))
            PageNavigator.startActivity(activity, DiaryDetailActivityV2::class.java,
                    intent.extras, 1003)
        }
    }

    fun refreshList(showLoading: Boolean) {
        if (showLoading) {
            // A full reload jumps to the top with duration 0 and shows the loading state; a
            // load-more call keeps the scroll position and the rows.
            lv_listView.smoothScrollToPositionFromTop(0, 0, 0)
            data_load_layout.showLoading()
        }
        presenter?.loadList(showLoading, "1", null)
    }

    override fun initExtras() {
        presenter = DiaryListPresenter(data_load_layout, object : NoOpDiaryListView() {
            override fun showList(showLoading: Boolean, data: List<DiaryListBean>?, isCanLoad: Boolean) {
                // Skips the update once the fragment is detached or the synthetic lookup of the
                // layout returns null, since the views are gone then.
                if (!this@MyCollectDiaryFragment.isDetached && data_load_layout != null) {
                    data_load_layout.hide()
                    // Paging stays on only for a page of at least 10 items: 12 items enable load
                    // more, while 7 items or a null list (counted as 0) disable it.
                    lv_listView.setPullLoadEnable((data?.size ?: 0) >= 10)
                    if (showLoading) {
                        adapter.refreshItems(data)
                    } else {
                        lv_listView.stopLoadMore()
                        adapter.addItems(data)
                    }
                }
            }

            override fun showError(showLoading: Boolean, errorMessage: String?) {
                if (!isVisible) {
                    return
                }
                // On a first load the failure becomes an empty state with a fixed hint and a
                // button to the main screen, and errorMessage is not shown; on load more, paging
                // is just switched off.
                if (showLoading) {
                    data_load_layout.showErrorMessage("将喜欢的内容收藏起来，方便下次查看")
                    data_load_layout.setAppointmentButton(View.OnClickListener {
                        trackPageEvent("toSee")
                        val fragment: Fragment = this@MyCollectDiaryFragment
                        if (fragment.activity != null) {
                            PageNavigator.startActivity(fragment, MainActivity::class.java,
                                    IntentBuilder.createIntent(fragment.activity!!, MainActivity::class.java,
                                            arrayOf("go_home" to 2)).extras, -1)
                        }
                    }, "去看看")
                } else {
                    lv_listView.setPullLoadEnable(false)
                    lv_listView.stopLoadMore()
                }
            }
        })
        refreshList(true)
    }

    private fun refreshItemView(position: Int) {
        // ListView children start at the first visible row and include headers, so position 5 with
        // row 3 first visible and one header maps to child 3.
        val listIndex = position - lv_listView.firstVisiblePosition
        val view = lv_listView.getChildAt(listIndex + lv_listView.headerViewsCount)
        val item = adapter.getItem(position)
        // Counts are kept as strings with "0" as the fallback, so "12" becomes "15"; toInt throws
        // on a non-numeric value.
        item.view_num = (StringUtils3.valueOrDefault(item.view_num, "0").toInt() + 3).toString()
        adapter.getView(position, view, lv_listView)
        currentPosition = position
    }

    @Subscribe
    fun onEventCommentAdd(event: EventBusItems.OwnerCircleCommentAdd) {
        // Events apply only to the last tapped row, and only when tagged for the diary list.
        if (currentPosition < 0 || event.typeChang != EventBusItems.OwnerCircleCommentAdd.TYPE_DIARY_LIST) {
            return
        }
        val index = currentPosition
        val listIndex = index - lv_listView.firstVisiblePosition
        val view = lv_listView.getChildAt(listIndex + lv_listView.headerViewsCount)
        val item = adapter.getItem(currentPosition)
        // 1: comment, 0: praise, 2: view count
        if (event.type == EventBusItems.OwnerCircleCommentAdd.TYPE_COMMENT) {
            // Comment and praise counts go up by one from their string value, so "4" becomes "5";
            // a praise also marks the item as praised.
            item.common_num = (StringUtils3.valueOrDefault(item.common_num, "0").toInt() + 1).toString()
        } else if (event.type == EventBusItems.OwnerCircleCommentAdd.TYPE_PRAISE) {
            item.praise_num = (StringUtils3.valueOrDefault(item.praise_num, "0").toInt() + 1).toString()
            item.setIs_praise("1")
        } else if (event.type == EventBusItems.OwnerCircleCommentAdd.TYPE_SEE) {
            // A view event goes through refreshItemView, which adds its own increment and redraws
            // the row; the row is then redrawn again below.
            refreshItemView(currentPosition)
        }
        adapter.getView(currentPosition, view, lv_listView)
    }

    @Subscribe
    fun onEventRefresh(event: EventBusItems.Refresh) {
        refreshList(true)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from the detail screen started with 1003 reloads the list, whatever the
        // result code.
        if (requestCode == 1003) {
            refreshList(true)
        }
    }
}
