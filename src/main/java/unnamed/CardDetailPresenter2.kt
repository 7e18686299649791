/*
 * Sends the requests behind the content-detail screen and routes each outcome to the
 * CardDetailView. These requests cover nearby companies, praise and likes, paged card lists, one
 * card's detail, posting a reply and listing replies. Each public method builds a string parameter
 * map, calls an API obtained from ApiManager and subscribes a ResponseCallback whose onSuccess,
 * onFailure and onError handlers report to mView, show a toast, or both. The view reference is the
 * only state the methods share. praiseHouseShow instead updates a caller-supplied View through
 * PraiseCallback. replyToCard wraps its request in a ReplyLoadingState dialog that every outcome
 * dismisses.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.card.CardDetailReplysBean
import com.cylerio.api.bean.company.CompanyListResult
import com.cylerio.api.bean.owner.HouseShowDetail
import com.cylerio.api.bean.owner.ShowHomeBean
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.widget.DataLoadingLayout
import unnamed.HouseShowContracts.CardDetailView

/**
 * Description：内容详情
 */
class CardDetailPresenter2(mView: CardDetailView) {

    /**
     * View that every callback in this presenter reports to; it is a val, so it is fixed for the
     * presenter's lifetime.
     */
    private val mView: CardDetailView = mView

    /**
     * Loading controller for the reply dialog, built with no layout; it always reports no data and
     * ignores loading changes, so only the dialog show and dismiss calls it inherits from
     * LoadingController are used here.
     */
    private class ReplyLoadingState internal constructor(layout: DataLoadingLayout?) : LoadingController(layout) {

        override fun hasData(): Boolean {
            return false
        }

        override fun onLoadingChanged(isRefresh: Boolean) {}
    }

    //加载周边家装公司
    fun loadNearbyCompany() {
        // Sends the user's stored longitude and latitude as strings. Only a response with non-null
        // data reaches showCompany; empty data, a failure and an error all just hide the loading
        // indicator.
        ApiManager.getInstance().walletApi.getShopRecommend(ZxsqApplication.getInstance().userPoint.longitude.toString(), ZxsqApplication.getInstance().userPoint.latitude.toString())
                .subscribe(object : ResponseCallback<BaseResponse<CompanyListResult.CompanyListBean>>() {
                    override fun onSuccess(response: BaseResponse<CompanyListResult.CompanyListBean>?) {
                        if (response?.data != null) {
                            mView?.showCompany(response.data)
                        }else{
                            mView?.hideLoading()
                        }

                    }

                    override fun onFailure(code: Int, response: BaseResponse<CompanyListResult.CompanyListBean>?) {
                        mView?.hideLoading()

                    }

                    override fun onError(error: Throwable?) {
                        mView?.hideLoading()
                    }
                })
    }

    /**
     * 查数点赞操作
     *
     * @param id   id
     * @param view 视图
     */
    fun praiseHouseShow(id: String, view: View, accumulate: Boolean) {
        // The request differs from likeHouseShow's only in type "2" instead of "1"; its result
        // goes to PraiseCallback, which updates the passed view rather than mView.
        val map = HashMap<String, String>()
        map["type"] = "2"
        map["id"] = id
        ApiManager.getInstance()
                .contentApi
                .praiseCard(map)
                .subscribe(PraiseCallback(view, accumulate))
    }


    /**
     * 秀家点赞
     *
     * @param id 秀家id
     */
    fun likeHouseShow(id: String, position: Int) {
        val map = HashMap<String, String>()
        map["type"] = "1"
        map["id"] = id

        // On success the view gets position + 1, so position 4 gives showCount(5). On failure or
        // error the message is both toasted and passed to showError, with a null message shown
        // there as an empty string.
        ApiManager.getInstance()
                .contentApi
                .praiseCard(map)
                .subscribe(object : ResponseCallback<BaseResponse<*>>() {
                    override fun onSuccess(response: BaseResponse<*>) {
                        mView.showCount(position + 1)
                    }

                    override fun onFailure(code: Int, response: BaseResponse<*>) {
                        ToastUtils.showCenterText(response.msg)
                        mView.showError(response.msg ?: "")
                    }

                    override fun onError(error: Throwable) {
                        ToastUtils.showCenterText(error.message)
                        mView.showError(error.message ?: "")
                    }
                })
    }


    /**
     * 加载更多秀家
     *
     * @param page 第几页
     */
    fun loadDesigners(page: Int) {
        // Page size is fixed at 12 and both values are sent as strings, so page 3 sends
        // pagesize=12 and page=3.
        val map = hashMapOf("pagesize" to "12", "page" to page.toString())

        ApiManager.getInstance()
                .contentApi
                .getCardIndexList(map)
                .subscribe(object : ResponseCallback<BaseListResponse<ShowHomeBean>>() {
                    // Only a non-null list is shown, together with the response's page value. A
                    // missing list shows the same fallback warning used when onFailure has no
                    // notice or onError has no message.
                    override fun onSuccess(response: BaseListResponse<ShowHomeBean>?) {
                        if (response?.data?.list != null) {
                            mView.showHomeList(response.data.list, response.data.page)
                        } else {
                            mView.showWarning("获取更多秀家失败")
                        }
                    }

                    override fun onFailure(code: Int, response: BaseListResponse<ShowHomeBean>?) {
                        mView.showWarning(response?.notice ?: "获取更多秀家失败")
                    }

                    override fun onError(error: Throwable?) {
                        mView.showWarning(error?.message ?: "获取更多秀家失败")
                    }
                })
    }


    /**
     * 加载秀家详情
     *
     * @param cardID 秀家id
     */
    fun loadCardDetail(cardID: String) {
        // Null data falls back to a fixed message; a failure prefers the server notice and an
        // error prefers the exception message.
        val map = hashMapOf("card_id" to cardID)
        ApiManager.getInstance()
                .contentApi
                .getShowFamily(map)
                .subscribe(object : ResponseCallback<BaseResponse<HouseShowDetail>>() {
                    override fun onSuccess(response: BaseResponse<HouseShowDetail>?) {
                        if (response?.data != null) {
                            mView.showHouseDetail(response.data)
                        } else {
                            mView.showMessage("获取秀家详情失败")
                        }
                    }

                    override fun onFailure(code: Int, response: BaseResponse<HouseShowDetail>?) {
                        mView.showMessage(response?.notice ?: "获取秀家详情失败")
                    }

                    override fun onError(error: Throwable?) {
                        mView.showMessage(error?.message ?: "获取秀家详情失败")
                    }
                })
    }

    /**
     * 回复卡片
     *
     * @param card_id       秀家id
     * @param reply_user_id 回复人id
     * @param reply_id      被回复人id
     * @param content       回复内容
     * @param discuss_img   回复图片地址
     * @param discuss_width 回复图片宽度
     * @param discuss_height    回复图片高度
     */
    fun replyToCard(card_id: String, reply_user_id: String, reply_id: String?,
                    content: String, discuss_img: String, discuss_width: String,
                    discuss_height: String) {
        // A new controller is created per call and captured by the callback below, so each reply
        // has its own dialog and each of the three outcomes dismisses it before reporting.
        val loadingState = ReplyLoadingState(null)
        loadingState.showLoadingDialog("")
        val map = HashMap<String, String>()
        map["card_id"] = card_id
        map["reply_user_id"] = reply_user_id
        // reply_id is optional and is only sent when non-empty, so a reply without a target omits
        // the key; the !! relies on this check excluding null.
        if (!StringUtils3.isEmpty(reply_id)) {
            map["reply_id"] = reply_id!!
        }
        map["content"] = content
        // Width and height are sent only alongside a non-empty image, and each only when it is
        // itself non-empty; without an image both are dropped even if they were given.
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
                        loadingState.dismissDialog()
                        ToastUtils.showCenterText("回复成功")
                        // After the success toast, the reply object returned by the server goes
                        // straight to showReply.
                        mView.showReply(response.data)
                    }

                    override fun onFailure(code: Int, response: BaseResponse<CardDetailReplysBean>) {
                        loadingState.dismissDialog()
                        mView.showFailure(response.msg)
                    }

                    override fun onError(error: Throwable) {
                        loadingState.dismissDialog()
                        mView.showFailure(error.message ?: "")
                    }
                })
    }

    /**
     * 加载秀家的所有回复
     *
     * @param cardID 秀家id
     */
    fun loadCardReplies(cardID: String) {
        ApiManager.getInstance()
                .contentApi
                .getDiscussList(hashMapOf("card_id" to cardID))
                .subscribe(object : ResponseCallback<BaseListResponse<CardDetailReplysBean>>() {
                    override fun onSuccess(response: BaseListResponse<CardDetailReplysBean>?) {
                        // A null list and an empty list both end in showEmpty with the no-data
                        // text. A failure or an error passes the server msg or the exception
                        // message instead, or an empty string when that is absent.
                        if (response?.data?.list != null && !response.data.list.isEmpty()) {
                            mView.showReplies(response.data.list)
                        } else {
                            mView.showEmpty("暂无数据")
                        }
                    }

                    override fun onFailure(code: Int, response: BaseListResponse<CardDetailReplysBean>?) {
                        mView.showEmpty(response?.msg ?: "")
                    }

                    override fun onError(error: Throwable?) {
                        mView.showEmpty(error?.message ?: "")
                    }
                })
    }

    /**
     * Callback used by praiseHouseShow. On success it marks the view selected and, when accumulate
     * is true and the view is a TextView, adds one to the number it shows, so "12" becomes "13".
     */
    private class PraiseCallback internal constructor(private val view: View, private val accumulate: Boolean) : ResponseCallback<BaseResponse<*>>() {
        override fun onSuccess(response: BaseResponse<*>) {
            view.isSelected = true
            if (accumulate && view is TextView) {
                var num = 0
                try {
                    // If the text is not an integer, toInt throws, num stays 0 and the text is
                    // overwritten with "0".
                    num = view.text.toString().toInt()
                    num++
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                view.text = num.toString()
            }
        }

        /**
         * Failures and errors only toast, leaving the view unselected and its count unchanged.
         */
        override fun onFailure(code: Int, response: BaseResponse<*>) {
            ToastUtils.showCenterText(response.msg)
        }

        override fun onError(error: Throwable) {
            ToastUtils.showCenterText(error.message)
        }
    }

}
