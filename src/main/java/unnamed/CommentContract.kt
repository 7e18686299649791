package unnamed

import com.cylerio.api.bean.account.BaseMsgBean
import com.cylerio.api.bean.account.MessageComment

interface CommentContract {

    /**
     * onResult reports a success flag together with its message.
     */
    interface CommentView {

        fun onCommentLoaded(data: BaseMsgBean<MessageComment>)

        fun onResult(success: Boolean, message: String)
    }
}
