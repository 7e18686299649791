/*
 * Each call adds a listener to the whole view tree, so it fires on any scroll in the window and
 * reports isShown at that moment.
 */
package unnamed

import android.support.v4.widget.NestedScrollView

/**
 * 监听滚动：每次滚动后回调滚动视图是否显示在屏幕上，供页面检查哪些内容滚入了可见区域。
 * 用 ViewTreeObserver 监听，不占用滚动视图自己的 OnScrollChangeListener。
 */
object ScrollVisibilityHelper {

    @JvmStatic
    fun observe(scrollView: NestedScrollView, callback: (Boolean) -> Unit) {
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            callback(scrollView.isShown)
        }
    }
}
