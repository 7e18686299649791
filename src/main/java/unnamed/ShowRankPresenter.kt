/*
 * Fetches a rank list for an id and passes the data, or an error text, to an optional view.
 */
package unnamed

import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.owner.HouseShowRank

class ShowRankPresenter(val view: HouseShowRankContract.HouseShowRankView?) : HouseShowRankContract.HouseShowRankFailureCallback {
    override fun showFailure(id: String) {
        ApiManager.getInstance().contentApi.getSpecialRank(mapOf("id" to id)).subscribe(object : ResponseCallback<BaseListResponse<HouseShowRank>>() {
            override fun onSuccess(response: BaseListResponse<HouseShowRank>?) {
                // The data is passed even when it is null, so the view must handle a missing rank
                // list.
                view?.showRanks(response?.data)
            }

            override fun onError(throwable: Throwable?) {
                // Both failure paths fall back to an empty string when there is no message.
                view?.setDialogMessageForPage(throwable?.message?:"")
            }

            override fun onFailure(code: Int, response: BaseListResponse<HouseShowRank>?) {
                view?.setDialogMessageForPage(response?.notice?:"")
            }

        })
    }
}
