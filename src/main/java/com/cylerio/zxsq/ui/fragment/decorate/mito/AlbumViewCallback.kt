/*
 * Response callback for the batch album-visibility report sent from SingleImageFragment. It
 * ignores error, success and failure results alike.
 */
package com.cylerio.zxsq.ui.fragment.decorate.mito

import com.cylerio.api.bean.base.BaseResponse

import unnamed.ResponseCallback

class AlbumViewCallback : ResponseCallback<BaseResponse<*>>() {
    override fun onError(statusCode: Int, response: BaseResponse<*>) {

    }

    override fun onSuccess(response: BaseResponse<*>) {

    }

    override fun onFailure(t: Throwable) {

    }

}
