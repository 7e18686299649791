/*
 * View contract that receives a possibly null page of strategy articles, or an error message.
 */
package unnamed

import com.cylerio.api.bean.base.ListBean
import com.cylerio.api.bean.common.home.DecorateStrategyArticle

/**
 * 攻略文章列表
 */
interface ArticleListView {

    fun showArticles(list: ListBean<DecorateStrategyArticle>?)

    fun showArticlesError(message: String)
}
