/*
 * Loads one page of the list for a given page number and hands it to an optional listener.
 */
package unnamed

import com.cylerio.api.bean.base.BaseDataListResponse
import com.cylerio.api.bean.owner.ShowHomeBean

class ShowHomeListPresenter(val listener: ShowHomeListContract.ShowHomeListCallback?) {

    /**
     * 加载秀家列表信息

     * @param page 页码
     */
    fun loadShowHomeList(page: Int) {
        // The page size is fixed at 10. The requested page number goes back to the listener with
        // the data, so it can tell which page arrived.
        ApiManager.getInstance().contentApi
                .userCardList(mapOf(
                        "page" to page.toString(), "pagesize" to 10.toString()))
                .subscribe(object : ResponseCallback<BaseDataListResponse<ShowHomeBean>>() {
                    override fun onSuccess(response: BaseDataListResponse<ShowHomeBean>?) {
                        // A null response or null data becomes an empty ArrayList, so the listener
                        // always gets a list.
                        listener?.showHomeList(page, response?.data ?: ArrayList())
                    }

                    override fun onFailure(code: Int, response: BaseDataListResponse<ShowHomeBean>?) {
                        // When there is no notice or message, the dialog gets an empty string.
                        listener?.setDialogMessageForPage(response?.notice ?: "")
                    }

                    override fun onError(throwable: Throwable?) {
                        listener?.setDialogMessageForPage(throwable?.message ?: "")
                    }
                })
    }


}
