package unnamed

import android.view.View

/**
 * View 的小工具
 */
object ViewUtils {

    /**
     * 设置背景色，view 为空时不处理
     */
    @JvmStatic
    fun setBackgroundColor(view: View?, color: Int) {
        view?.setBackgroundColor(color)
    }
}
