package unnamed

import android.view.View

/**
 * 下拉箭头的转动
 */
object TabAnimator {

    private const val DURATION = 200L

    /**
     * @param open    true 转到 degrees，false 转回 0
     * @param degrees 展开时的角度
     */
    @JvmStatic
    fun rotateArrow(arrow: View?, open: Boolean, degrees: Int) {
        arrow ?: return
        arrow.animate().cancel()
        arrow.animate().rotation(if (open) degrees.toFloat() else 0f).setDuration(DURATION).start()
    }
}
