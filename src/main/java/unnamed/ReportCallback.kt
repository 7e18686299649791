/*
 * Receives the result of CaseListAdapter's recommend-position report and discards success, failure
 * and error alike.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse

class ReportCallback : ResponseCallback<BaseResponse<Any>>() {

    override fun onFailure(code: Int, response: BaseResponse<Any>?) {

    }

    override fun onSuccess(response: BaseResponse<Any>?) {

    }

    override fun onError(e: Throwable?) {

    }
}
