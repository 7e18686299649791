/*
 * Shows step labels from ArticleStepAdapter in a dropdown as wide as the screen. setSteps fills
 * the adapter, and a tapped label is looked up by its index and reported as an event. Only when
 * the context is an Activity does the tap open the article list and dismiss the popup. Tapping the
 * root view outside the list also dismisses it, and on API 24 and up showAsDropDown trims the
 * height before showing.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.cylerio.api.bean.owner.Lable
import com.cylerio.common.widget.linearlistview.LinearListView
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.home.ArticleListActivity

/**
 * Full-width popup that lists step labels. Tapping a label reports the click and opens
 * ArticleListActivity with the label's id as its process label and its name as the title.
 */
class ArticleStepPopup(context: Context) : PopupWindow(context) {

    /**
     * One adapter is shared by the list view, setSteps, the click handler and getAdapter, so all
     * of them read the same items.
     */
    private val stepAdapter: ArticleStepAdapter = ArticleStepAdapter()

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_window_article_step, null)
        contentView = view
        val metrics = context.resources.displayMetrics
        width = metrics.widthPixels
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置弹出窗体显示时的动画
        animationStyle = R.style.PopupAnimationAt
        isOutsideTouchable = true
        isFocusable = true

        view.setOnClickListener {
            dismiss()
        }
        val recyclerView = view.findViewById<LinearListView>(R.id.recyclerView)
        recyclerView.adapter = stepAdapter
        view.findViewById<LinearListView>(R.id.recyclerView).setOnItemClickListener { linearListView, view, i, l ->
            val lable = stepAdapter.getItemAt(i)
            EventReporter.instance.reportEventWithMap("ArticlePageFragment", "stepItemClick", mapOf("lableID" to lable.id))
            // With a non-Activity context the event is still reported, but nothing opens and the
            // popup stays up.
            if (context is Activity) {
                ArticleListActivity.start(context, process_label = lable.id, styleTitle = lable.name)
                dismiss()
            }
        }
    }

    fun setSteps(data : List<Lable>) {
        // Copies the list, so later changes to the caller's list do not reach the adapter.
        stepAdapter.setList(ArrayList(data))
    }

    override fun showAsDropDown(anchor: View) {
        // API 24 及以上，高度限制为锚点下方剩余的屏幕高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val r = Rect()
            anchor.getGlobalVisibleRect(r)
            val resources = anchor.resources
            val dm = resources.displayMetrics
            val h = dm.heightPixels
            // Example: a 1920-pixel-tall display and an anchor whose visible bottom is at 400 give
            // a height of 1520.
            height = h - r.bottom
        }
        super.showAsDropDown(anchor)
    }


    fun getAdapter() = stepAdapter
}
