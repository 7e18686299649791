/*
 * Callbacks a screen implements to receive sheet data: a list tagged with a refresh flag, an
 * optional group, error text, a result carrying two boolean flags, and a show/hide pair for a
 * loading indicator.
 */
package unnamed

import com.cylerio.api.bean.company.AddSheetBean
import com.cylerio.api.bean.company.AddSheetGroupBean

interface AddSheetContract {

    interface View2 {
        /**
         * 显示可拆单列表
         */
        fun showSheets(refresh: Boolean, sheets: List<AddSheetBean>)

        /**
         * 显示指导价
         */
        fun showGroups(group: AddSheetGroupBean?)

        /**
         * 显示错误
         */
        fun showError(errorMsg: String)

        /**
         * 显示拆单结果
         */
        fun showResult(success: Boolean, state: Boolean, msg: String)

        /**
         * 显示loading框
         */
        fun showProgress()

        /**
         * 隐藏loading框
         */
        fun hideProgress()

    }

}
