/*
 * Declares the calls the comment-list presenter makes on its screen: the full reply list, one
 * newly posted reply, and error or dialog text.
 */
package unnamed

import com.cylerio.api.bean.card.CardDetailReplysBean

/**
 * 秀家评论列表 Contract
 */
interface CardReplyContract {

    interface CardReplyView {

        fun showReply(bean: CardDetailReplysBean)

        fun setDialogMessageForPage(msg: String)

        fun showError(msg: String)

        fun showReplies(data: MutableList<CardDetailReplysBean>)
    }
}
