/*
 * RecyclerView adapter that shows diary entries in the owner circle layout, with one view type for
 * all rows. onBindViewHolder loads the image and avatar through GlideUtils, builds the name label
 * and fills the title and counts. It also sets a click handler that forwards to the listener given
 * by setListener. addItems and replaceItems change the held list in place, and each one redraws
 * every row.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.api.bean.diary.DiaryListBean
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.CircleImageView
import com.cylerio.zxsq.widget.textview.SpanTextView

class DiaryListAdapter(
        private var items: MutableList<DiaryListBean>?,
        private val mContext: Context,
        ClassName: String
) : RecyclerView.Adapter<ItemViewHolder>() {
    private var listener: ItemClickListener<DiaryListBean>? = null
    private var className: String = ""
    private val density: Float = mContext.resources.displayMetrics.density
    /**
     * Screen width minus 30 dp, fixed in init; e.g. 1080 px at density 3 gives 990.
     */
    private val itemWidth: Int

    init {
        className = ClassName
        itemWidth = (mContext.resources.displayMetrics.widthPixels - 30 * mContext.resources.displayMetrics.density).toInt()
    }

    fun setListener(onItemClickListener: ItemClickListener<DiaryListBean>) {
        this.listener = onItemClickListener
    }

    /**
     * Throws NullPointerException when items is null, and IndexOutOfBoundsException when position
     * is outside 0 until size.
     */
    fun getItem(position: Int): DiaryListBean {
        return this.items!![position]
    }

    /**
     * A null list counts as empty, so no rows are bound.
     */
    override fun getItemCount(): Int {
        val list = this.items
        return if (list != null) list.size else 0
    }

    /**
     * Ids equal positions, so an item's id changes when the list shifts.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.owner_circle_diary, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = this.getItem(position)

        holder.view.let {
            val bean = getItem(position)

            GlideUtils.loadImage(
                    it.findViewById<ImageView>(R.id.diaryIv),
                    mContext,
                    bean.img,
                    ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.bg_photo_default)
                            .setCornerRadius(it.findViewById<ImageView>(R.id.diaryIv).width)
                            .build()
            )
            GlideUtils.loadImage(
                    it.findViewById<CircleImageView>(R.id.diaryHeaderIv),
                    mContext,
                    bean.avatar,
                    ImageLoadOptions.headerOptions
            )

            it.findViewById<SpanTextView>(R.id.tv_user_name).setSpanText(
                    if (!bean.nick_name.isNullOrBlank()) {
                        if (!bean.site_name.isNullOrBlank()) {
                            "{" + bean.nick_name + "} " + bean.site_name
                        } else {
                            CommonUtils.firstNonEmpty(bean.nick_name, bean.site_name)
                        }
                    } else {
                        CommonUtils.firstNonEmpty(bean.nick_name, bean.site_name)
                    }
            )

            // The title falls back to content through firstNonEmpty, and the content is used
            // without formatting.
            ViewStyleUtils.bindText(it.findViewById<TextView>(R.id.diaryTitleTv), CommonUtils.firstNonEmpty(bean.title, bean.content))
            ViewStyleUtils.bindText(it.findViewById<TextView>(R.id.tv_see_people_number), bean.view_num.toString())
            ViewStyleUtils.bindText(it.findViewById<TextView>(R.id.tv_comment_number), bean.discuss_num.toString())


            // The handler captures item and position from this bind and always passes 0 as the
            // last argument. It does nothing until setListener is called.
            holder.view.setOnClickListener {
                if (listener != null) listener!!.onItemClick(holder.view, item, position, 0)
            }
        }

    }

    /**
     * Needs a non-null items list. It appends, then redraws all rows rather than notifying only
     * the inserted range.
     */
    fun addItems(list: List<DiaryListBean>) {
        items!!.addAll(list)
        notifyDataSetChanged()
    }

    fun replaceItems(list: List<DiaryListBean>) {
        // Clears and refills the same list object given to the constructor, so the caller's list
        // changes too.
        items!!.clear()
        items!!.addAll(list)
        notifyDataSetChanged()
    }
}
