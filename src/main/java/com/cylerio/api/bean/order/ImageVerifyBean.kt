/*
 * Wraps the image URL used for verification, which defaults to empty.
 */
package com.cylerio.api.bean.order

data class ImageVerifyBean(
    var img_url: String = ""
)
