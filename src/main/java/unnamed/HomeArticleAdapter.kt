/*
 * Shows home-feed articles in a RecyclerView, backed by the list passed to the constructor, which
 * is held by reference, so later binds read any changes made by the caller or by clicks.
 * onCreateViewHolder picks a layout and holder from the view type and attaches a click listener,
 * and onBindViewHolder hands the bean at the position to that holder's bind. A click reports an
 * event under pvName and opens the article page. It then raises the bean's l_num view count by
 * one, rebinds that row and enqueues a position update whose callback discards every outcome.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.common.home.HomeArticleBean
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.widget.RoundImageView
import kotlinx.android.synthetic.main.include_home_recommend_article.view.*

class HomeArticleAdapter (
        val pvName: String,
        private val articleList: MutableList<HomeArticleBean>): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    // Screen width in pixels and density are read once when the adapter is built, so every size
    // computed in bind uses these values.
    private val screenWidth = ZxsqApplication.getInstance().application.resources.displayMetrics.widthPixels
    private val density = ZxsqApplication.getInstance().application.resources.displayMetrics.density

    // Every position returns 1, and onCreateViewHolder picks the tag layout only for 2, so the
    // single-image layout is always inflated.
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != 2) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.include_home_recommend_article, parent, false)
            val holder = ImageArticleViewHolder(itemView)
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while a row is being removed or before a layout
                // pass, so the click is dropped rather than indexing the list with -1.
                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val info = articleList[holder.adapterPosition]
                EventReporter.getInstance().reportEventWithMap(
                        pvName,
                        "articleItemClick",
                        mapOf(
                                "type" to info.type,
                                "id" to info.id
                        )
                )
                // Navigation is skipped when no activity is on top of the stack, but the count
                // bump and server update below still run.
                if (null != ActivityStack.getInstance().topActivity) {
                    PageNavigator.openArticlePage(ActivityStack.getInstance().topActivity, info.id)
                }
                try {
                    // l_num is held as a string and toLong throws for non-numeric text; the catch
                    // then skips the increment, the rebind and sendClick together. For example,
                    // "41" becomes "42" and the row is rebound to show "42  浏览".
                    val num = info.l_num.toLong()
                    info.l_num = (num + 1).toString()
                    notifyItemChanged(holder.adapterPosition)
                    // A null id is sent as "0".
                    sendClick(info.id?:"0")
                } catch (e: Exception) {
                }


            }
            return holder
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.include_home_recommend_article2, parent, false)
            // Clicks follow the same flow as in the single-image branch above.
            val holder = TagArticleViewHolder(itemView)

            itemView.setOnClickListener {
                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val info = articleList[holder.adapterPosition]
                EventReporter.getInstance().reportEventWithMap(
                        pvName,
                        "articleItemClick",
                        mapOf(
                                "type" to info.type,
                                "id" to info.id
                        )
                )
                if (null != ActivityStack.getInstance().topActivity) {
                    PageNavigator.openArticlePage(ActivityStack.getInstance().topActivity, info.id)
                }
                try {
                    val num = info.l_num.toLong()
                    info.l_num = (num + 1).toString()
                    notifyItemChanged(holder.adapterPosition)
                    sendClick(info.id?:"0")
                } catch (e: Exception) {
                }
            }
            return holder
        }
    }

    override fun getItemCount(): Int {
        return articleList.size
    }

    // Dispatch is by the holder's runtime class, so a holder of any other type is left unbound.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageArticleViewHolder) {
            holder.bind(articleList[position])
        } else if (holder is TagArticleViewHolder) {
            holder.bind(articleList[position])
        }
    }

    inner class TagArticleViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: HomeArticleBean) {
            val title = itemView.findViewById<TextView>(R.id.iv_recommend_article_title)
            val img1 = itemView.findViewById<ImageView>(R.id.iv_company_article_img1)
            val img2 = itemView.findViewById<ImageView>(R.id.iv_company_article_img2)
            val img3 = itemView.findViewById<ImageView>(R.id.iv_company_article_img3)
            val tags = itemView.findViewById<FlowTagLayout>(R.id.iv_company_article_img_tags)
            val lookNum = itemView.findViewById<TextView>(R.id.item_look_num)

            // Three squares share the width minus 34dp of margins; at 1080px width and density 3
            // this is (1080 - 102) / 3 = 326px.
            val layoutSize = ((screenWidth - 34 * density) / 3).toInt()

            img1.let {
                // The cast requires the image's parent to be a LinearLayout, and assigning the
                // params back makes the view request a new layout.
                val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = layoutSize
                layoutParams.height = layoutSize
                it.layoutParams = layoutParams
            }

            img2.let {
                val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = layoutSize
                layoutParams.height = layoutSize
                it.layoutParams = layoutParams
            }

            img3.let {
                val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = layoutSize
                layoutParams.height = layoutSize
                it.layoutParams = layoutParams
            }
            // 绑定标题
            ViewStyleUtils.bindText(title, item.title)
            // 绑定图片
            GlideUtils.loadImage(img1, img1, item.img[0], ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(layoutSize)
                    .setBorderWidth(layoutSize)
                    .build())

            // item.img is indexed 0 to 2 with no size check, so it must hold at least three URLs;
            // each load passes layoutSize as both corner radius and border width.
            GlideUtils.loadImage(img2, img2, item.img[1], ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(layoutSize)
                    .setBorderWidth(layoutSize)
                    .build())

            GlideUtils.loadImage(img3, img3, item.img[2], ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(layoutSize)
                    .setBorderWidth(layoutSize)
                    .build())

            // the view count is aligned against the tag row: top edge when hidden, bottom edge when shown
            val layoutParams = lookNum.layoutParams as RelativeLayout.LayoutParams
            // A null or empty label list hides the row with INVISIBLE rather than GONE, so it
            // keeps its space and still gives lookNum an edge to align to.
            if (null == item.show_lable_list || item.show_lable_list.isEmpty()) {
                tags.visibility = View.INVISIBLE
                // Holders are recycled, so passing 0 clears the rule a previous bind may have set
                // before the opposite one is added; leaving both would stretch lookNum between the
                // two edges.
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_company_article_img_tags)
            } else {
                tags.visibility = View.VISIBLE
                // A new TagAdapter is built on each bind from the bean's label list.
                val adapter = TagAdapter(item.show_lable_list)
                tags.setAdapter(adapter)
                adapter.notifyDataSetChanged()
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_company_article_img_tags)
            }
            ViewStyleUtils.bindText(lookNum, item.l_num + "  浏览")
        }

    }

    inner class ImageArticleViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: HomeArticleBean) {
            val img = itemView.iv_company_article_img as RoundImageView

            img.let {
                val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
                // Width is half the screen less 30dp, and height keeps a 4:3 ratio; at 1080px and
                // density 3 that is 540 - 90 = 450px wide and 450 * 3 / 4 = 337px high after
                // truncation.
                layoutParams.width = (screenWidth / 2 - 30 * density).toInt()
                layoutParams.height = (layoutParams.width * 3f / 4f).toInt()
                it.layoutParams = layoutParams
                // With no image URLs, a load without the placeholder options is issued instead.
                if (null != item.img && !item.img.isEmpty()) {
                    GlideUtils.loadImage(img, img, item.img[0], ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.bg_photo_default)
                            .setCornerRadius(layoutParams.width)
                            .setBorderWidth(layoutParams.height)
                            .build()
                    )
                } else {
                    GlideUtils.loadImage(img, img, "")
                }
            }
            val title = itemView.iv_company_article_title as TextView
            ViewStyleUtils.bindText(title, item.title)
            val lookNum = itemView.iv_company_article_look_num as TextView
            // l_num is shown as stored, so the rebind after a click shows the raised count.
            ViewStyleUtils.bindText(lookNum, item.l_num + "  浏览")
        }
    }

    // Every handler is empty, so whether the position update succeeds or fails has no effect on
    // the list.
    class ArticleRequestCallback internal constructor() : ResponseCallback<BaseResponse<Any>>() {
        override fun onFailure(code: Int, response: BaseResponse<Any>?) {
        }

        override fun onSuccess(response: BaseResponse<Any>?) {
        }

        override fun onError(e: Throwable?) {
        }
    }
    // enqueue runs the request asynchronously and returns at once; the two fixed arguments are the
    // same for every click.
    private fun sendClick(id:String) {
        ApiManager.getInstance().updateRecommendPosition(
                id,
                "0",
                "1").enqueue(ArticleRequestCallback())
    }
}
