/*
 * Loads one case detail through the wallet API and gives the view either the detail or error text.
 * A fixed fallback message is used when the server gives none.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.CompanyCaseDetail

/**
 * 类描述：施工案例详情
 */
class CompanyCasePresenter(val mView: CompanyCaseContract.View2) {
    fun loadCaseDetail(id: String, rowNum: String, baseId: String) {
        // The fourth argument is always the literal "1"; id, rowNum and baseId are passed through
        // unchanged.
        ApiManager.getInstance().walletApi.getProductCase(id, rowNum, baseId, "1")
                .subscribe(object : ResponseCallback<BaseResponse<CompanyCaseDetail>>() {
                    override fun onFailure(code: Int, response: BaseResponse<CompanyCaseDetail>?) {
                        mView.showError(response?.msg ?: "暂无案例详情信息！")
                    }

                    override fun onSuccess(response: BaseResponse<CompanyCaseDetail>?) {
                        val caseDetail = response?.data
                        // A detail whose id is empty or "0" counts as missing. For example, id "0"
                        // shows the fallback error instead of the detail.
                        if (caseDetail != null && caseDetail.id.isNotEmpty() && caseDetail.id != "0") {
                            mView.showCaseDetail(caseDetail)
                        } else {
                            mView.showError("暂无案例详情信息！")
                        }
                    }

                    override fun onError(t: Throwable?) {
                        mView.showError(t?.message ?: "暂无案例详情信息！")
                    }
                })
    }
}
