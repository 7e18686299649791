/*
 * Pairs one Page with a mutable list of T, both non-null by default.
 */
package com.cylerio.api.bean.account

import com.cylerio.api.bean.base.Page

data class BaseMsgBean<T>(
        var _PAGER: Page  = Page(),
        var _LIST: MutableList<T> = ArrayList<T>()
)
