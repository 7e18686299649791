package unnamed

import com.cylerio.api.bean.base.ListBean
import com.cylerio.api.bean.owner.HouseShowRank

/**
 * 家装秀排行榜 Contract 接口定义
 */
interface HouseShowRankContract {

    /**
     * 家装秀排行榜 View
     */
    interface HouseShowRankView {

        /**
         * 显示榜单列表
         */
        fun showRanks(list: ListBean<HouseShowRank>?)

        /**
         * 设置 Loading 弹框文字
         */
        fun setDialogMessageForPage(message: String)
    }

    /**
     * 家装秀排行榜失败回调
     */
    interface HouseShowRankFailureCallback {

        /**
         * 显示失败信息
         */
        fun showFailure(errorMsg: String)
    }
}
