/*
 * A company-list screen receives pages or list errors, each tagged with isRefresh, and a page also
 * says whether it is the last.
 */
package unnamed

import com.cylerio.api.bean.company.CompanyListResult

interface CompanyListContract {

    fun showCompanyList(isRefresh: Boolean, result: CompanyListResult, isLastPage: Boolean)

    fun showListError(isRefresh: Boolean, message: String)

}
