/*
 * Loads a shop list and publishes a house show with its content, media, cover, subject and shop,
 * reporting results to an optional HouseShowListView. Each method calls the content API through
 * ApiManager and subscribes a ResponseCallback. Every handler checks callback for null, so both
 * requests still run without a view and their results are simply dropped. Failures use the server
 * notice when it has text, otherwise a fixed server-error message. Errors use the exception
 * message, otherwise a fixed network message.
 */
package unnamed

import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.grouppurchase.Shoplist
import com.cylerio.api.bean.owner.HouseShowPublishResult
import unnamed.HouseShowPublishContract.HouseShowListView

/**
 * Description：发布秀家的代理类
 */
class HouseShowPublisher(val callback: HouseShowListView?) {

    fun loadShopList() {
        ApiManager.getInstance()
                .contentApi
                .getOrderShopByMobile(emptyMap())
                .subscribe(object : ResponseCallback<BaseListResponse<Shoplist>>() {
                    override fun onSuccess(response: BaseListResponse<Shoplist>?) {
                        if (callback != null) {
                            // A missing list becomes an empty ArrayList, so showShops always
                            // receives a list and handling emptiness is left to the view.
                            val shopList = if (response?.data?.list == null) ArrayList<Shoplist>() else response.data.list
                            callback.showShops(shopList)
                        }
                    }

                    override fun onFailure(code: Int, response: BaseListResponse<Shoplist>?) {
                        if (callback != null) {
                            // A null or blank notice gives the fixed server-error text; the
                            // trailing ?: "" would apply only to a null notice, which the check
                            // has already routed to that fixed text.
                            callback.showEmpty(if (response?.notice.isNullOrBlank()) "服务器异常，请稍后再试" else response?.notice
                                    ?: "")
                        }
                    }

                    override fun onError(error: Throwable?) {
                        if (callback != null) {
                            callback.showEmpty(error?.message ?: "您的网络不给力，请稍后再试")
                        }
                    }
                })
    }

    /**
     * 发布秀家
     */
    fun publishHouseShow(content: String, imageJson: String, videoJson: String, coverImage: String, subjectID: String, shopID: String) {
        // All six values are sent exactly as given, even when empty; imageJson and videoJson go
        // out unchanged as the imgs and video strings.
        val map = hashMapOf("content" to content,
                "imgs" to imageJson,
                "video" to videoJson,
                "shop_id" to shopID,
                "subject_id" to subjectID,
                "cover_img" to coverImage)
        ApiManager.getInstance()
                .contentApi
                .sendCardV3(map)
                .subscribe(object : ResponseCallback<BaseResponse<HouseShowPublishResult>>() {
                    override fun onSuccess(response: BaseResponse<HouseShowPublishResult>?) {
                        if (callback != null) {
                            // The new card id comes from houseShowID. If the data or the id is
                            // missing, the view is still called, with an empty string.
                            val cardId = response?.data?.houseShowID ?: ""
                            callback.setDialogMessageForPage(cardId)
                        }
                    }

                    override fun onFailure(code: Int, response: BaseResponse<HouseShowPublishResult>?) {
                        if (callback != null) {
                            callback.showError(if (response?.notice.isNullOrBlank()) "服务器异常，请稍后再试" else response?.notice
                                    ?: "")
                        }
                    }

                    override fun onError(error: Throwable?) {
                        if (callback != null) {
                            callback.showError(error?.message ?: "您的网络不给力，请稍后再试")
                        }
                    }
                })
    }

}
