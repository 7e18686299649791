/*
 * Fills one diary detail entry in a row view. bind writes the content, year, month-day and count
 * texts, then hands the entry's images to a new DiaryImageAdapter set on the image list. Callers
 * set the position with setPosition before setYearVisible, because the year's extra bottom padding
 * depends on it.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.cylerio.api.bean.diary.DiaryDetailContentBean
import com.cylerio.api.bean.diary.DiaryListImageBean
import com.cylerio.common.widget.linearlistview.LinearListView
import com.cylerio.hz.R

class DiaryDetailHolder(private val view: View) {

    /**
     * Assigned only in bindImages, so reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: DiaryImageAdapter
    private var position: Int = 0

    fun setPosition(i: Int) {
        this.position = i
    }

    fun getPosition(): Int {
        return position
    }

    fun bind(bean: DiaryDetailContentBean) {
        view.findViewById<TextView>(R.id.diaryContent).text = bean.content
        view.findViewById<TextView>(R.id.tvYear).text = bean.year
        view.findViewById<TextView>(R.id.tvMAndDay).text = bean.dayAndM
        view.findViewById<TextView>(R.id.tvDiarySortNum).text = bean.add_count_txt
        view.findViewById<TextView>(R.id.diaryContent).text = bean.content
        bindImages(bean.imgs)
    }

    fun setYearVisible(b: Boolean) {
        view.findViewById<TextView>(R.id.tvYear).visibility = if (b) {
            if (position != 0) {
                // Only entries after the first get 12 dp of bottom padding under a visible year;
                // position 0 keeps its current padding.
                view.findViewById<TextView>(R.id.tvYear).setPadding(0, 0, 0, DisplayUtils.dipToPx(view.context, 12f))
            }
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun bindImages(imgs: List<DiaryListImageBean>) {
        adapter = DiaryImageAdapter()
        view.findViewById<LinearListView>(R.id.diaryImageListView).setAdapter(adapter)
        adapter.setImages(imgs)
    }


}
