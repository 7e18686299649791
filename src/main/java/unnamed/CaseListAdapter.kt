/*
 * Shows a mixed feed of case entries and ad entries from one fixed list in a RecyclerView.
 * getItemViewType picks the ad layout for item_type "2" and the case layout for anything else.
 * onCreateViewHolder inflates the matching holder and attaches its click handler, and
 * onBindViewHolder hands the entry to that holder's bind. A click reports an analytics event under
 * pvName, navigates from the top activity when one exists, and sends a server request whose result
 * is ignored. Screen width and density are read once at construction, and both holders use them to
 * size images.
 */
package unnamed

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.api.bean.common.home.HomeCaseBean
import com.cylerio.api.bean.common.home.HomeNewBean
import com.cylerio.common.widget.linearlistview.LinearListView
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.widget.CircleImageView
import com.cylerio.zxsq.widget.textview.SpanTextView

/**
 * pvName is the page name attached to every reported click event. caseList is never changed here,
 * so the item count stays fixed for the adapter's life.
 */
class CaseListAdapter(
    val pvName: String,
    val caseList: List<HomeCaseBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val screenWidth: Int
    private val density: Float

    /**
     * These are read from the application's display metrics only once, so a later rotation does
     * not update screenWidth.
     */
    init {
        val displayMetrics = ZxsqApplication.getInstance().getApplication().resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        density = displayMetrics.density
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val caseHolder: RecyclerView.ViewHolder
        // viewType 2 comes from getItemViewType for ad entries.
        if (viewType == 2) {
            caseHolder = AdViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.include_home_list_ad, parent, false)
            )
            caseHolder.itemView.setOnClickListener {
                // A click can arrive while the item is being removed or before layout, when it has
                // no position, and indexing caseList with -1 would throw.
                if (caseHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val bean = caseList[caseHolder.adapterPosition]
                EventReporter.getInstance().reportEventWithMap(
                    pvName,
                    "adItemClick",
                    mapOf(
                        "type" to bean.type,
                        "id" to bean.data_id
                    )
                )
                // The ad's data_id is copied into the id, goods_code, user_id and shop_id fields
                // of a new HomeNewBean. That bean goes to JumpHelper with a fixed source tag,
                // together with the ad's target_url and type.
                val newBean = HomeNewBean()
                newBean.id = bean.data_id
                newBean.goods_code = bean.data_id
                newBean.user_id =
                    bean.data_id
                newBean.shop_id =
                    bean.data_id
                newBean.target_url = bean.target_url
                newBean.type = bean.type
                // Navigation is skipped when no activity is on the stack, but the scan count below
                // still goes up.
                if (ActivityStack.getInstance().topActivity != null) {
                    JumpHelper
                        .jumpWithBean(
                            newBean, ActivityStack.getInstance().topActivity,
                            "APP_INDEX_NEW_HOUSE"
                        )
                }
                // scan is a string counter, and null counts as "0", so "41" becomes "42" and null
                // becomes "1". A non-numeric value makes parseLong throw before the assignment.
                // The catch then leaves scan unchanged, skips the rebind and sends no request.
                try {
                    bean.scan =
                        (java.lang.Long.parseLong(if (bean.scan != null) bean.scan else "0") + 1).toString()
                    // Rebinding the row makes AdViewHolder show the new count at once, without
                    // waiting for the server.
                    notifyItemChanged(caseHolder.adapterPosition)
                    // ScanCountCallback receives the response and ignores every outcome.
                    ApiManager.getInstance().deleteFavorite(bean.id)
                        .subscribe(ScanCountCallback())
                } catch (e: Exception) {
                    /* no-op */
                }

            }
        } else {
            caseHolder = CaseViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.adapter_home_case_item, parent, false)
            )
            caseHolder.itemView.setOnClickListener {
                // This is the same guard as for ads: a click with no position would index caseList
                // with -1.
                if (caseHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val bean = caseList[caseHolder.adapterPosition]
                EventReporter.getInstance().reportEventWithMap(
                    pvName,
                    "caseItemClick",
                    mapOf(
                        "type" to bean.type,
                        "id" to bean.id
                    )
                )
                if (ActivityStack.getInstance().topActivity != null) {
                    PageNavigator.openCompanyCase(
                        ActivityStack.getInstance().topActivity,
                        bean.id
                    )
                }
                // A missing id is reported as "0".
                report(bean.id ?: "0")
            }
        }
        return caseHolder
    }

    /**
     * Sends data_id with two fixed "1" arguments. ReportCallback ignores the result, so failures
     * are silent.
     */
    private fun report(data_id: String) {
        ApiManager.getInstance().updateRecommendPosition(
            data_id,
            "1",
            "1"
        ).subscribe(ReportCallback())

    }

    override fun getItemCount(): Int {
        return caseList.size
    }

    /**
     * The holder class matches what getItemViewType returned for the same position, so each branch
     * binds the layout it expects.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CaseViewHolder) {
            holder.bind(caseList[position])
        } else if (holder is AdViewHolder) {
            holder.bind(caseList[position])
        }
    }

    // item_type "2" is shown with the ad layout
    override fun getItemViewType(position: Int): Int {
        // Any other value, including null, falls to the case layout 1.
        return when (caseList[position].item_type) {
            "2" -> 2
            else -> 1
        }

    }

    inner class CaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: HomeCaseBean) {

            // The cast needs the image's parent to be a ConstraintLayout, or it throws
            // ClassCastException.
            val params = itemView.findViewById<ImageView>(R.id.iv_case_img).layoutParams as ConstraintLayout.LayoutParams
            // When both cover dimensions are present, the image takes the full screen width and
            // keeps the cover's aspect ratio. On a 1080 px screen an 800 by 600 cover gets height
            // 1080*600/800 = 810. If the width parses to 0, the float division gives infinity, or
            // NaN when the height is also 0, and toInt turns these into Int.MAX_VALUE or 0.
            if (!item.cover_img_width.isNullOrBlank() && !item.cover_img_height.isNullOrBlank()
            ) {
                params.width = screenWidth
                params.height =
                        (screenWidth * NumberParser.parseFloat(item.cover_img_height, 0f) / NumberParser.parseFloat(
                            item.cover_img_width,
                            0f
                        )).toInt()
                GlideUtils.loadImage(
                    itemView.findViewById<ImageView>(R.id.iv_case_img),
                    itemView.findViewById<ImageView>(R.id.iv_case_img), item.cover_img, ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(params.width)
                        .setBorderWidth(params.height)
                        .build()
                )
            } else {
                // Without dimensions the image fills the parent's width and takes its height from
                // the loaded picture.
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                GlideUtils.loadImage(
                    itemView.findViewById<ImageView>(R.id.iv_case_img),
                    itemView.findViewById<ImageView>(R.id.iv_case_img), item.cover_img, ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(params.width)
                        .build()
                )
            }
            // Assigning layoutParams again requests a layout pass, so the new size takes effect.
            itemView.findViewById<ImageView>(R.id.iv_case_img).layoutParams = params
            // The logo's options use 30 dp converted to pixels, for example 90 px at density 3.
            GlideUtils.loadImage(
                itemView.findViewById<CircleImageView>(R.id.riv_company_head),
                itemView.findViewById<CircleImageView>(R.id.riv_company_head), item.logo_img, ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius((30 * density).toInt())
                    .setBorderWidth((30 * density).toInt())
                    .build()
            )

            ViewStyleUtils.bindText(itemView.findViewById<TextView>(R.id.tv_company_name), item.short_name)
            ViewStyleUtils.bindText(itemView.findViewById<TextView>(R.id.tv_company_style), item.intro)
            ViewStyleUtils.bindText(itemView.findViewById<TextView>(R.id.tv_company_info), item.title)
            // A blank or "0" distance shows only the house name. Otherwise the distance is parsed
            // as a double, or 0.0 if it cannot be parsed, then formatted by DistanceFormatter and
            // placed after a bullet. The distance segment is enclosed in percent signs in the
            // string given to SpanTextView.
            if (item.distance.isNullOrBlank() || "0" == item.distance) {
                ViewStyleUtils.bindText(itemView.findViewById<SpanTextView>(R.id.tv_company_address), item.house_name)
            } else {
                ViewStyleUtils.bindText(
                    itemView.findViewById<View>(R.id.tv_company_address) as SpanTextView,
                    "${item.house_name} • %距你${DistanceFormatter.formatDistance(
                        NumberParser.parseDouble(
                            item.distance, 0.0
                        )
                    )}%"
                )
            }
            // A new HeadImageAdapter is built from collect_user_list on every bind.
            itemView.findViewById<LinearListView>(R.id.ll_heads).setAdapter(
                HeadImageAdapter(
                    itemView.context,
                    item.collect_user_list
                )
            )
            // The more icon appears only when 5 or more collecting users are listed, and INVISIBLE
            // keeps its space in the layout.
            itemView.findViewById<ImageView>(R.id.iv_collect_more).visibility =
                    if (item.collect_user_list == null || item.collect_user_list.size < 5) View.INVISIBLE else View.VISIBLE
            ViewStyleUtils.bindText(itemView.findViewById<TextView>(R.id.tv_company_collect_num), item.collect_numb)
        }
    }

    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: HomeCaseBean) {
            // The ad banner takes the full screen width at a fixed 240:690 ratio. For example,
            // 1080 px wide gives 1080*240/690 = 375.65, which is truncated to 375 px high.
            val params = itemView.findViewById<ImageView>(R.id.iv_list_ad).layoutParams as ConstraintLayout.LayoutParams
            params.width = screenWidth
            params.height = (screenWidth * 240f / 690f).toInt()
            itemView.findViewById<ImageView>(R.id.iv_list_ad).layoutParams = params
            GlideUtils.loadImage(
                itemView.findViewById<ImageView>(R.id.iv_list_ad),
                itemView.findViewById<ImageView>(R.id.iv_list_ad), item.url, ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(params.width)
                    .setBorderWidth(params.height)
                    .build()
            )
            ViewStyleUtils.bindText(itemView.findViewById<TextView>(R.id.tv_ad_title), item.title)
            // The count shown is the scan string that the ad click handler increments.
            ViewStyleUtils.bindText(itemView.findViewById<TextView>(R.id.tv_ad_count), "已有${item.scan}人参与")
        }
    }
}
