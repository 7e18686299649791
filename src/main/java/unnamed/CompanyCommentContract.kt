/*
 * View contract for company comments: the screen receives either a mutable list of comment items
 * or error text.
 */
package unnamed

import com.cylerio.api.bean.company.CompanyCommentResult

interface CompanyCommentContract {

    interface CompanyCommentView {

        /**
         * 显示公司评论
         */
        fun showCompanyComments(items : MutableList<CompanyCommentResult.ListBean>)


        /**
         * 显示错误信息
         */
        fun showError(error : String)
    }
}
