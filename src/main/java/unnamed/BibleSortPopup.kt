/*
 * Shows a tab strip over a pager of sort pages as a dropdown at full screen width. The pager
 * adapter is built in init and receives this popup. selectTab hands the tab data to the adapter
 * first, then refreshes the strip and moves it to the given index. Tag taps inside the pages reach
 * the adapter's SortItemClickListener, which setOnItemClickListener forwards to a lambda. Taps on
 * the root view dismiss the popup, and on API 24 and up the height is trimmed to the space below
 * the anchor.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.cylerio.api.bean.common.home.DecorateStrategyTabBean
import com.cylerio.api.bean.common.home.DecorateStrategyTabBean.TagBean
import com.cylerio.common.widget.tablayout.SlidingTabLayout
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.MyViewPager
import com.cylerio.zxsq.widget.popupwindow.BibleViewPagerAdapter

class BibleSortPopup(context: Context) : PopupWindow(context) {

    private var pagerAdapter: BibleViewPagerAdapter

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popupwindow_bible_sort, null)
        contentView = view
        val metrics = context.resources.displayMetrics
        width = metrics.widthPixels
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置弹出窗体显示时的动画
        animationStyle = R.style.PopupAnimationAt
        isOutsideTouchable = true
        isFocusable = true
        val viewPager = view.findViewById<MyViewPager>(R.id.view_pager)
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        viewPager.offscreenPageLimit = 5
        pagerAdapter = BibleViewPagerAdapter(this)
        view.findViewById<MyViewPager>(R.id.view_pager).adapter = pagerAdapter
        // Links the tab strip to the same pager, so tab and page selection follow each other.
        view.findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(view.findViewById(R.id.view_pager))
        view.setOnClickListener {
            dismiss()
        }
    }

    fun selectTab(index: Int, data: List<DecorateStrategyTabBean>) {
        // The tabs are set before the strip is refreshed, so the refresh sees the new data.
        pagerAdapter.setTabs(data)
        contentView?.run {
            findViewById<SlidingTabLayout>(R.id.tab_layout)?.notifyDataSetChanged()
            findViewById<SlidingTabLayout>(R.id.tab_layout)?.setCurrentTab(index, true)
        }
    }

    fun setOnItemClickListener(onItemClickListener : (Int, TagBean, Int, DecorateStrategyTabBean) -> Unit) {
        pagerAdapter.setItemClickListener(object : SortItemClickListener {
            override fun onItemClick(position: Int, bean: TagBean, selectedPosition: Int, sortBean : DecorateStrategyTabBean) {
                // The arguments go to the lambda unchanged.
                onItemClickListener(position, bean, selectedPosition, sortBean)
            }
        })
    }

    override fun showAsDropDown(anchor: View) {
        // API 24 及以上，高度限制为锚点下方剩余的屏幕高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val r = Rect()
            anchor.getGlobalVisibleRect(r)
            val resources = anchor.resources
            val dm = resources.displayMetrics
            val h = dm.heightPixels
            height = h - r.bottom
        }
        super.showAsDropDown(anchor)
    }
}
