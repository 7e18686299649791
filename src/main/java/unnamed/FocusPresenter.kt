/*
 * Pages through the user's followed items ten at a time, and adds or removes single follows.
 * loadFocusList keeps page and hasMore between calls. Each successful non-empty page advances
 * page, and a short or empty page clears hasMore, so later non-refresh calls return without a
 * request. addFavorite and removeFavorite are independent one-shot calls that report through a
 * toast and the view.
 */
package unnamed

import com.cylerio.api.bean.account.FocusBean
import com.cylerio.api.bean.base.BaseResponse

class FocusPresenter(private val mView: FocusView) {

    /**
     * Next page to request, starting at 1. It only advances after a non-empty page arrives, so a
     * failed load retries the same page.
     */
    private var page: Int = 1
    /**
     * Starts false, so the first call must pass refresh = true, or it returns at once without
     * requesting anything.
     */
    private var hasMore: Boolean = false

    fun loadFocusList(refresh: Boolean) {
        if (refresh) {
            page = 1
            hasMore = true
        }
        // Once the end is reached, non-refresh calls only re-report the end state to the view.
        if (!hasMore) {
            mView.showFocusResult(refresh, hasMore, "")
            return
        }
        ApiManager.getInstance().userApi.getShopCollectList("9", page, 10)
            .execute(object : ResponseCallback<BaseResponse<FocusBean>>() {
                override fun onError(code: Int, response: BaseResponse<FocusBean>) {
                    handleFocusListError(code, response)
                }

                override fun onSuccess(response: BaseResponse<FocusBean>) {
                    handleFocusList(response)
                }

                // Neither failure path touches page or hasMore.
                override fun onFailure(t: Throwable) {
                    mView.showFocusResult(refresh, hasMore, "关注喜欢的内容，可获得优质内容推荐")
                }

                private fun handleFocusList(response: BaseResponse<FocusBean>) {
                    // An empty or null page ends paging and shows the prompt text instead of a
                    // list, and page is not advanced.
                    if (response.items == null || response.items.size <= 0) {
                        hasMore = false
                        mView.showFocusResult(refresh, hasMore, "关注喜欢的内容，可获得优质内容推荐")
                    } else {
                        mView.showFocusList(refresh, response.items)
                        ++page
                        hasMore = true
                        // a page shorter than the page size is the last one
                        if (response.items.size < 10) {
                            // Example: a page of 7 items is shown, page goes from 1 to 2, then
                            // hasMore is cleared and the end is reported with the response's msg.
                            // A full page of 10 leaves hasMore true for the next call.
                            hasMore = false
                            mView.showFocusResult(false, hasMore, response.msg)
                        }
                    }
                }

                private fun handleFocusListError(code: Int, response: BaseResponse<FocusBean>?) {
                    mView.showFocusResult(refresh, hasMore, "关注喜欢的内容，可获得优质内容推荐")
                }
            })
    }

    fun removeFavorite(id: String) {
        // Uses the same type value "9" as the list request, with the item id as type_id.
        val parameter = mapOf(
            "type" to "9",
            "type_id" to id
        )
        ApiManager.getInstance().contentApi.delCollect(parameter)
            .execute(object : ResponseCallback<BaseResponse<Any>>() {
                override fun onError(code: Int, response: BaseResponse<Any>?) {
                    handleRemoveFavoriteError(code, response)
                }

                override fun onSuccess(response: BaseResponse<Any>?) {
                    handleRemoveFavoriteSuccess(response)
                }

                override fun onFailure(e: Throwable?) {
                    ToastUtils.showCenterText(CommonUtils.emptyIfNull(e?.message))
                    mView.onFinish()
                }

                private fun handleRemoveFavoriteSuccess(response: BaseResponse<Any>?) {
                    mView.setRefreshing(false)
                }

                private fun handleRemoveFavoriteError(code: Int, response: BaseResponse<Any>?) {
                    ToastUtils.showCenterText(CommonUtils.emptyIfNull(response?.msg))
                    mView.onFinish()
                }

            })
    }

    fun addFavorite(id: String) {
        val parameter = mapOf(
            "type" to "9",
            "type_id" to id
        )
        ApiManager.getInstance().contentApi.addCollect(parameter)
            .execute(object : ResponseCallback<BaseResponse<Any>>() {
                override fun onError(code: Int, response: BaseResponse<Any>?) {
                    handleAddFavoriteError(code, response)
                }

                override fun onSuccess(response: BaseResponse<Any>?) {
                    handleAddFavoriteSuccess(response)
                }

                override fun onFailure(e: Throwable?) {
                    ToastUtils.showCenterText(CommonUtils.emptyIfNull(e?.message))
                    mView.onFinish()
                }

                private fun handleAddFavoriteSuccess(response: BaseResponse<Any>?) {
                    mView.setRefreshing(true)
                }

                private fun handleAddFavoriteError(code: Int, response: BaseResponse<Any>?) {
                    ToastUtils.showCenterText(CommonUtils.emptyIfNull(response?.msg))
                    mView.onFinish()
                }
            })
    }
}
