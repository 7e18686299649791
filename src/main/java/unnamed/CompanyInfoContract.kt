/*
 * A company-info screen shows the info bean and dialog messages.
 */
package unnamed

import com.cylerio.api.bean.company.CompanyInfo

interface CompanyInfoContract {

    fun showCompanyInfo(info: CompanyInfo)

    fun setDialogMessageForPage(message: String)
}
