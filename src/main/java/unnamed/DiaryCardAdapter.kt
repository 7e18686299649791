/*
 * Binds diary cards in one of two layouts chosen by layoutMode: 0 uses the company diary layout,
 * and any other value uses the owner circle layout. HolderListAdapter calls getItemLayout and
 * bindItemView for each row, and both branch on the same layoutMode. The views looked up in
 * bindItemView must therefore exist in the layout that getItemLayout picked. Both branches load
 * the diary image and avatar through GlideUtils and fill the text views. They differ in the name
 * label, the counts shown and how the row's width is handled.
 */
package unnamed

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.api.bean.diary.DiaryListBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.widget.CircleImageView
import com.cylerio.zxsq.widget.textview.SpanTextView

class DiaryCardAdapter(context: Context, mlist: List<DiaryListBean>, private var layoutMode: Int = 0) :
    HolderListAdapter<DiaryListBean>(context, mlist) {

    /**
     * 80% of the screen width in pixels, read once at construction; e.g. 1080 px gives 864.
     */
    private var imageWidth: Int = (context.resources.displayMetrics.widthPixels * 0.8f).toInt()


    override fun getItemLayout(position: Int): Int {
        return if (layoutMode == 0) {
            R.layout.company_diary
        } else {
            R.layout.owner_circle_diary
        }
    }

    override fun bindItemView(
        position: Int, convertView: View,
        holder: ListViewHolder, parent: ViewGroup
    ): View? {
        val item = getItem(position)
        if (layoutMode == 0) {
            // The corner radius is 80% of imageWidth; e.g. 864 × 0.8 = 691.2, truncated to 691.
            GlideUtils.loadImage(
                convertView.findViewById<ImageView>(R.id.diaryIv),
                convertView.context,
                item.diary_img,
                ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius((imageWidth.toDouble() * 0.8).toInt())
                    .build()
            )
            GlideUtils.loadImage(
                convertView.findViewById<CircleImageView>(R.id.diaryHeaderIv),
                convertView.context,
                item.avatar,
                ImageLoadOptions.headerOptions
            )
            ViewStyleUtils.bindText(convertView.findViewById(R.id.tv_user_name), item.nick_name)
            ViewStyleUtils.bindText(convertView.findViewById(R.id.diaryTitleTv), StringUtils3.formatContent(item.content))
            // The view count is shown unformatted and followed by a fixed label.
            ViewStyleUtils.bindText(convertView.findViewById(R.id.tv_see_people_number), item.view_num.toString() + "  浏览")
            // Inside CompanyDetailActivity the image gets a fixed width. The cast needs the
            // company diary layout's root to be a ConstraintLayout, or it throws
            // ClassCastException.
            if (convertView.context is CompanyDetailActivity) {
                val set = ConstraintSet()
                val layout = convertView as ConstraintLayout
                // clone copies the current constraints, so applyTo writes back everything
                // unchanged except the image width.
                set.clone(layout)
                val view: ImageView = convertView.findViewById(R.id.diaryIv)
                set.constrainWidth(view.id, imageWidth)
                set.applyTo(layout)
            } else {
                // Elsewhere, the left and right padding become 15 dp in pixels while top and
                // bottom are kept; at density 2 that is 30 px.
                val padding = (15f * parent.resources.displayMetrics.density).toInt()
                convertView.setPadding(
                    padding, convertView.paddingTop,
                    (15f * parent.resources.displayMetrics.density).toInt(), convertView.paddingBottom
                )
            }
        } else {
            GlideUtils.loadImage(
                convertView.findViewById<ImageView>(R.id.diaryIv),
                convertView.context,
                item.diary_img,
                ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(convertView.findViewById<ImageView>(R.id.diaryIv).width)
                    .build()
            )
            GlideUtils.loadImage(
                convertView.findViewById<CircleImageView>(R.id.diaryHeaderIv),
                convertView.context,
                item.avatar,
                ImageLoadOptions.headerOptions
            )
            // When nick_name and site_name are both non-blank, the nick name is wrapped in braces
            // before site_name and handed to setSpanText. Otherwise the first non-empty of the two
            // is chosen by CommonUtils.firstNonEmpty.
            convertView.findViewById<SpanTextView>(R.id.tv_user_name).setSpanText(
                if (!item.nick_name.isNullOrBlank()) {
                    if (!item.site_name.isNullOrBlank()) {
                        "{" + item.nick_name + "} " + item.site_name
                    } else {
                        CommonUtils.firstNonEmpty(item.nick_name, item.site_name)
                    }
                } else {
                    CommonUtils.firstNonEmpty(item.nick_name, item.site_name)
                }
            )
            ViewStyleUtils.bindText(
                convertView.findViewById(R.id.diaryTitleTv),
                CommonUtils.firstNonEmpty(item.title, StringUtils3.formatContent(item.content))
            )

            ViewStyleUtils.bindText(convertView.findViewById(R.id.tv_see_people_number), item.view_num.toString())
            // The safe cast gives null when that id is not a TextView, and "0" is the fallback
            // passed to firstNonEmpty for discuss_num.
            ViewStyleUtils.bindText(
                convertView.findViewById<View>(R.id.tv_comment_number) as? TextView,
                CommonUtils.firstNonEmpty(item.discuss_num, "0").toString()
            )

            // Owner circle rows always get the 15 dp side padding, whatever the host context.
            val padding = (15f * parent.resources.displayMetrics.density).toInt()
            convertView.setPadding(
                padding, convertView.paddingTop,
                (15f * parent.resources.displayMetrics.density).toInt(), convertView.paddingBottom
            )
        }

        return convertView
    }

    /**
     * A null list clears the items and a non-empty list replaces them. An empty non-null list
     * leaves the current items and skips notifyDataSetChanged.
     */
    fun refreshItems(list: List<DiaryListBean>?) {
        if (list == null || !list.isEmpty()) {
            items.clear()
            if (list != null) items.addAll(list)
            else items.addAll(arrayListOf())
            notifyDataSetChanged()
        }
    }
}
