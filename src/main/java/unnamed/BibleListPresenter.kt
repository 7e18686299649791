/*
 * Builds the article-list query, optionally opens a loading dialog, and subscribes through the
 * content API. A reply goes to showBibles for a refresh, to appendBibles for later pages, or to an
 * error method. The page counter is the only state kept between calls and moves only on success,
 * so a failed next-page load asks for the same page again. loadBibleList is the shortcut with no
 * labels, only_label "0" and no dialog.
 */
package unnamed

import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.hzfriend.BibleBean
import com.cylerio.zxsq.widget.DataLoadingLayout

/**
 * 业主圈文章（宝典）列表：刷新取第一页，否则取下一页
 */
class BibleListPresenter(layout: DataLoadingLayout?, private val view: BibleListView) {

    /**
     * The last page loaded. It starts at 1, so a first call that is not a refresh asks for page 2.
     */
    private var page = 1

    /**
     * Only the dialog methods of this controller are used here; hasData and onLoadingChanged are
     * fixed to no data and no action.
     */
    private val loading = object : LoadingController(layout) {
        override fun hasData(): Boolean = false

        override fun onLoadingChanged(loading: Boolean) {}
    }

    /**
     * @param isRefresh    true 取第一页
     * @param showDialog   显示加载弹框
     * @param typeCase     分类
     * @param categoryLabel 分类标签
     * @param processLabel 装修阶段标签
     * @param onlyLabel    只按标签查
     * @param pageSize     每页条数
     * @param userId       用户id，未登录为空
     * @param isCollect    "1" 只取收藏的文章
     */
    fun fetchBibleList(isRefresh: Boolean, showDialog: Boolean, typeCase: String, categoryLabel: String,
                       processLabel: String, onlyLabel: String, pageSize: String, userId: String,
                       isCollect: String) {
        // A refresh asks for page 1; otherwise, after page 3, page 4 is asked for.
        val requestPage = if (isRefresh) 1 else page + 1
        val map = hashMapOf(
                "type_case" to typeCase,
                "category_label" to categoryLabel,
                "process_label" to processLabel,
                "only_label" to onlyLabel,
                "page" to requestPage.toString(),
                "pagesize" to pageSize,
                "user_id" to userId,
                "is_collect" to isCollect)
        if (showDialog) {
            loading.showLoadingDialog("")
        }
        ApiManager.getInstance()
                .contentApi
                .getArticleList(map)
                .subscribe(object : ResponseCallback<BaseListResponse<BibleBean>>() {
                    override fun onSuccess(response: BaseListResponse<BibleBean>?) {
                        loading.dismissDialog()
                        val list: List<BibleBean> = response?.data?.list ?: ArrayList()
                        // A reply without a list reads as an empty one, and a reply without page
                        // data reads as having no next page.
                        val hasNext = response?.data?.page?.hasNextPage() ?: false
                        page = requestPage
                        // An empty first page is shown as an error, with the server's notice or
                        // 暂无相关数据 when the notice is empty. An empty later page still goes to
                        // appendBibles.
                        if (isRefresh && list.isEmpty()) {
                            view.showError(StringUtils3.defaultIfEmpty(response?.notice, "暂无相关数据"))
                        } else if (isRefresh) {
                            view.showBibles(list, hasNext)
                        } else {
                            view.appendBibles(list, hasNext)
                        }
                    }

                    override fun onFailure(code: Int, response: BaseListResponse<BibleBean>?) {
                        fail(isRefresh, response?.msg ?: "")
                    }

                    override fun onError(error: Throwable?) {
                        fail(isRefresh, error?.message ?: "")
                    }
                })
    }

    /**
     * 收藏等只按类型查的列表
     */
    fun loadBibleList(isRefresh: Boolean, typeCase: String, pageSize: String, userId: String, isCollect: String) {
        fetchBibleList(isRefresh, false, typeCase, "", "", "0", pageSize, userId, isCollect)
    }

    private fun fail(isRefresh: Boolean, msg: String) {
        loading.dismissDialog()
        if (isRefresh) {
            view.showError(msg)
        } else {
            view.showLoadMoreError(msg)
        }
    }
}
