package unnamed

import com.cylerio.api.bean.account.CommentWait
import com.cylerio.api.bean.base.BaseListResponse

/**
 * Presenter for the comment list; every outcome ends in either showCommentWaits or showError on
 * the view.
 */
class CommentWaitPresenter(val mView: CommentWaitContract.CommentWaitView) {
    // type 1 loads the comments still to be written, any other type the written ones
    fun loadComments(type: Int) {
        // Fallback message for empty results and for errors or failures that carry no text of
        // their own.
        val msg = if (type == 1) "亲，暂无待评价信息" else "亲，暂无已评价信息"
        ApiManager.getInstance().getCommentWaitList(type).execute(object : ResponseCallback<BaseListResponse<CommentWait>>() {
            override fun onError(code: Int, response: BaseListResponse<CommentWait>?) {
                handleCommentWaitError(code, response)
            }

            override fun onSuccess(response: BaseListResponse<CommentWait>) {
                handleCommentWaits(response)
            }

            override fun onFailure(e: Throwable?) {
                mView.showError(e?.message ?: msg)
            }

            private fun handleCommentWaits(response: BaseListResponse<CommentWait>) {
                // A null data, a null list or an empty list all count as empty here.
                if (response.data?.list.isNullOrEmpty()) {
                    mView.showError(msg)
                    return
                }
                val list: List<CommentWait> = response.data.list
                // Marks every item with the tab it came from, so type 1 sets wait to true and any
                // other type to false.
                list.forEach { it.isWait = type == 1 }
                mView.showCommentWaits(list)
            }

            private fun handleCommentWaitError(code: Int, response: BaseListResponse<CommentWait>?) {
                mView.showError(response?.notice ?: msg)
            }
        })
    }
}
