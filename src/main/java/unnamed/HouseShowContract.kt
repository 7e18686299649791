package unnamed

import com.cylerio.api.bean.base.Page
import com.cylerio.api.bean.owner.HouseShowActive
import com.cylerio.api.bean.owner.ShowHomeBean

/**
 * 家装秀主页 Contract 接口定义
 */
interface HouseShowContract {

    /**
     * 家装秀主页 View
     */
    interface HouseShowView {

        /**
         * 显示活动信息
         */
        fun showActive(active: HouseShowActive?)

        /**
         * 显示作品列表
         */
        fun showShowHomeList(list: MutableList<ShowHomeBean>, page: Page)

        /**
         * 设置 Loading 弹框文字
         */
        fun setDialogMessageForPage(message: String)

        /**
         * 显示错误信息
         */
        fun showMessage(message: String)
    }

    /**
     * 家装秀主页数量回调
     */
    interface HouseShowCountCallback {

        /**
         * 显示主页数量
         */
        fun showShowCount(count: Int)

        /**
         * 显示错误信息
         */
        fun showError(errorMsg: String)
    }
}
