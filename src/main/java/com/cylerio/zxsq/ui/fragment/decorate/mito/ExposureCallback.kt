/*
 * Callback for batch exposure requests that ignores the request's success, failure and error
 * outcomes alike.
 */
package com.cylerio.zxsq.ui.fragment.decorate.mito

import com.cylerio.api.bean.base.BaseResponse

import unnamed.ResponseCallback

open class ExposureCallback: ResponseCallback<BaseResponse<*>>() {
    override fun onSuccess(response: BaseResponse<*>) {

    }

    override fun onFailure(i: Int, response: BaseResponse<*>) {
    }

    override fun onError(t: Throwable) {
    }
}
