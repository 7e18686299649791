/*
 * Asks the content API for the article menu and forwards the outcome to the held view: a list on
 * success, or an error text on failure or exception.
 */
package unnamed

import com.cylerio.api.bean.base.BaseDataListResponse
import com.cylerio.api.bean.hzfriend.ArticleMenuBean

/**
 * 文章菜单(ArticleMenuView) Presenter
 */
class ArticleMenuPresenter(
    val view: ArticleMenuView
) {

    /**
     * 加载文章菜单
     */
    fun loadArticleMenus() {
        ApiManager.getInstance()
            .getContentApi()
            .getArticleTable(LinkedHashMap())
            .subscribe(object : ResponseCallback<BaseDataListResponse<ArticleMenuBean>>() {
                override fun onSuccess(response: BaseDataListResponse<ArticleMenuBean>?) {
                    // A null response or null data becomes an empty list, so the view receives a
                    // list on every success.
                    view?.showArticleMenus(response?.data ?: emptyList())
                }

                override fun onFailure(code: Int, response: BaseDataListResponse<ArticleMenuBean>?) {
                    // Failures report the response notice and thrown errors report the exception
                    // message, each passed through CommonUtils.emptyIfNull.
                    view?.showMenuError(CommonUtils.emptyIfNull(response?.getNotice()))
                }

                override fun onError(e: Throwable?) {
                    view?.showMenuError(CommonUtils.emptyIfNull(e?.message))
                }
            })
    }
}
