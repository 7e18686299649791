/*
 * Loads one page of the signed-in user's comment messages for a CommentContract.CommentView. The
 * request sends the user id, the fixed type "2" and the page number as text. A reply with no data
 * is reported as a load error, just as a failure response is.
 */
package unnamed

import com.cylerio.api.bean.account.BaseMsgBean
import com.cylerio.api.bean.account.MessageComment
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.zxsq.ZxsqApplication

/**
 * Loads the signed-in user's comment messages page by page for the comment tab.
 */
class CommentMessagePresenter(private val view: CommentContract.CommentView) {

    fun loadCommentMessages(page: Int) {
        // Without a signed-in user, the request still goes out with an empty user id.
        val userId = ZxsqApplication.getInstance().user?.user_id ?: ""
        ApiManager.getInstance().getCommentMessages(userId, "2", page.toString())
                .enqueue(object : ResponseCallback<BaseResponse<BaseMsgBean<MessageComment>>>() {
                    override fun onSuccess(response: BaseResponse<BaseMsgBean<MessageComment>>?) {
                        val data = response?.data
                        if (data == null) {
                            view.onLoadError(false, response?.msg ?: "")
                            return
                        }
                        view.onDataLoaded(data)
                    }

                    override fun onFailure(code: Int, response: BaseResponse<BaseMsgBean<MessageComment>>?) {
                        view.onLoadError(false, response?.msg ?: "")
                    }

                    override fun onError(t: Throwable?) {
                        // Only a thrown error passes true as the first argument; replies from the
                        // server pass false.
                        view.onLoadError(true, t?.message ?: "")
                    }
                })
    }
}
