package com.cylerio.zxsq.ui.fragment.decorate.mito

import com.cylerio.api.bean.base.BaseResponse

import unnamed.ResponseCallback

/**
 * Empty-handled callback, so a failed exposure batch is not retried.
 */
open class ExposureCallback: ResponseCallback<BaseResponse<*>>() {
    override fun onResult(response: BaseResponse<*>) {

    }

    override fun onResult(i: Int, response: BaseResponse<*>) {
    }

    override fun onError(t: Throwable) {
    }
}
