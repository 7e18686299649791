/*
 * Drives a CardReplyView for a card's comments: it loads the list, posts a comment or reply, and
 * likes a comment. Each action builds a form map, calls the matching contentApi method and
 * subscribes a ResponseCallback that routes the outcome. List errors go to showError, while
 * posting and liking errors go to setDialogMessageForPage. A successful like changes the passed-in
 * view directly and does not call mView.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.card.CardDetailReplysBean
import unnamed.CardReplyContract.CardReplyView

/**
 * 秀家评论列表：加载评论、回复、点赞
 */
class CardReplyPresenter(private val mView: CardReplyView) {

    /**
     * 加载秀家的所有评论
     */
    fun loadReplies(cardID: String) {
        ApiManager.getInstance()
                .contentApi
                .getDiscussList(hashMapOf("card_id" to cardID))
                .subscribe(object : ResponseCallback<BaseListResponse<CardDetailReplysBean>>() {
                    override fun onSuccess(response: BaseListResponse<CardDetailReplysBean>?) {
                        // A missing data object or list becomes an empty ArrayList, so showReplies
                        // receives a mutable list even when nothing came back.
                        mView.showReplies(ArrayList(response?.data?.list ?: emptyList<CardDetailReplysBean>()))
                    }

                    override fun onFailure(code: Int, response: BaseListResponse<CardDetailReplysBean>?) {
                        // A missing message becomes "", so showError is not called with null.
                        mView.showError(response?.msg ?: "")
                    }

                    override fun onError(error: Throwable?) {
                        mView.showError(error?.message ?: "")
                    }
                })
    }

    /**
     * 发表评论
     *
     * @param card_id       秀家id
     * @param reply_user_id 回复人id
     * @param reply_id      被回复的评论id，可为空
     */
    fun postReply(card_id: String, reply_user_id: String, reply_id: String?,
                  content: String, discuss_img: String, discuss_width: String,
                  discuss_height: String) {
        val map = HashMap<String, String>()
        map["card_id"] = card_id
        map["reply_user_id"] = reply_user_id
        // reply_id is sent only when non-empty, so a top-level comment leaves it out; the !!
        // relies on StringUtils3.isEmpty treating null as empty.
        if (!StringUtils3.isEmpty(reply_id)) {
            map["reply_id"] = reply_id!!
        }
        map["content"] = content
        // Width and height are sent only with a non-empty image, and each one only when it is
        // non-empty itself.
        if (!StringUtils3.isEmpty(discuss_img)) {
            map["discuss_img"] = discuss_img
            if (!StringUtils3.isEmpty(discuss_width)) {
                map["discuss_width"] = discuss_width
            }
            if (!StringUtils3.isEmpty(discuss_height)) {
                map["discuss_height"] = discuss_height
            }
        }
        ApiManager.getInstance()
                .contentApi
                .discussCard(map)
                .subscribe(object : ResponseCallback<BaseResponse<CardDetailReplysBean>>() {
                    override fun onSuccess(response: BaseResponse<CardDetailReplysBean>) {
                        val data = response.data
                        // A success without data is shown as the response message instead of a new
                        // reply.
                        if (data != null) {
                            mView.showReply(data)
                        } else {
                            mView.setDialogMessageForPage(response.msg ?: "")
                        }
                    }

                    override fun onFailure(code: Int, response: BaseResponse<CardDetailReplysBean>) {
                        mView.setDialogMessageForPage(response.msg ?: "")
                    }

                    override fun onError(error: Throwable) {
                        mView.setDialogMessageForPage(error.message ?: "")
                    }
                })
    }

    /**
     * 评论点赞，成功后选中 view；accumulate 时 view 上的数字加一
     */
    fun praiseCard(id: String, view: View, accumulate: Boolean) {
        val map = HashMap<String, String>()
        // Every like sent by this presenter uses the fixed type "2" together with the comment id.
        map["type"] = "2"
        map["id"] = id
        ApiManager.getInstance()
                .contentApi
                .praiseCard(map)
                .subscribe(object : ResponseCallback<BaseResponse<*>>() {
                    override fun onSuccess(response: BaseResponse<*>) {
                        view.isSelected = true
                        if (accumulate && view is TextView) {
                            // Text that is not a number counts as 0, so "" becomes "1" and "12"
                            // becomes "13"; a view that is not a TextView is only selected.
                            val num = view.text.toString().toIntOrNull() ?: 0
                            view.text = (num + 1).toString()
                        }
                    }

                    override fun onFailure(code: Int, response: BaseResponse<*>) {
                        mView.setDialogMessageForPage(response.msg ?: "")
                    }

                    override fun onError(error: Throwable) {
                        mView.setDialogMessageForPage(error.message ?: "")
                    }
                })
    }
}
