package unnamed

import com.cylerio.api.bean.base.ListBean
import com.cylerio.api.bean.common.home.HomeCaseBean

/**
 * 首页案例
 */
interface HomeCaseView {

    /**
     * The list may be null; implementations must handle it.
     */
    fun showHomeCases(list: ListBean<HomeCaseBean>?)

    fun showHomeCasesError(message: String)
}
