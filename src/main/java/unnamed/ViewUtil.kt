/*
 * Kotlin helpers for TextView text and for sizing a ListView to show all its rows, exposed to Java
 * as statics through @JvmStatic.
 */
package unnamed

import android.view.View
import android.widget.ListView
import android.widget.TextView

/**
 * 文字与列表高度的小工具
 */
object ViewUtil {

    /**
     * 设置文字，null 显示为空
     */
    @JvmStatic
    fun setText(textView: TextView, text: CharSequence?) {
        textView.text = text ?: ""
    }

    /**
     * 设置文字；hideWhenEmpty 时文字为空则隐藏
     */
    @JvmStatic
    fun setTextOrHide(textView: TextView, text: CharSequence?, hideWhenEmpty: Boolean) {
        // isNullOrEmpty counts only null or zero length as empty, so a text of spaces stays
        // visible.
        if (hideWhenEmpty && text.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = text ?: ""
        }
    }

    /**
     * 按全部行的高度设置列表高度，使嵌在滚动视图里的列表完整显示
     */
    @JvmStatic
    fun fixListHeight(listView: ListView) {
        val adapter = listView.adapter ?: return
        // Rows are measured against the list's current width, which is 0 before the list has been
        // laid out.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(listView.width, View.MeasureSpec.AT_MOST)
        var totalHeight = 0
        for (i in 0 until adapter.count) {
            val item = adapter.getView(i, null, listView)
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            totalHeight += item.measuredHeight
        }
        val params = listView.layoutParams
        // Adds one divider between each pair of rows: 3 rows of 40 px with 2 px dividers give 124,
        // and an empty adapter gives 0.
        params.height = totalHeight + listView.dividerHeight * Math.max(0, adapter.count - 1)
        listView.layoutParams = params
    }
}
