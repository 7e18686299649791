/*
 * Contract a screen implements to receive company comment results with their paged list, plus
 * error and message text.
 */
package unnamed

import com.cylerio.api.bean.base.Page
import com.cylerio.api.bean.company.CompanyCommentResult

interface CompanyCommentView {
    fun showError(msg: String)

    fun showComments(
        result: CompanyCommentResult,
        comments: List<CompanyCommentResult.ListBean>,
        pager: Page
    )

    fun showMessage(msg: String)
}
