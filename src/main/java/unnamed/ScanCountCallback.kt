/*
 * Receives the request sent after an ad click in CaseListAdapter and ignores all three outcomes.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse

class ScanCountCallback : ResponseCallback<BaseResponse<Any>>() {
    override fun onFailure(code: Int, response: BaseResponse<Any>?) {

    }

    override fun onSuccess(response: BaseResponse<Any>?) {

    }

    override fun onError(e: Throwable?) {

    }
}
