package unnamed

import com.cylerio.api.bean.company.CompanyOrderSuccessBean

interface OrderSuccessContract {

    /**
     * The bean may be null, so implementations must handle a missing payload.
     */
    fun showOrderSuccess(bean: CompanyOrderSuccessBean?)

    fun setDialogMessageForPage(message: String?)

}
