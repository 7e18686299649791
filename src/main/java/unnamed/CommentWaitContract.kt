/*
 * View callbacks for a comment list screen: the list, or error text.
 */
package unnamed

import com.cylerio.api.bean.account.CommentWait

interface CommentWaitContract {
    interface CommentWaitView {
        fun showCommentWaits(list: List<CommentWait>)
        fun showError(error: String)
    }
}
