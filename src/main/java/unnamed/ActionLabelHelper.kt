/*
 * Maps a task action code, plus a score for "comment", to a button label; unknown actions yield an
 * empty string.
 */
package unnamed

object ActionLabelHelper {
    /**
     * 返回任务动作对应的按钮文字
     * comment: 分数0-40为量房评价, 41-50为签约评价
     */
    fun getActionLabel(action: String?, score: Int): String {
        when (action) {
            "diary" -> return "写日记"
            "comment" -> return if (0 <= score && 40 >= score) {
                "量房评价"
            } else if (41 <= score && 50 >= score) {
                "签约评价"
            }else {
                ""
            }
            "pay" -> return "去支付"
            "acceptance" -> return "去验收"
            "viewCost" -> return "查看加单项"
            "viewSign" -> return "查看签约信息"
            else -> return ""
        }
    }
}
