/*
 * A ResponseCallback whose three handlers do nothing, used where a request's outcome is ignored,
 * as in submitAlert.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse

class EmptyCallback : ResponseCallback<BaseResponse<*>>() {
    override fun onSuccess(response: BaseResponse<*>) {

    }

    override fun onFailure(errCode: Int, response: BaseResponse<*>) {

    }

    override fun onError(t: Throwable) {

    }
}
