/*
 * Maps each auto-dialog kind to the string that getValue returns.
 */
package com.cylerio.zxsq.utils

/**
 * 自动弹框控制
 */
enum class AutoDialogSwitch(private var value: String) {

    ARTICTLE("article"),
    DIARY_DETAIL("diaryDetail"),
    USER_COMMENT("userComment"),
    MITO("Mito"),
    OTHER("other");

    fun getValue():String{
        return value
    }
}
