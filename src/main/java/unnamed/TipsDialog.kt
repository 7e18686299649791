/*
 * Shows a bottom sheet with a title and a body split into one text row per line. setContent clears
 * the stored lines and the container, then calls renderLines, which adds one row per stored line.
 * renderLines only appends, so it relies on setContent having cleared the container first.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cylerio.hz.R
import kotlinx.android.synthetic.main.dialog_tips_one.*

class TipsDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private val lines = mutableListOf<String>()

    init {
        setContentView(R.layout.dialog_tips_one)
        window.attributes.width = context.getResources().getDisplayMetrics().widthPixels
        window.attributes.gravity = Gravity.BOTTOM
        iv_close.setOnClickListener {
            dismiss()
        }
    }

    fun showTitle(title: String) {
        tv_title.text = title
    }

    fun setContent(s: String?) {
        this.lines.clear()
        ll_dialog.removeAllViews()
        // Splits on newlines, so "a\nb" becomes two rows; a null s gives an empty list.
        var split = if (s == null) {
            listOf<String>()
        } else {
            s.split("\n".toRegex())
        }
        // Splitting a string always gives at least one element, so only a null s reaches the else
        // branch, which yields a single empty row.
        if (split != null && !split.isEmpty()) {
            this.lines.addAll(split)
        } else {
            this.lines.add(s ?: "")
        }
        renderLines()
    }

    fun renderLines() {
        // 25 dp converted to pixels and used as bottom padding under every row; density 2 gives 50
        // px.
        val padding = context.resources.displayMetrics.density.times(25).toInt()
        for (s in lines) {
            val view = LinearLayout(context)
            view.orientation = LinearLayout.HORIZONTAL
            view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.addView(createLineView(padding, s, R.color.color_77778c, 0))
            ll_dialog.addView(view)
        }
    }

    // color is a color resource id resolved through getColor. margin is in dp and becomes the
    // right margin; it is 0 for every row here.
    private fun createLineView(padding: Int, s: String, color: Int, margin: Int): TextView {
        val view = TextView(context)
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            rightMargin = context.resources.displayMetrics.density.times(margin).toInt()
        }
        view.setPadding(0, 0, 0, padding)
        view.text = s
        view.setLineSpacing(4 * context.resources.displayMetrics.density, 1f)
        view.textSize = 14f
        view.setTextColor(context.resources.getColor(color))
        return view
    }
}
