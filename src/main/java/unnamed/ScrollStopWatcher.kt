package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import kotlin.jvm.JvmStatic

/**
 * 滚动停止观察者
 *
 * 用于监听View的滚动是否已经停止
 *
 */
class ScrollStopWatcher(val view: View?,
                        val listener: ScrollStopListener?) {

  /**
   * Created in init after the touch listener is set; the touch listener only fires later on the
   * main thread, so the handler exists before scheduleScrollCheck can run.
   */
  private var handler: Handler

  init {
    view?.setOnTouchListener ({ _, event ->
      if (event.getAction() == MotionEvent.ACTION_UP) {
        scheduleScrollCheck()
      }
      // Returning false leaves the event unconsumed, so the view still scrolls and flings
      // normally.
      false
    })

    handler = object : Handler(Looper.getMainLooper()) {

      override fun handleMessage(msg: Message?) {
        // arg1 holds scrollY from 50 ms earlier, longer than a frame takes, so an unchanged value
        // means the view has stopped moving.
        val scrolling = msg?.arg1
        if (scrolling == view?.scrollY) {
          listener?.onScrollStopped(true)
          removeMessages(SCROLL_CHECK)
        } else {
          listener?.onScrollStopped(false)
          // Still moving: reports false and polls again, so the listener gets one false per 50 ms
          // tick until a tick sees no change.
          scheduleScrollCheck()
        }
      }
    }
  }

  /**
   * 记录当前滚动位置，延迟后再次检查
   */
  private fun scheduleScrollCheck() {
    // Only one pending check at a time; a new finger lift restarts polling from the current
    // position.
    handler.removeMessages(SCROLL_CHECK)
    val message = handler.obtainMessage()
    // Throws if view is null, but that path only runs from the view's own touch listener.
    message.arg1 = view!!.scrollY
    message.what = SCROLL_CHECK
    handler.sendMessageDelayed(message, 50)
  }

  fun interface ScrollStopListener {

    /**
     * 当View的滚动结束时的回调方法
     *
     * @param stopped 滚动是否停止
     */
    fun onScrollStopped(stopped: Boolean)
  }

  companion object {

    private const val SCROLL_CHECK = 1

    /**
     * 创建一个滚动监听器
     *
     * @param view 滚动条所在的容器
     * @param endedListener 监听滚动时的回调
     * @return 创建滚动监听结果
     */
    @JvmStatic
    fun create(view: View?,
               endedListener: (Boolean) -> Any): ScrollStopWatcher {
      return ScrollStopWatcher(view, ScrollListenerAdapter(endedListener))
    }

    /**
     * 滚动回调
     *
     * @param listener 滚动监听回调方法
     */
    private class ScrollListenerAdapter(
      private val listener: (Boolean) -> Any) : ScrollStopListener {

      override fun onScrollStopped(isEnd: Boolean) {
        listener.invoke(isEnd)
      }
    }
  }
}
