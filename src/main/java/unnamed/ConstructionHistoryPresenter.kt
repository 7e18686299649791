/*
 * Loads an order's construction history list into the view, with a DataLoadingLayout showing
 * loading, hidden or an error text. The request starts in the loading state, and a reload listener
 * is set only after an onFailure.
 */
package unnamed

import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.company.ConstructionHistoryBean
import com.cylerio.zxsq.widget.DataLoadingLayout

class ConstructionHistoryPresenter(private val view: ConstructionHistoryContract.View2, private val load: DataLoadingLayout) : ConstructionHistoryContract {
    fun loadHistory(orderid: String) {
        load.showLoading()
        ApiManager.getInstance().orderApi.getConstructionHistoryList(orderid).execute(object : ResponseCallback<BaseListResponse<ConstructionHistoryBean>>() {
            override fun onError(code: Int, response: BaseListResponse<ConstructionHistoryBean>?) {
                handleHistoryListError(code, response)
            }

            override fun onSuccess(response: BaseListResponse<ConstructionHistoryBean>?) {
                handleHistoryList(response)
            }

            override fun onFailure(e: Throwable?) {
                view?.setDialogMessageForPage(e?.message ?: "暂无相关数据")
                load.showErrorMessage(e?.message ?: "暂无相关数据")
                // Reload calls loadHistory with the same order id, so the listener keeps working
                // across repeated failures.
                load.setOnReloadClickListener { loadHistory(orderid) }
            }

            private fun handleHistoryList(response: BaseListResponse<ConstructionHistoryBean>?) {
                load.hide()
                // Null data, a null list and an empty list are treated alike: the view and the
                // loader both get the no-data text, and showHistory is not called.
                if (response?.data == null || response.data.list == null || response.data.list.isEmpty()) {
                    view?.setDialogMessageForPage("暂无相关数据")
                    load.showErrorMessage("暂无相关数据")
                    return
                }
                view?.showHistory(response.data?.list ?: mutableListOf<ConstructionHistoryBean>())
            }

            private fun handleHistoryListError(code: Int, response: BaseListResponse<ConstructionHistoryBean>?) {
                view?.setDialogMessageForPage(CommonUtils.firstNonEmpty(response?.notice, "暂无相关数据"))
                load.showErrorMessage(CommonUtils.firstNonEmpty(response?.notice, "暂无相关数据"))
            }
        })
    }
}
