/*
 * Callback for the click position-update request that does nothing on success, failure or error.
 */
package com.cylerio.zxsq.ui.fragment.decorate.mito

import com.cylerio.api.bean.base.BaseResponse

import unnamed.ResponseCallback

open class ItemClickCallback: ResponseCallback<BaseResponse<*>>() {
    override fun onSuccess(response: BaseResponse<*>) {

    }

    override fun onFailure(i: Int, response: BaseResponse<*>) {
    }

    override fun onError(t: Throwable) {
    }
}
