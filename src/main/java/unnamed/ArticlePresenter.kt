/*
 * Runs two independent requests: a paged article search, whose outcome reaches the view as a list
 * or an error text, and a status update, whose outcome is dropped. Each call starts its own
 * request, and no state is shared between them.
 */
package unnamed

import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.common.home.DecorateStrategyArticle

/**
 * 文章 Presenter
 */
class ArticlePresenter(
    val view: ArticleListView
) {

    /**
     * 搜索文章
     */
    fun searchArticles(type: String, search: String, page: Int) {
        // The page size is fixed at 10 for every request, while type, search and page are passed
        // through unchanged.
        ApiManager.getInstance()
            .getDecorateStrategyList(type, search, page, 10)
            .subscribe(object : ResponseCallback<BaseListResponse<DecorateStrategyArticle>>() {
                override fun onSuccess(response: BaseListResponse<DecorateStrategyArticle>?) {
                    // A success without data is reported as an error, so each request ends in
                    // exactly one view call, either articles or an error text.
                    if (response?.data != null) {
                        view.showArticles(response.data)
                    } else {
                        view.showArticlesError("服务器错误 data = null")
                    }
                }

                override fun onFailure(code: Int, response: BaseListResponse<DecorateStrategyArticle>?) {
                    // A failure sends the server msg and an exception sends its message, both
                    // defaulting to an empty string.
                    view.showArticlesError(response?.msg ?: "")
                }

                override fun onError(e: Throwable?) {
                    view.showArticlesError(e?.message ?: "")
                }
            })
    }

    /**
     * 更新文章状态
     */
    fun updateArticleStatus(ids: String) {
        // The result goes to a callback that ignores every outcome, so callers get no signal of
        // success or failure.
        ApiManager.getInstance()
            .batchUpdatePosition(ids, "0", "3")
            .subscribe(ArticleStatusCallback())
    }

    /**
     * 文章状态回调
     */
    private class ArticleStatusCallback : ResponseCallback<BaseResponse<Any>>() {
        override fun onSuccess(response: BaseResponse<Any>?) {
            // 更新成功，不需要处理
        }

        override fun onFailure(code: Int, response: BaseResponse<Any>?) {
            // 不需要处理
        }

        override fun onError(e: Throwable?) {
            // 更新失败回调，不需要处理
        }
    }
}
