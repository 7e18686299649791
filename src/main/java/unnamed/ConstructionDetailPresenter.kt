/*
 * Fetches one building site's detail, sending the id under building_id, and hands the result to
 * the view. Both failure paths show a dialog message instead.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.CompanyConstructionDetailBean

class ConstructionDetailPresenter(private val view: CompanyConstructionContract) {
    fun loadConstructionDetail(id: String) {
        ApiManager.getInstance().walletApi.getBuildingSiteDetail(mapOf(
            "building_id" to id
        )).execute(object : ResponseCallback<BaseResponse<CompanyConstructionDetailBean>>() {
            override fun onError(code: Int, response: BaseResponse<CompanyConstructionDetailBean>?) {
                handleDetailError(code, response)
            }

            override fun onSuccess(response: BaseResponse<CompanyConstructionDetailBean>) {
                handleDetailSuccess(response)
            }

            override fun onFailure(e: Throwable?) {
                // No fallback text of its own is supplied here: the message comes only from the
                // exception or, in the onError path, from the response notice.
                view.setDialogMessageForPage(CommonUtils.emptyIfNull(e?.message))
            }

            private fun handleDetailSuccess(response: BaseResponse<CompanyConstructionDetailBean>) {
                // The data goes to the view unchecked, so a null data field reaches
                // showConstructionDetail as null.
                view.showConstructionDetail(response.data)
            }

            private fun handleDetailError(code: Int, response: BaseResponse<CompanyConstructionDetailBean>?) {
                view.setDialogMessageForPage(CommonUtils.emptyIfNull(response?.notice))
            }
        })
    }
}
