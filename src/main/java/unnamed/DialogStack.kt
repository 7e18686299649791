/*
 * Shows queued dialogs one at a time, highest priority first. Each `show` call adds an entry and
 * then redisplays the top entry. The shown dialog's dismiss listener either removes its own entry
 * and shows the next one, or empties the whole queue when that entry asked for it. `currentDialog`
 * and `currentState` always point at the dialog on screen and its entry.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.util.SparseArray
import com.growingio.android.sdk.autoburry.VdsAgent

class DialogStack {

  private var currentDialog: Dialog? = null
  private var currentState: SparseArray<Any>? = null
  /**
   * Entries are kept in push order, and each holds a dialog, its priority and its clear-all flag
   * under the companion keys.
   */
  private val dialogStack = mutableListOf<SparseArray<Any>>()

  companion object {
    /**
     * 弹窗
     */
    private const val DIALOG = 0
    /**
     * 优先级
     */
    private const val PRIORITY = 1
    /**
     * 消失时清空所有弹窗
     */
    private const val CLEAR_ALL_ON_DISMISS = 2
  }

  /**
   * 显示
   */
  fun show(dialog: Dialog, priority: Int, clearAllOnDismiss: Boolean) {
    // 处理有正在显示的优先级比较低的弹窗
    val current = currentDialog
    if (current != null && currentState != null) {
      val currentPriority = currentState?.get(PRIORITY) as? Int ?: 0
      if (currentPriority < priority) {
        // The listener is detached first so that this dismiss does not remove the entry or show
        // the next one. The entry stays in the list, so the lower dialog comes back after the
        // higher one closes.
        currentDialog?.setOnDismissListener(null)
        currentDialog?.dismiss()
      }
    }
    pushDialog(dialog, priority, clearAllOnDismiss)
    showTopDialog()
  }

  private fun pushDialog(dialog: Dialog, priority: Int, clearAllOnDismiss: Boolean) {
    val entry = SparseArray<Any>()
    entry.append(DIALOG, dialog)
    entry.append(PRIORITY, priority)
    entry.append(CLEAR_ALL_ON_DISMISS, clearAllOnDismiss)
    dialogStack.add(entry)
  }

  private fun showTopDialog() {
    selectTopEntry()
    currentDialog?.let {
      it.show()
      VdsAgent.showDialog(it)
    }
    currentDialog?.setOnDismissListener {
      // 当前弹窗设置了消失时清空，则清空所有弹窗
      if (currentState?.get(CLEAR_ALL_ON_DISMISS) as? Boolean == true) {
        currentDialog = null
        currentState = null
        dialogStack.clear()
      } else {
        // 移除当前弹窗并显示下一个
        currentState?.let {
          dialogStack.remove(it)
        }
        showTopDialog()
      }
    }
  }

  /**
   * 选择下一个显示的弹窗
   */
  private fun selectTopEntry() {
    var targetIndex = -1
    var targetPriority = -1
    for ((index, state) in dialogStack.withIndex()) {
      // A missing priority counts as 0. Because the test is a strict `>`, ties go to the earlier
      // entry: priorities [1,3,3] select index 1. Since the search starts at -1, an entry with a
      // negative priority is never chosen.
      val priority = state.get(PRIORITY) as? Int ?: 0
      if (priority > targetPriority) {
        targetPriority = priority
        targetIndex = index
      }
    }
    if (targetIndex < 0 || targetIndex >= dialogStack.size) {
      currentDialog = null
      currentState = null
    } else {
      val state = dialogStack[targetIndex]
      currentDialog = state.get(DIALOG) as? Dialog
      currentState = state
    }
  }

  fun dismissAll() {
    // Detaching the listener stops the dismiss from showing the next queued dialog.
    currentDialog?.setOnDismissListener(null)
    currentDialog?.dismiss()
    dialogStack.clear()
  }
}
