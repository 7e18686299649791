/*
 * Fetches one article's detail and sends the result or an error text to an optional view.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.owner.HzArticleDetail

class ArticleDetailPresenter
    (
        val view: ArticleDetailContract.ArticleDetailCallback?) {

    /**
     * 加载文章详情信息
     */
     fun loadArticleDetail(articleID: String, rownum: String, baseID: String, is_recommend: String) {
        ApiManager.getInstance().getHzArticleDetail(articleID, rownum, baseID, is_recommend)
                .subscribe(object : ResponseCallback<BaseResponse<HzArticleDetail>>() {
                    public override fun onSuccess(response: BaseResponse<HzArticleDetail>?) {
                        // A missing response, data or id becomes "", so it fails the check below
                        // just like an id of "0".
                        val id = response?.data?.id ?: ""
                        if (id.isNotEmpty() && id != "0") {
                            // This passes only with a non-empty id other than "0". Because data
                            // was non-null to get here, the !! cannot throw.
                            view?.showArticleDetail(response!!.data)
                        } else {
                            view?.showError("暂无文章详情")
                        }
                    }

                    public override fun onFailure(code: Int, response: BaseResponse<HzArticleDetail>?) {
                        // The server message is shown when present. Otherwise a default "no
                        // article detail" text is used, which is also the text shown for an empty
                        // result.
                        val msg = response?.msg ?: "暂无文章详情"
                        view?.showError(msg)
                    }

                    public override fun onError(throwable: Throwable?) {
                        val msg = throwable?.message ?: "暂无文章详情"
                        view?.showError(msg)
                    }
                })
    }

}
