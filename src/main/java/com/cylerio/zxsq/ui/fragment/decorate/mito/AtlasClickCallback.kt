/*
 * Callback for the position update sent when a list item is clicked. It drops error, success and
 * failure results without acting on them.
 */
package com.cylerio.zxsq.ui.fragment.decorate.mito

import com.cylerio.api.bean.base.BaseResponse

import unnamed.ResponseCallback

class AtlasClickCallback : ResponseCallback<BaseResponse<*>>() {
    override fun onError(code: Int, response: BaseResponse<*>) {

    }

    override fun onSuccess(response: BaseResponse<*>) {

    }

    override fun onFailure(t: Throwable) {

    }
}
