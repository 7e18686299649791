/*
 * Loads the card index list ten items per page for a ShowListView, tracking the next page number
 * and whether more pages remain. A refresh resets both and requests the tip (need_tip "1"). A full
 * page advances the page. A shorter or empty page ends paging, and an empty page shows the no-more
 * message. Once paging has ended, further non-refresh calls return at once with that message and
 * send no request.
 */
package unnamed

import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.owner.ShowHomeBean

class ShowListPresenter(val view: ShowListView) {

    var page = 1

    var hasMore = true

    fun loadData(refresh: Boolean) {
        if (refresh) {
            page = 1

            hasMore = true
        }

        if (!hasMore) {
            // 没有更多数据了
            view.showMessage(false, "没有更多数据了")
            return
        }

        ApiManager.getInstance().getContentApi().getCardIndexList(
                mapOf(
                        "page" to "$page",
                        "pagesize" to "10",
                        "need_tip" to (if (refresh) "1" else "0")
                )
        ).async(object : ResponseCallback<BaseListResponse<ShowHomeBean>>() {
            override fun onSuccess(response: BaseListResponse<ShowHomeBean>?) {
                val list = response?.data?.list ?: emptyList<ShowHomeBean>()

                if (list.size > 0) {
                    // For example, 7 items are shown, hasMore becomes false, and page is not
                    // advanced.
                    hasMore = if (list.size < 10) {
                        view.showList(refresh, response?.data?.special_id ?: "", response?.data?.special_tip ?:"",  list)
                        false
                    } else {
                        page++
                        view.showList(refresh, response?.data?.special_id ?: "", response?.data?.special_tip ?:"", list)
                        true
                    }

                } else {
                    hasMore = false
                    if (refresh) {
                        // An empty refresh still calls showList so the view can clear old rows.
                        view.showList(refresh, response?.data?.special_id ?: "", response?.data?.special_tip ?:"", list)
                    }
                    // 没有更多数据了
                    view.showMessage(refresh, "没有更多数据了")
                }
            }

            override fun onFailure(code: Int, response: BaseListResponse<ShowHomeBean>?) {
                // Failure leaves page and hasMore unchanged, so the next call requests the same
                // page again.
                view.showMessage(refresh, response?.notice?:"")
            }

            override fun onError(e: Throwable?) {
                view.showMessage(refresh, e?.message ?:"")
            }

        })

    }

}
