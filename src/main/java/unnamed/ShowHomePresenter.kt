/*
 * Implements the count callback interface with two independent requests, both reporting to an
 * optional view. showError(id) fetches a detail record for the given id. showShowCount(page)
 * fetches a page of 10 list entries along with their paging info.
 */
package unnamed

import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.owner.HouseShowActive
import com.cylerio.api.bean.owner.ShowHomeBean

class ShowHomePresenter(
        val view: HouseShowContract.HouseShowView?) : HouseShowContract.HouseShowCountCallback {
    override fun showError(id: String) {
        ApiManager.getInstance().contentApi.getSpecialDetail(mapOf("id" to id))
                .subscribe(object : ResponseCallback<BaseResponse<HouseShowActive>>() {
                    override fun onSuccess(response: BaseResponse<HouseShowActive>?) {
                        // The data may be null here, and the view receives it unchanged.
                        view?.showActive(response?.data)
                    }

                    override fun onError(throwable: Throwable?) {
                        view?.setDialogMessageForPage(throwable.toString())
                    }

                    override fun onFailure(code: Int, response: BaseResponse<HouseShowActive>?) {
                        val notice = response?.notice ?: ""
                        view?.setDialogMessageForPage(notice)
                    }

                })
    }

    override fun showShowCount(page: Int) {
        // The page size is fixed at "10", and the page number is sent as text.
        ApiManager.getInstance().contentApi
                .getMoreCardList(mapOf(
                        "page" to page.toString(),
                        "pagesize" to "10"))
                .subscribe(object : ResponseCallback<BaseListResponse<ShowHomeBean>>() {
                    public override fun onSuccess(response: BaseListResponse<ShowHomeBean>?) {
                        val list = response?.data?.list

                        // The list and its page info are passed together only when both the list
                        // and the view exist.
                        if (list != null && view != null) {
                            view.showShowHomeList(list, response!!.data.page)
                        }

                        // A null list, including one caused by a null response, shows the default
                        // "failed to get more" message instead.
                        if (list == null) {
                            view?.showMessage("获取更多秀家失败")
                        }
                    }

                    public override fun onError(throwable: Throwable?) {
                        val msg = throwable?.message ?: "获取更多秀家失败"
                        view?.showMessage(msg)

                    }

                    public override fun onFailure(code: Int, response: BaseListResponse<ShowHomeBean>?) {
                        // When no notice is given, the same default failure text is used as for a
                        // null list.
                        val msg = response?.notice ?: "获取更多秀家失败"
                        view?.showMessage(msg)
                    }
                })
    }
}
