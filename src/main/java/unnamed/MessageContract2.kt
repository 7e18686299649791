package unnamed

import com.cylerio.api.bean.account.BaseMsgBean
import com.cylerio.api.bean.account.MessageBroadcast
import com.cylerio.api.bean.company.CompanyListResult

interface MessageContract2 {

    /**
     * onResult carries a success flag with a message. onError carries only the message.
     */
    interface Callback {

        fun onBroadcastLoaded(data: BaseMsgBean<MessageBroadcast>)

        fun onError(message: String)

        fun onCompanyListLoaded(companies: MutableList<CompanyListResult.CompanyListBean>)

        fun onResult(success: Boolean, message: String)
    }
}
