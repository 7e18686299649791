package unnamed

import com.cylerio.api.bean.account.BaseMsgBean
import com.cylerio.api.bean.account.MessageComment

interface CommentContract {

    /**
     * onLoadError reports an error flag together with its message.
     */
    interface CommentView {

        fun onDataLoaded(data: BaseMsgBean<MessageComment>)

        fun onLoadError(isError: Boolean, msg: String)
    }
}
