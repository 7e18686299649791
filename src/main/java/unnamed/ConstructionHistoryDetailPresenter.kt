/*
 * Loads one stage's construction history detail for an order and drives both the view and a
 * DataLoadingLayout. The loader is put into its loading state before the request. Success hides
 * it, and every error path writes the same text to the view's dialog message and to the loader.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.ConstructionHistoryDetailBean
import com.cylerio.zxsq.widget.DataLoadingLayout

class ConstructionHistoryDetailPresenter(private val view: ConstructionHistoryDetailContract.View2, private val load: DataLoadingLayout) : ConstructionHistoryDetailContract {
    fun loadHistoryDetail(orderid: String, stageId: String) {
        load.showLoading()
        ApiManager.getInstance().orderApi.getConstructionHistoryDetail(orderid, stageId).execute(object : ResponseCallback<BaseResponse<ConstructionHistoryDetailBean>>() {
            override fun onError(code: Int, response: BaseResponse<ConstructionHistoryDetailBean>?) {
                handleHistoryDetailError(code, response)
            }

            override fun onSuccess(response: BaseResponse<ConstructionHistoryDetailBean>?) {
                handleHistoryDetail(response)
            }

            override fun onFailure(e: Throwable?) {
                view.setDialogMessageForPage(e?.message ?: "暂无相关数据")
                load.showErrorMessage(CommonUtils.firstNonEmpty(e?.message, "暂无相关数据"))
                // Only the onFailure path installs a retry, and the onError path sets no reload
                // listener. Tapping reload re-runs the same request with the same ids, which shows
                // loading again.
                load.setOnReloadClickListener { loadHistoryDetail(orderid, stageId) }
            }

            private fun handleHistoryDetail(response: BaseResponse<ConstructionHistoryDetailBean>?) {
                // The loader is hidden before the null check, so a response without data then
                // shows the error message on it.
                load.hide()
                if (response?.data == null) {
                    view.setDialogMessageForPage("暂无相关数据")
                    load.showErrorMessage("暂无相关数据")
                    return
                }
                view?.showDetail(response.data)
            }

            private fun handleHistoryDetailError(code: Int, response: BaseResponse<ConstructionHistoryDetailBean>?) {
                view.setDialogMessageForPage(CommonUtils.firstNonEmpty(response?.notice, "暂无相关数据"))
                load.showErrorMessage(CommonUtils.firstNonEmpty(response?.notice, "暂无相关数据"))
            }
        })
    }
}
