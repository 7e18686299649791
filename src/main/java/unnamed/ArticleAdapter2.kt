/*
 * Shows decorate strategy articles in a RecyclerView. Each row has a cover image sized from the
 * screen width, a title, a read count and a recommend tag. Screen metrics are read once at
 * construction and used by every bind. Clicking a row reports a listClick event under pvName and
 * opens the article page on the top activity. It then raises the row's read count locally, redraws
 * the row and sends an updateRecommendPosition request for the article.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.common.home.DecorateStrategyArticle
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.widget.RoundImageView

class ArticleAdapter2(pvName: String,articleList: List<DecorateStrategyArticle>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private var articleList : List<DecorateStrategyArticle>
    private val pvName : String

    /**
     * Exposes the page name, which the click handler also uses as the page key of the listClick
     * event.
     */
    fun getPvName() : String {
        return pvName
    }

    private var screenWidth : Int
    private var density : Float

    init {
        this.pvName = pvName
        this.articleList = articleList
        // The width and density are captured only here, so a later size or orientation change does
        // not alter the image size computed in bind.
        val displayMetrics = ZxsqApplication.getInstance().getApplication().getResources().getDisplayMetrics()
         this.screenWidth = displayMetrics.widthPixels
        density = displayMetrics.density
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_decorate_strategy_article, parent, false)
        val holder = ArticleViewHolder(v)
        v.setOnClickListener(object :View.OnClickListener{
            @Instrumented
            override fun onClick(v : View) {
                VdsAgent.onClick(this,v)
                // The position is read at click time because the holder moves between rows as
                // views are recycled. NO_POSITION appears when the row was removed or the data
                // changed before the next layout.
                val position = holder.getAdapterPosition()
                if (position == RecyclerView.NO_POSITION) return
                val article = articleList.get(position)
                EventReporter.getInstance().reportEventWithMap(pvName, "listClick", mapOf("id" to article.id))
                // Navigation is skipped when no activity is on the stack, but the event has
                // already been reported by then.
                if (ActivityStack.getInstance().getTopActivity() != null) {
                    PageNavigator.openArticlePage(ActivityStack.getInstance().getTopActivity(), article.id)
                }
                // 增加随机文章点击量
                // 异步发送浏览次数
                try {
                    // The read count is kept as a string: "12" is parsed, becomes 13 and is stored
                    // as "13". A non-numeric value throws NumberFormatException, which the catch
                    // absorbs, so the redraw and the request below are skipped.
                    article.r_num = ((article.r_num.toLong() + 1).toString() + "")
                    notifyItemChanged(holder.getAdapterPosition())
                    // A null article id is sent as "0".
                    loadArticles(article.id ?: "0")
                } catch (e: Exception) {
                }

            }
        })
        return holder
    }

    override fun getItemCount(): Int {
        return articleList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ArticleViewHolder) {
            // onCreateViewHolder only builds ArticleViewHolder, so this check always passes for
            // holders from this adapter.
            holder.bind(articleList.get(position))
        }
    }

    private fun loadArticles(id: String) {
        ApiManager.getInstance().updateRecommendPosition(id, "0", "3").subscribe(ArticleRequestCallback())
    }

    inner class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: DecorateStrategyArticle) {
            val iv = itemView.findViewById<View>(R.id.iv_company_article_img) as RoundImageView
            val ivLp = iv.getLayoutParams() as RelativeLayout.LayoutParams
            // screenWidth / 2 is integer division before the float density term is subtracted. For
            // a width of 1080 at density 3.0 this gives 540 - 90 = 450 px wide and 450 * 3 / 4 =
            // 337 px high, since 337.5 is truncated.
            val picWidth = (screenWidth / 2 - 30 * density).toInt()
            val picHeight = (picWidth * 3.0f / 4.0f).toInt()
            ivLp.width = picWidth
            ivLp.height = picHeight
            (itemView.findViewById<View>(R.id.iv_company_article_img) as RoundImageView).setLayoutParams(ivLp)
            if (!item.img.isNullOrEmpty()) {
                GlideUtils.loadImage(itemView.findViewById<View>(R.id.iv_company_article_img) as RoundImageView, itemView.findViewById<View>(R.id.iv_company_article_img) as RoundImageView, item.img, ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(ivLp.width).setBorderWidth(ivLp.height).build())
            } else {
                GlideUtils.loadImage(itemView.findViewById<View>(R.id.iv_company_article_img) as RoundImageView, itemView.findViewById<View>(R.id.iv_company_article_img) as RoundImageView, "")
            }
            ViewStyleUtils.bindText(itemView.findViewById<View>(R.id.iv_company_article_title) as TextView, item.title)
            // The read count is shown as r_num followed by a label. The recommend tag below is
            // shown only when recommend equals "1"; null and every other value hide it.
            ViewStyleUtils.bindText(itemView.findViewById<View>(R.id.iv_company_article_look_num) as TextView, item.r_num + "  浏览")
            (itemView.findViewById<View>(R.id.tv_recommend_tag) as TextView).setVisibility(if ("1" == item.recommend) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Subscriber for the request sent from loadArticles; none of its three outcomes touches the
     * list or the displayed count.
     */
    class ArticleRequestCallback : ResponseCallback<BaseResponse<Any>>() {
        override fun onSuccess(response: BaseResponse<Any>?) {

        }

        override fun onFailure(errorCode: Int, response: BaseResponse<Any>?) {

        }

        override fun onError(e: Throwable?) {

        }
    }

}
