/*
 * Fetches one company comment by ID and passes the result to the view. A non-null result with a
 * non-blank commentID is wrapped in a one-element list for showCompanyComments. A missing result,
 * a blank ID, a failure response or a thrown error all go to showError, with the server notice or
 * the exception message.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.CompanyCommentResult

class CompanyCommentPresenter(val mView: CompanyCommentContract.CompanyCommentView) {


    fun loadComment(commentID: String) {
        ApiManager.getInstance().getCompanyComment(commentID).async(
                object : ResponseCallback<BaseResponse<CompanyCommentResult.ListBean>>() {

                    override fun onSuccess(response: BaseResponse<CompanyCommentResult.ListBean>) {
                        val companyCommentResult = response.data
                        if (companyCommentResult == null || (companyCommentResult.commentID ?: "").isBlank()) {
                            mView.showError(response.notice)
                        } else {
                            mView.showCompanyComments(mutableListOf(companyCommentResult))
                        }
                    }


                    override fun onFailure(code: Int, response: BaseResponse<CompanyCommentResult.ListBean>) {

                        mView.showError(response.notice)

                    }

                    override fun onError(t: Throwable) {
                        // A throwable with no message gives showError an empty string.
                        mView.showError(t.message ?: "")
                    }

                }
        )

    }


}
