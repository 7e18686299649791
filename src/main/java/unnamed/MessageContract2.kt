package unnamed

import com.cylerio.api.bean.account.BaseMsgBean
import com.cylerio.api.bean.account.MessageBroadcast
import com.cylerio.api.bean.company.CompanyListResult

interface MessageContract2 {

    /**
     * onMessageBroadcastFailed carries a refresh flag with a message. onCompanyListFailed carries only the message.
     */
    interface View {

        fun onMessageBroadcastLoaded(data: BaseMsgBean<MessageBroadcast>)

        fun onCompanyListFailed(msg: String)

        fun onCompanyListLoaded(data: MutableList<CompanyListResult.CompanyListBean>)

        fun onMessageBroadcastFailed(isRefresh: Boolean, msg: String)
    }

    /**
     * The notice tab: the same calls under the notice names.
     */
    interface NoticeView {

        fun onMessagesLoaded(data: BaseMsgBean<MessageBroadcast>)

        fun onCompanyListFailed(msg: String)

        fun onCompanyListLoaded(list: List<CompanyListResult.CompanyListBean>)

        fun onMessagesFailed(flag: Boolean, msg: String)
    }
}
