/*
 * Declares what a construction-detail screen must show: the detail bean and a dialog message.
 */
package unnamed

import com.cylerio.api.bean.company.CompanyConstructionDetailBean

interface CompanyConstructionContract {

    fun showConstructionDetail(detail: CompanyConstructionDetailBean)

    fun setDialogMessageForPage(message: String)

}
