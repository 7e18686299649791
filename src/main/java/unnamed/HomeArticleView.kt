package unnamed

import com.cylerio.api.bean.base.ListBean
import com.cylerio.api.bean.common.home.HomeArticleBean

/**
 * 首页文章列表
 */
interface HomeArticleView {

    /**
     * The list may be null; implementations must handle it.
     */
    fun showHomeArticles(list: ListBean<HomeArticleBean>?)

    fun showHomeArticlesError(message: String)
}
