/*
 * Adds no behaviour of its own to ImageSelectMoreActivity. It only holds this page's intent keys
 * and result codes, kept private and reached through @JvmStatic getters so Java callers can call
 * them as plain static methods.
 */
package com.cylerio.zxsq.ui.activity.image

import android.app.Activity

/**
 * 选图页：入口名与参数、结果码；选图由 ImageSelectMoreActivity 完成。
 */
class ImageSelectActivity : ImageSelectMoreActivity() {

    /**
     * 选图页参数的键
     */
    object ExtraKeys {
        /**
         * Outside this object, these values can be reached only through the two getters below.
         */
        private const val SHOW_GALLERY = "show_gallery"
        private const val CROP_ENABLED = "crop_enabled"

        @JvmStatic
        fun showGalleryKey(): String = SHOW_GALLERY

        @JvmStatic
        fun cropEnabledKey(): String = CROP_ENABLED
    }

    /**
     * Offsets from RESULT_FIRST_USER (1) give 2 and 3, clear of RESULT_OK (-1) and RESULT_CANCELED
     * (0).
     */
    companion object {
        /** 拍照后返回的结果码 */
        private const val RESULT_CAPTURE = Activity.RESULT_FIRST_USER + 1
        /** 跳过选图的结果码 */
        private const val RESULT_SKIP = Activity.RESULT_FIRST_USER + 2

        private const val EXTRA_COUNT_ENABLED = "count_enabled"
        private const val KEY_DISABLED_FLAG = "disabled_flag"
        private const val KEY_ENABLED_FLAG = "enabled_flag"
        private const val KEY_FLAG_ONE = "flag_one"
        private const val KEY_HAS_VIDEO = "has_video"
        private const val KEY_VIDEO_ALLOWED = "video_allowed"

        @JvmStatic
        fun getResultCapture(): Int = RESULT_CAPTURE

        @JvmStatic
        fun getResultSkip(): Int = RESULT_SKIP

        @JvmStatic
        fun getExtraCountEnabled(): String = EXTRA_COUNT_ENABLED

        @JvmStatic
        fun getDisabledFlagKey(): String = KEY_DISABLED_FLAG

        @JvmStatic
        fun getEnabledFlagKey(): String = KEY_ENABLED_FLAG

        @JvmStatic
        fun getKeyFlagOne(): String = KEY_FLAG_ONE

        @JvmStatic
        fun getKeyHasVideo(): String = KEY_HAS_VIDEO

        @JvmStatic
        fun getKeyVideoAllowed(): String = KEY_VIDEO_ALLOWED
    }
}
