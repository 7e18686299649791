/*
 * Lists a diary entry's images, each row holding an image and a comment control whose taps report
 * the row index through two callbacks. Rows reuse views through a holder in the view tag. The
 * current position is written into the clickable views' tags, so a recycled view reports the index
 * it now shows. Each getView call appends the row's image view to imageViews.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cylerio.api.bean.diary.DiaryListImageBean
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.imageDisplay.LoadDisplayImageView

class DiaryImageAdapter : BaseAdapter() {
    val imageViews = mutableListOf<LoadDisplayImageView>()
    var onImageClickListener: ((Int) -> Unit) = {}
    var onCommentClickListener: ((Int) -> Unit) = {}
    private val images = mutableListOf<DiaryListImageBean>()
    override fun getItemId(position: Int) = 0L

    override fun getItem(position: Int): DiaryListImageBean = images[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val holder: DiaryImageHolder
        if (view == null) {
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_diary_content_image, parent, false)
            holder = DiaryImageHolder(view)
            view.tag = holder
        } else {
            holder = view.tag as DiaryImageHolder
        }
        holder.bind(getItem(position))
        // The separator line is hidden only on the last item. With 3 images, positions 0 and 1
        // show it and position 2 does not.
        holder.setLineVisible(position != count - 1)
        holder.view.findViewById<LoadDisplayImageView>(R.id.diaryImageView).tag = position
        // Appended on every getView call, including calls for reused views.
        imageViews.add(holder.view.findViewById(R.id.diaryImageView))
        holder.view.findViewById<TextView>(R.id.imageReComment).tag = position
        // The click handler reads the view's tag at tap time rather than the position captured
        // here.
        holder.view.findViewById<LoadDisplayImageView>(R.id.diaryImageView)
                .setOnClickListener({ onImageClickListener(it.tag as Int) })
        holder.view.findViewById<TextView>(R.id.imageReComment)
                .setOnClickListener({ onCommentClickListener(it.tag as Int) })
        return view!!
    }

    override fun getCount() = images.size

    /**
     * Copies into the internal list, so later changes to the caller's list do not show.
     */
    fun setImages(value: List<DiaryListImageBean>) {
        images.clear()
        images.addAll(value)
        notifyDataSetChanged()
    }
}
