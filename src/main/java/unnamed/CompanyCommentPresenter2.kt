/*
 * Fetches one page of a shop's comments and hands the view the result, its list and its paging
 * data, or else error or message text. The view is nullable, so every callback is skipped while it
 * is null. Paging is left to the caller, which supplies the page number on each call.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.CompanyCommentResult

/**
 * 类描述：公司评论列表
 */
class CompanyCommentPresenter2(val view: CompanyCommentView?) {

    fun loadComments(shopID: String, page: Int) {
        val paramMap = HashMap<String, String>()
        paramMap["shop_id"] = shopID
        // Every value is sent as a string, so a page of 3 is sent as "3".
        paramMap["page"] = "" + page
        // This key is always sent with the value "1", whatever the caller passes.
        paramMap["onely_shop"] = "1"
        ApiManager.getInstance()
                .walletApi
                .getShopCommentList(paramMap)
                .subscribe(object : ResponseCallback<BaseResponse<CompanyCommentResult>>() {
                    // The response is declared non-null here, unlike in the other presenters'
                    // callbacks, and its msg goes to showMessage as it arrives.
                    override fun onFailure(code: Int, response: BaseResponse<CompanyCommentResult>) {
                        view?.showMessage(response.msg)
                    }

                    override fun onSuccess(response: BaseResponse<CompanyCommentResult>) {
                        val result = response.data
                        // An absent or empty list is reported through showError with a fixed text,
                        // while failures and errors go through showMessage.
                        if (result != null && result.list != null && result.list!!.isNotEmpty()) {
                            view?.showComments(result, result.list, response.data.page)
                        } else {
                            view?.showError("目前还没有任何评论!")

                        }
                    }

                    override fun onError(t: Throwable) {
                        // Falls back to the throwable's description if it carries no message.
                        view?.showMessage(t.message ?: t.toString())
                    }
                })
    }
}
