/*
 * Shows diary sections as RecyclerView rows. Each row has a title and a body, each hidden when
 * empty, and a nested image list built by a new DiaryImageAdapter on every bind. The adapter also
 * keeps one shared list of the image views bound across all rows, which getImageViews exposes.
 * Each ViewHolder remembers its own share, so a rebind swaps those views out. Image taps are
 * passed up as (row position, image index), with the row position read when the tap happens.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylerio.api.bean.diary.DiaryDetailContentBeanV2
import com.cylerio.common.widget.linearlistview.LinearListView
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.imageDisplay.LoadDisplayImageView

/**
 * 第2版日记详情的内容列表：每段的标题、正文和图片。
 * 图片点击和图片回复回调（段落位置, 段内图片位置）。
 */
class DiaryDetailAdapterV2 : RecyclerView.Adapter<DiaryDetailAdapterV2.ViewHolder>() {

    private val data = mutableListOf<DiaryDetailContentBeanV2>()
    private val imageViews = mutableListOf<LoadDisplayImageView>()
    private var onImageClickListener: (Int, Int) -> Unit = { _, _ -> }
    private var onImageReplyListener: (Int, Int) -> Unit = { _, _ -> }

    fun setData(list: List<DiaryDetailContentBeanV2>) {
        // All rows are rebound after notifyDataSetChanged and add their views again, so the shared
        // list is emptied first instead of keeping views of the old data.
        imageViews.clear()
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun getData(): List<DiaryDetailContentBeanV2> = data

    /**
     * 已绑定的图片，供页面按可见区域加载或释放；与 setData 前后是同一个列表对象。
     */
    fun getImageViews(): MutableList<LoadDisplayImageView> = imageViews

    fun setOnImageClickListener(listener: (Int, Int) -> Unit) {
        onImageClickListener = listener
    }

    fun setOnImageReplyListener(listener: (Int, Int) -> Unit) {
        onImageReplyListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_diary_detail_v2, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data[position]
        holder.titleView.text = bean.title
        holder.titleView.visibility = if (bean.title.isEmpty()) View.GONE else View.VISIBLE
        holder.contentView.text = bean.content
        holder.contentView.visibility = if (bean.content.isEmpty()) View.GONE else View.VISIBLE

        val imageAdapter = DiaryImageAdapter()
        // adapterPosition is read when the tap happens instead of capturing position, so a row
        // that has moved since it was bound reports where it is now.
        imageAdapter.onImageClickListener = { onImageClickListener(holder.adapterPosition, it) }
        imageAdapter.onCommentClickListener = { onImageReplyListener(holder.adapterPosition, it) }
        holder.imagesView.setAdapter(imageAdapter)
        imageAdapter.setImages(bean.imgList)
        // Drops this holder's views from its previous bind before adding the new ones, so a
        // recycled holder leaves no stale entries in the shared list.
        imageViews.removeAll(holder.boundImageViews)
        holder.boundImageViews.clear()
        holder.boundImageViews.addAll(imageAdapter.imageViews)
        imageViews.addAll(holder.boundImageViews)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById<TextView>(R.id.tv_diary_v2_title)!!
        val contentView: TextView = view.findViewById<TextView>(R.id.tv_diary_v2_content)!!
        val imagesView: LinearListView = view.findViewById<LinearListView>(R.id.lv_diary_v2_images)!!
        val boundImageViews = mutableListOf<LoadDisplayImageView>()
    }
}
