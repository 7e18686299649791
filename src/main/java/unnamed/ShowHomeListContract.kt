package unnamed

import com.cylerio.api.bean.owner.ShowHomeBean

/**
 * 作品列表 Contract 接口定义
 */
interface ShowHomeListContract {

    /**
     * 作品列表回调
     */
    interface ShowHomeListCallback {

        /**
         * 设置 Loading 弹框文字
         */
        fun setDialogMessageForPage(message: String)

        /**
         * 显示作品列表
         */
        fun showHomeList(page: Int, list: List<ShowHomeBean>?)
    }
}
