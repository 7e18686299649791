/*
 * Base class for the image pages shown in a pager. Subclasses supply search, loadData and their
 * list view. This class supplies a shared scroll listener and a way to post a clear-search event.
 * Code outside this class can read scrollEnabled but cannot set it.
 */
package com.cylerio.zxsq.ui.fragment.decorate.mito

import android.os.Bundle
import android.widget.AbsListView
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.fragment.base.BaseFragment
import com.cylerio.zxsq.widget.XListView
import org.greenrobot.eventbus.EventBus
import unnamed.OrderPhonePopManager

abstract class DecorateBeautifulBaseFragment : BaseFragment(), XListView.OnListDataListener {

    abstract fun search(key: String)
    abstract fun loadData()
    protected abstract val listView: XListView?

    var scrollEnabled = true
        private set
    val scrollListener: AbsListView.OnScrollListener = object : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
        override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            // Runs on every scroll callback and passes the first visible index and the visible
            // item count to OrderPhonePopManager. It also passes a fixed 0, scrollEnabled, the
            // class name and the host activity.
            OrderPhonePopManager.showPopupIfOverflow(0, scrollEnabled, className, activity, firstVisibleItem, visibleItemCount)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    fun postClearSearchEvent() {
        // DecorateBeautifulFragment subscribes to this event. It clears its selected house and
        // reruns search on its current page.
        EventBus.getDefault().post(EventBusItems.ClearSearchTxt())
    }
}
