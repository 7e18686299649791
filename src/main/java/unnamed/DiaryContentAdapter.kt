/*
 * Binds diary content entries to a RecyclerView. Each row shows an optional title, the body text
 * and a nested image list driven by its own DiaryImageAdapter. Image and comment taps inside a row
 * reach the two outer callbacks as (row position, image index). imageViews collects the image
 * views that the nested adapters hold at each bind.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cylerio.api.bean.diary.DiaryDetailContentBeanV2
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.imageDisplay.LoadDisplayImageView
import kotlinx.android.synthetic.main.item_diary_content.view.*

class DiaryContentAdapter : RecyclerView.Adapter<DiaryContentAdapter.DiaryContentViewHolder>() {

    var diaries: List<DiaryDetailContentBeanV2> = mutableListOf()
    val imageViews = mutableListOf<LoadDisplayImageView>()
    // Both callbacks receive (row adapter position, image index within that row); by default they
    // do nothing.
    var onImageClickListener: ((Int, Int) -> Unit) = { _, _ -> }
    var onImageCommentClickListener: ((Int, Int) -> Unit) = { _, _ -> }

    override fun getItemCount() = diaries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiaryContentViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_diary_content, parent, false)
        return DiaryContentViewHolder(view)
    }

    override fun onBindViewHolder(holder: DiaryContentViewHolder, position: Int) {
        val diary = diaries[position]
        holder.bind(diary)
    }

    inner class DiaryContentViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        lateinit var diaryDetailImageAdapter: DiaryImageAdapter
        fun bind(data: DiaryDetailContentBeanV2) = with(view) {
            // An empty title hides the view entirely, so the body text takes its place.
            if (data.title.isEmpty()) {
                diaryTitleTv.visibility = View.GONE
            } else {
                diaryTitleTv.visibility = View.VISIBLE
                diaryTitleTv.text = data.title
            }
            diaryContentTv.text = data.content
            // A new image adapter is built on every bind, so a recycled holder never keeps the
            // images or listeners of the row it showed before.
            diaryDetailImageAdapter = DiaryImageAdapter()
            diaryDetailImageAdapter.setImages(data.imgList.toMutableList())
            // adapterPosition is read at tap time, not at bind time. NO_POSITION, which occurs for
            // example while a row is being removed, is skipped, so such taps are dropped.
            diaryDetailImageAdapter.onImageClickListener = {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onImageClickListener(adapterPosition, it)
                }
            }
            diaryDetailImageAdapter.onCommentClickListener = {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onImageCommentClickListener(adapterPosition, it)
                }
            }
            diaryImgRv.setAdapter(diaryDetailImageAdapter)
            // DiaryImageAdapter adds to its imageViews only inside its getView. This copies
            // whatever that list holds at this moment.
            imageViews.addAll(diaryDetailImageAdapter.imageViews)
        }
    }
}
