/*
 * Response callback that ignores errors, successes and failures; recommendation view reports are
 * sent through it without handling results.
 */
package com.cylerio.zxsq.ui.fragment.company

import com.cylerio.api.bean.base.BaseResponse

import unnamed.ResponseCallback

class RecordViewCallback : ResponseCallback<BaseResponse<Any>>() {

    override fun onError(e: Throwable?) {}

    override fun onSuccess(response: BaseResponse<Any>?) {
    }

    override fun onFailure(code: Int, baseResponse: BaseResponse<Any>?) {
    }

}
