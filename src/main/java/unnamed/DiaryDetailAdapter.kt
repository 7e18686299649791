/*
 * Shows diary steps in a ListView, reusing rows through holders stored in each view's tag, and
 * marks the rows where a new year begins. Each holder owns an image adapter whose image and
 * comment taps are forwarded with the row position. setDiaries replaces the list, resets the
 * gathered image views and redraws.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.cylerio.api.bean.diary.DiaryDetailContentBean
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.imageDisplay.LoadDisplayImageView

class DiaryDetailAdapter : BaseAdapter() {
    val imageViews = mutableListOf<LoadDisplayImageView>()
    var onPhotoClickListener: ((Int, Int) -> Unit) = { _, _ -> }
    var onCommentClickListener: ((Int, Int) -> Unit) = { _, _ -> }
    val diaryList = mutableListOf<DiaryDetailContentBean>()

    override fun getItem(position: Int): DiaryDetailContentBean = diaryList[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val holder: DiaryDetailHolder
        if (view == null) {
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_diary_detail_step, parent, false)
            holder = DiaryDetailHolder(view)
            view.tag = holder
        } else {
            holder = view.tag as DiaryDetailHolder
        }
        // The position is set before binding. The click lambdas below read holder.getPosition() at
        // tap time, so a recycled view reports the row it currently shows.
        holder.setPosition(position)
        holder.bind(getItem(position))
        if (holder.adapter != null) {
            imageViews.addAll(holder.adapter.imageViews)
        }
        // isYearChanged is true for row 0 and whenever the year differs from the row above. For
        // years A, A, B the result is true, false, true.
        holder.setYearVisible(isYearChanged(position))
        // These listeners are reassigned on every getView call, replacing those left from the
        // view's earlier use.
        holder.adapter.onImageClickListener = {
            onPhotoClickListener(holder.getPosition(), it)
        }
        holder.adapter.onCommentClickListener = {
            onCommentClickListener(holder.getPosition(), it)
        }
        return view!!
    }

    private fun isYearChanged(position: Int): Boolean {
        if (position == 0) return true
        return diaryList[position].year != diaryList[position - 1].year
    }

    override fun getItemId(position: Int) = 0L

    override fun getCount() = diaryList.size

    /**
     * Copies the values into diaryList instead of keeping the caller's list.
     */
    fun setDiaries(value: List<DiaryDetailContentBean>) {
        imageViews.clear()
        diaryList.clear()
        diaryList.addAll(value)
        notifyDataSetChanged()
    }
}
