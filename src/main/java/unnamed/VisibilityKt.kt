/*
 * Maps strings and lists to `View.GONE` or `View.VISIBLE`. The list helpers all route through
 * `visibilityWhenSizeAbove`.
 */
package unnamed

import android.view.View

/**
 * 字符串为空或属于hide中的内容时返回GONE，否则返回VISIBLE
 *
 * @param hide 需要隐藏的内容
 */
fun String?.visibilityExcluding(vararg hide: String): Int =
  if (this.isNullOrBlank() || this in hide) View.GONE else View.VISIBLE

/**
 * 集合为空时返回GONE；包含visible中任一值或visible为空时返回VISIBLE，否则是GONE
 */
fun List<String>?.visibilityIncluding(vararg visible: String): Int {
  if (this.isNullOrEmpty()) return View.GONE
  for (name in visible) {
    if (this.contains(name)) {
      return View.VISIBLE
    }
  }
  // For a list ["a"], an empty `visible` gives VISIBLE, while `visible` of ("b") gives GONE.
  return if (visible.isEmpty()) View.VISIBLE else View.GONE
}

/**
 * 集合个数大于leastSize时返回VISIBLE，否则返回GONE
 *
 * @param leastSize 最小个数
 */
fun List<Any?>?.visibilityWhenSizeAbove(leastSize: Int = 0): Int =
  if (this.isNullOrEmpty() || this.size <= leastSize) View.GONE else View.VISIBLE

/**
 * The rename is needed because this function would otherwise share its JVM signature with the
 * extension above.
 */
@JvmName("visibilityWhenListSizeAbove")
fun visibilityWhenSizeAbove(list: List<Any?>?, leastSize: Int = 0): Int = list.visibilityWhenSizeAbove(leastSize)

/**
 * 集合不为空时返回VISIBLE，否则返回GONE
 */
fun visibilityWhenNotEmpty(list: List<Any?>?): Int = list.visibilityWhenSizeAbove(0)
