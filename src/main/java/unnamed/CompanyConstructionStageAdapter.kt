/*
 * Binds construction stage records into RecyclerView rows. Each row shows an optional stage header
 * with a divider, a node label with a date, a description, an optional comment block and an image
 * grid. setStages replaces the data and refreshes the list. onCreateViewHolder and
 * onBindViewHolder only pass through to createHolder and bindHolder.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cylerio.api.bean.company.CompanyConstructionStageBean
import com.cylerio.hz.R
import kotlinx.android.synthetic.main.adapter_company_construction_stage.view.*

class CompanyConstructionStageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The adapter owns this list and never hands it out; setStages is the only code that changes
    // its contents.
    private val stages = mutableListOf<CompanyConstructionStageBean>()

    override fun onBindViewHolder(rvh: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns the ItemViewHolder built by
        // createHolder.
        bindHolder(rvh as ItemViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    // The elements are copied into the adapter's own list, so later changes to the caller's list
    // are not seen until setStages is called again; every row is then redrawn.
    fun setStages(stages: List<CompanyConstructionStageBean>) {
        this.stages.clear()
        this.stages.addAll(stages)
        notifyDataSetChanged()
    }

    fun createHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_company_construction_stage, parent, false))
    }

    override fun getItemCount(): Int {
        return stages.size
    }


    // Every view that can change is set on each path, so a recycled holder shows nothing from its
    // earlier row.
    fun bindHolder(rvh: ItemViewHolder, position: Int) {
        val bean = stages[position]
        // If the holder has no containerView, the row keeps whatever it showed before.
        val itemView = rvh.containerView ?: return
        // A blank or null stageName hides both the header and its divider, whatever the position.
        if (bean.stageName.isNullOrBlank()) {
            itemView.tv_image_film.visibility = View.GONE
            itemView.view_line.visibility = View.GONE
        } else {
            itemView.tv_image_film.visibility = View.VISIBLE
            // The first row never turns the divider on. It hides the divider instead, so a recycled
            // holder does not keep its earlier divider visibility.
            if (position != 0) {
                itemView.view_line.visibility = View.VISIBLE
            } else {
                itemView.view_line.visibility = View.GONE
            }
            itemView.tv_image_film.text = bean.stageName
        }
        itemView.tv_stage.text = "#${bean.nodeName}#"
        // Hides the stage label when nodeName is empty, and the date below follows that
        // same visibility.
        itemView.tv_stage.visibility = CommonUtils.valueIfAnyMatch(bean.nodeName, View.GONE, "")
        itemView.tv_date.visibility = itemView.tv_stage.visibility
        itemView.tv_date.text = DateUtil.formatTimestamp(bean.addTime, "yyyy-MM-dd")
        ViewStyleUtils.updateVisibility(itemView.tv_content, bean.desc, "", null)

        // The visibility set here also decides whether the comment texts are filled. A hidden
        // block keeps its old text from a recycled row, but it is not shown.
        itemView.ll_comment.visibility = if (bean.comment?.content.isNullOrBlank()) View.GONE else View.VISIBLE
        if (itemView.ll_comment.visibility == View.VISIBLE) {
            itemView.tv_comment_content.text = bean.comment?.content
            itemView.tv_comment_date.text = "评价日期：" + DateUtil.formatTimestamp(bean.comment?.addTime, "yyyy-MM-dd")
        }

        val imageAdapter = AcceptImageAdapter(itemView.context, bean.imgs, bean.imgs.size)
        // The column count is 9 only when the stage label is hidden and stageName lacks the "完工图"
        // text; otherwise it is 3. For example, an empty nodeName with a stageName without that
        // text gives 9, and any visible label gives 3.
        imageAdapter.setColumnAndSize(if (itemView.tv_stage.visibility != View.VISIBLE && !bean.stageName.contains(Regex("完工图"))) 9 else 3, 3)
        imageAdapter.setClickable(true)
        // A new image adapter is built on every bind, so no image state carries over between rows.
        itemView.gv_images.adapter = imageAdapter
        itemView.gv_images.visibility = visibilityWhenSizeAbove(bean.imgs)

    }
}
