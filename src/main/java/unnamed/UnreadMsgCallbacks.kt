/*
 * Declares one callback for loaded unread-message data or an error message.
 */
package unnamed

import com.cylerio.api.bean.user.UnReadMsg

interface UnreadMsgCallbacks {

    interface Callback {

        fun onUnreadMsgLoaded(data: UnReadMsg)

        fun onError(message: String)
    }


}
