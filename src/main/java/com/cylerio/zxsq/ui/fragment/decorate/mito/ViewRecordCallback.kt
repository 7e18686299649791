/*
 * Receives the reply to the batch view record sent by recordVisibleAlbums. Failure statuses and
 * successes go to separate handleResponse overloads, and onError takes thrown errors.
 */
package com.cylerio.zxsq.ui.fragment.decorate.mito

import com.cylerio.api.bean.base.BaseResponse
import unnamed.ResponseCallback

/**
 * 展示事件被记录时的响应回调
 */
internal class ViewRecordCallback: ResponseCallback<BaseResponse<Any?>>() {

    override fun onFailure(status: Int, response: BaseResponse<Any?>) {
        handleResponse(status, response)
    }

    override fun onSuccess(response: BaseResponse<Any?>) {
        handleResponse(response)
    }

    private fun handleResponse(status: Int, response: BaseResponse<Any?>) {
    }

    private fun handleResponse(response: BaseResponse<Any?>) {
    }

    override fun onError(error: Throwable) {
    }
}
