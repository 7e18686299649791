/*
 * Pages through a mixed feed and loads a recommendation list, driving both a view and a loading
 * layout. The fields page and orderTime carry paging state between loadCircleList calls. A refresh
 * resets them, and each successful response advances them. Before a list reaches the view, its
 * items get a numeric item_type chosen by their model.
 */
package unnamed

import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.owner.OwnerCircleRecommendBean
import com.cylerio.api.bean.owner.OwnerCircleRecommendHomeBean
import com.cylerio.api.bean.owner.OwnerCircleTwoData
import com.cylerio.zxsq.widget.DataLoadingLayout

class OwnerCirclePresenter(
        internal val Iview: OwnerCircleView,
        internal val loadView: DataLoadingLayout) {
    /**
     * This is the next page to request. It starts at 1 and only success callbacks increase it.
     */
    private var page = 1
    /**
     * This echoes the server's order_time back on the next request. It is "" after a refresh.
     */
    private var orderTime: String? = ""

    /**
     * The refresh flag is passed through only to the reload listener. The request itself always
     * uses an empty parameter map.
     */
    fun loadRecommend(refresh: Boolean) {
        loadView.showLoading()
        ApiManager.getInstance().contentApi.getSpecialIndex(mapOf()).subscribe(object : ResponseCallback<BaseListResponse<OwnerCircleRecommendBean>>() {
            override fun onSuccess(response: BaseListResponse<OwnerCircleRecommendBean>) {
                val list = response.data.list
                // A null list is shown as empty. The loading layout is hidden only after the view
                // gets the list.
                Iview.showRecommend(list ?: emptyList())
                loadView.hide()
            }

            override fun onFailure(code: Int, response: BaseListResponse<OwnerCircleRecommendBean>) {
                Iview.showError(response.notice)
                loadView.showFailureMessage(response.notice)
                // The reload button repeats the same call, which shows the loading state again.
                loadView.setOnReloadClickListener { loadRecommend(refresh) }
            }

            override fun onError(t: Throwable) {
                Iview.showError(t.message)
                loadView.showFailureMessage(t.message)
                loadView.setOnReloadClickListener { loadRecommend(refresh) }
            }
        })
    }

    /**
     * Passing refresh=true restarts from page 1 and shows the loading layout only when showLoading
     * is set. Passing false requests whatever page and orderTime the last success left.
     */
    fun loadCircleList(refresh: Boolean, showLoading: Boolean) {
        if (refresh) {
            this.page = 1
            this.orderTime = ""
            if (showLoading) {
                loadView.showLoading()
            }
        }

        ApiManager.getInstance().contentApi.getBasicV3(
                mapOf(
                        "page" to this.page.toString(),
                        "order_time" to this.orderTime))
                .subscribe(object : ResponseCallback<BaseResponse<OwnerCircleTwoData>>() {
                    override fun onSuccess(response: BaseResponse<OwnerCircleTwoData>) {
                        // A response whose data has no list is treated as an empty list.
                        val list = assignItemTypes(refresh, response.data) ?: emptyList()
                        val pageInfo = response.data.page

                        loadView.hide()

                        if (refresh) {
                            if (!list.isEmpty()) {
                                // The has-more flag is page < pageCount, and a missing page info
                                // counts as 1 page. With pageCount 3, a refresh shows page 1 with
                                // true and then moves page to 2.
                                Iview.showHomeList(refresh, list, page < (pageInfo?.pageCount ?: 1))
                                page++
                                orderTime = response.data?.order_time ?: ""
                            } else {
                                // An empty refresh shows the notice and leaves page and orderTime
                                // reset.
                                Iview.showError(response.notice)
                            }
                        } else {
                            // For load-more, pageCount 3 and page 2 give true and move page to 3.
                            // The next call gives false and leaves page at 3. orderTime is updated
                            // in both branches.
                            if (page >= (pageInfo?.pageCount ?: 1)) {
                                Iview.showHomeList(refresh, list, false)
                            } else {
                                Iview.showHomeList(refresh, list, true)
                                page++
                            }
                            orderTime = response.data?.order_time ?: ""
                        }
                    }

                    override fun onFailure(code: Int, response: BaseResponse<OwnerCircleTwoData>) {
                        // The view always gets the notice. A refresh also shows it on the loading
                        // layout, while load-more shows it as a centred toast.
                        Iview.showMessage(response.notice)
                        if (refresh) {
                            loadView.showFailureMessage(response.notice)
                            // A failed refresh retries through loadCircleList.
                            loadView.setOnReloadClickListener { loadCircleList(refresh, true) }
                        } else {
                            ToastUtils.showCenterText(response.notice)
                        }
                    }

                    override fun onError(t: Throwable) {
                        Iview.showMessage(t.message)
                        if (refresh) {
                            loadView.showFailureMessage(t.message)
                            loadView.setOnReloadClickListener { loadCircleList(refresh, true) }
                        } else {
                            ToastUtils.showCenterText(t.message)
                        }
                    }
                })
    }

    /**
     * Sets item_type by model: sketch→4, article with fewer than 3 images→5 and otherwise 6,
     * advertisement→1, diary→2, comment→3. Other models keep their existing item_type. The refresh
     * parameter does not affect the result.
     */
    private fun assignItemTypes(refresh: Boolean, data: OwnerCircleTwoData): List<OwnerCircleRecommendHomeBean>? {
        data?.list?.run {
            forEach {
                when (it.model) {
                    "sketch" -> it.item_type = 4
                    "article" -> {
                        if (it.img.size < 3) {
                            it.item_type = 5
                        } else {
                            it.item_type = 6
                        }
                    }
                    "advertisement" -> {
                        it.item_type = 1
                    }
                    "diary" -> {
                        it.item_type = 2
                    }
                    "comment" -> {
                        it.item_type = 3
                    }
                }
            }
        }

        return data?.list
    }
}
