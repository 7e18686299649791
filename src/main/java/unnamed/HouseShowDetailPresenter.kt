/*
 * Drives the house-show detail screen by sending a praise request and loading card details, either
 * for the shown card or for its neighbours on both sides. Each method builds a fresh parameter map
 * and ResponseCallback through ApiManager's content API, and the held view is the only shared
 * state. Success paths hand data or a position to the view. Failures surface as toasts or
 * messages, except in neighbour loads, which stay silent.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.owner.HouseShowDetail
import unnamed.HouseShowContracts.HouseShowContract
import unnamed.HouseShowContracts.HouseShowDetailView

/**
 * Description：秀家详情的Presenter
 */
class HouseShowDetailPresenter(mView: HouseShowDetailView) : HouseShowContract {

    private val mView: HouseShowDetailView = mView

    /**
     * 查数
     *
     * @param id       秀家id
     * @param position 秀家的位置
     */
    override fun showCount(id: String, position: Int) {
        val map = HashMap<String, String>()
        map["type"] = "1"
        map["id"] = id

        // Same type "1" praise request as CardDetailPresenter2.likeHouseShow, but success calls
        // setPosition(position + 1), so position 0 gives 1. A failure or an error both toasts and
        // passes the message to showError.
        ApiManager.getInstance()
                .contentApi
                .praiseCard(map)
                .subscribe(object : ResponseCallback<BaseResponse<*>>() {
                    override fun onSuccess(response: BaseResponse<*>) {
                        mView.setPosition(position + 1)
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
     * 秀家详情
     *
     * @param cardID 秀家id
     */
    override fun showNotice(cardID: String) {
        val map = hashMapOf("card_id" to cardID)
        // Null data is reported with a fixed message; a failure prefers the server notice and an
        // error prefers the exception message.
        ApiManager.getInstance()
                .contentApi
                .getShowFamily(map)
                .subscribe(object : ResponseCallback<BaseResponse<HouseShowDetail>>() {
                    override fun onSuccess(response: BaseResponse<HouseShowDetail>?) {
                        if (response?.data != null) {
                            mView.showDetail(response.data)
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
     * 上一个、下一个
     *
     */
    override fun showPair(preCardID: String, nextCardId: String) {
        // 上一个卡片
        if (!preCardID.isBlank()) {
            // A blank id skips its request, so a card with only one neighbour triggers just one
            // load.
            val mapShow = hashMapOf("card_id" to preCardID)
            // The two requests run independently and may finish in either order. The view
            // therefore receives separate showDetailPair calls, each with the other side null.
            ApiManager.getInstance()
                    .contentApi
                    .getShowFamily(mapShow)
                    .subscribe(object : ResponseCallback<BaseResponse<HouseShowDetail>>() {
                        override fun onSuccess(response: BaseResponse<HouseShowDetail>?) {
                            if (response?.data != null) {
                                // The previous card is tagged with index 0 and passed as the first
                                // argument; the next card below is tagged with index 2 and passed
                                // as the second.
                                response.data.index = 0
                                mView.showDetailPair(response.data, null)
                            }
                        }

                        // Neighbour failures, errors and null data are all ignored, so that side
                        // simply stays unshown with no message.
                        override fun onFailure(code: Int, response: BaseResponse<HouseShowDetail>?) {}

                        override fun onError(error: Throwable?) {}
                    })
        }

        // 下一个
        if (!nextCardId.isBlank()) {
            val mapShow = hashMapOf("card_id" to nextCardId)
            ApiManager.getInstance()
                    .contentApi
                    .getShowFamily(mapShow)
                    .subscribe(object : ResponseCallback<BaseResponse<HouseShowDetail>>() {
                        override fun onSuccess(response: BaseResponse<HouseShowDetail>?) {
                            if (response?.data != null) {
                                response.data.index = 2
                                mView.showDetailPair(null, response.data)
                            }
                        }

                        override fun onFailure(code: Int, response: BaseResponse<HouseShowDetail>?) {}

                        override fun onError(error: Throwable?) {}
                    })
        }
    }

}
