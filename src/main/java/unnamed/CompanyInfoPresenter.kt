/*
 * Loads a company by its numeric id, sent as a string, and shows either the company or a page
 * dialog message. No call is made while the view is null.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.CompanyInfo

/**
 * 类描述：公司详情presenter
 */
class CompanyInfoPresenter(val view: CompanyInfoContract?) {

    fun loadCompanyInfo(id: Int) {
        ApiManager.getInstance().getCompanyInfo(id.toString()).subscribe(object : ResponseCallback<BaseResponse<CompanyInfo>>() {
            override fun onFailure(code: Int, response: BaseResponse<CompanyInfo>?) {
                // Failures read the response's notice field, not msg, and fall back to a fixed
                // text when it is absent.
                view?.setDialogMessageForPage(response?.notice ?: "暂无公司相关信息")
            }

            override fun onSuccess(response: BaseResponse<CompanyInfo>?) {
                view?.showCompanyInfo(response!!.data)
            }

            override fun onError(t: Throwable?) {
                view?.setDialogMessageForPage(t?.message ?: "暂无公司相关信息")
            }
        })
    }
}
