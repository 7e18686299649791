/*
 * Serves either the broadcast tab or the notice tab. Each public constructor sets exactly one of
 * view and noticeView, and every result is sent to both through safe calls, so only the one that
 * was set receives it. loadMessageBroadcast asks for one page of a category's broadcasts for the
 * current user. loadCompanyList asks for companies with fixed arguments: zeros and empty strings,
 * with 1 and 10 among them.
 */
package unnamed

import com.cylerio.api.bean.account.BaseMsgBean
import com.cylerio.api.bean.account.MessageBroadcast
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.CompanyListResult
import com.cylerio.zxsq.ZxsqApplication

/**
 * Loads the message-centre broadcasts of one category (page by page) and, for a user with no
 * messages, the list of companies; results go to the broadcast tab (View) or the notice tab
 * (NoticeView). A failed request reports true, a failure reply false.
 */
class CompanyListPresenter2 private constructor(
        private val view: MessageContract2.View?,
        private val noticeView: MessageContract2.NoticeView?) {

    constructor(view: MessageContract2.View) : this(view, null)

    constructor(noticeView: MessageContract2.NoticeView) : this(null, noticeView)

    fun loadMessageBroadcast(category: String, page: Int) {
        // Without a logged-in user the id becomes an empty string, so the request still goes out.
        val userId = ZxsqApplication.getInstance().user?.user_id ?: ""
        ApiManager.getInstance().getBroadcastMessages(category, userId, page.toString())
                .enqueue(object : ResponseCallback<BaseResponse<BaseMsgBean<MessageBroadcast>>>() {
                    override fun onSuccess(response: BaseResponse<BaseMsgBean<MessageBroadcast>>?) {
                        val data = response?.data
                        // A reply with no data is reported like a failure reply: flag false, with
                        // the server message or empty text when there is none.
                        if (data == null) {
                            messagesFailed(false, response?.msg ?: "")
                            return
                        }
                        view?.onMessageBroadcastLoaded(data)
                        noticeView?.onMessagesLoaded(data)
                    }

                    override fun onFailure(code: Int, response: BaseResponse<BaseMsgBean<MessageBroadcast>>?) {
                        messagesFailed(false, response?.msg ?: "")
                    }

                    override fun onError(t: Throwable?) {
                        messagesFailed(true, t?.message ?: "")
                    }
                })
    }

    /**
     * flag is true only when it comes from onError; a failure reply or missing data passes false.
     */
    private fun messagesFailed(flag: Boolean, msg: String) {
        view?.onMessageBroadcastFailed(flag, msg)
        noticeView?.onMessagesFailed(flag, msg)
    }

    fun loadCompanyList() {
        ApiManager.getInstance().userApi
                .getCompanyList(0, 0, 0, 0, "", 0, "", "", "", "", "", 0, 1, 10, "", "", "", 0, 0)
                .enqueue(object : ResponseCallback<BaseResponse<CompanyListResult>>() {
                    override fun onSuccess(response: BaseResponse<CompanyListResult>?) {
                        val list = response?.data?.list
                        // An empty company list counts as a failure, so the views get the server
                        // message instead of an empty list.
                        if (list == null || list.isEmpty()) {
                            companiesFailed(response?.msg ?: "")
                            return
                        }
                        // View receives a mutable copy of the list, while NoticeView receives the
                        // list itself.
                        view?.onCompanyListLoaded(list.toMutableList())
                        noticeView?.onCompanyListLoaded(list)
                    }

                    override fun onFailure(code: Int, response: BaseResponse<CompanyListResult>?) {
                        companiesFailed(response?.msg ?: "")
                    }

                    override fun onError(t: Throwable?) {
                        companiesFailed(t?.message ?: "")
                    }
                })
    }

    private fun companiesFailed(msg: String) {
        view?.onCompanyListFailed(msg)
        noticeView?.onCompanyListFailed(msg)
    }
}
