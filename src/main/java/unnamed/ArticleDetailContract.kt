package unnamed

import com.cylerio.api.bean.owner.HzArticleDetail

/**
 * 文章详情 Contract 接口定义
 */
interface ArticleDetailContract {

    /**
     * 文章详情回调
     */
    interface ArticleDetailCallback {

        /**
         * 显示文章详情
         */
        fun showArticleDetail(articleDetail: HzArticleDetail)

        /**
         * 显示错误信息
         */
        fun showError(errorMsg: String)
    }
}
