/*
 * Pages through company lists for a view, and one page cursor serves both the filtered search and
 * the nearby list. A refresh resets the cursor to page 1. A load-more is refused with a "no more
 * data" error once the cursor passes the known page count. Each successful response that carries
 * paging data stores the server's page count and moves the cursor on. Both methods read and write
 * the same counters, so a refresh is what starts either list at its first page.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.CompanyListResult

/**
 * 类描述：公司列表presenter实现
 */
class CompanyListPresenterImpl(view: CompanyListContract) : CompanyListPresenter {
    var view: CompanyListContract = view
        private set
    /**
     * The next page to request. It starts at 1 and grows only after a successful response with
     * paging data.
     */
    private var currentPage = 1
    /**
     * The page count last reported by the server. It is 1 before any response, so the first
     * load-more is allowed (1 > 1 is false).
     */
    private var pageCount = 1
    /**
     * The page size for the filtered search. Only a refresh changes it, so later load-more calls
     * keep the size set by the last refresh.
     */
    private var pageSize = 10

    /**
     * Passes the stored page size, which a refresh feeds back as requestedPageSize, so the size
     * stays the same.
     */
    override fun loadCompanies(refresh: Boolean, area: Int, category: Int, minScore: Int, maxScore: Int, serviceFeatures: String, level: Int, companyName: String, lat: String, lng: String, searchLat: String, searchLng: String, distance: Int, undertakeHousing: String, roomType: String, hallType: String, sortType: Int) {
        loadCompaniesWithPageSize(refresh, area, category, minScore, maxScore, serviceFeatures, level, companyName, lat, lng, searchLat, searchLng, distance, undertakeHousing, roomType, hallType, sortType, pageSize)
    }

    fun loadCompaniesWithPageSize(refresh: Boolean, area: Int, category: Int, minScore: Int, maxScore: Int, serviceFeatures: String, level: Int, companyName: String, lat: String, lng: String, searchLat: String, searchLng: String, distance: Int, undertakeHousing: String, roomType: String, hallType: String, sortType: Int, requestedPageSize: Int) {
        if (refresh) {
            currentPage = 1
            pageCount = 1
            // 非正数时使用默认每页条数
            pageSize = if (requestedPageSize > 0) requestedPageSize else 10
        } else {
            // Example: after pages 1 and 2 of a two-page result, currentPage is 3 and pageCount is
            // 2, so a load-more stops here without a request.
            if (currentPage > pageCount) {
                view.showListError(refresh, "没有更多数据了")
                return
            }
        }
        ApiManager.getInstance()
                .userApi
                .getCompanyList(area, category, minScore, maxScore, serviceFeatures, level, companyName, lat, lng, searchLat, searchLng, distance, currentPage, pageSize, undertakeHousing, roomType, hallType, 0, sortType)
                .subscribe(object : ResponseCallback<BaseResponse<CompanyListResult>>() {
                    // A failure with a null response is dropped. A non-null one passes its msg
                    // together with the refresh flag.
                    override fun onFailure(code: Int, response: BaseResponse<CompanyListResult>?) {
                        if (response != null) {
                            view.showListError(refresh, response.msg)
                        }
                    }

                    override fun onSuccess(response: BaseResponse<CompanyListResult>?) {
                        // Without paging data the response is ignored: the cursor does not move
                        // and the view gets no call.
                        if (response == null || response.data == null || response.data.page == null) return
                        // A null pageCount becomes 0, and since currentPage is at least 1, the
                        // next load-more is then refused.
                        pageCount = response.data.page?.pageCount ?: 0
                        // The has-more flag compares the server's currPage with its pageCount and
                        // ignores the local cursor. For example, currPage 2 of 3 gives true.
                        view.showCompanyList(refresh, response.data, response.data.page!!.currPage < response.data.page!!.pageCount)
                        // The cursor moves only on success, so after a failed load-more the same
                        // page is requested again.
                        currentPage++
                    }

                    override fun onError(t: Throwable?) {
                        if (t != null) {
                            view.showListError(refresh, t.message ?: "")
                        }
                    }
                })
    }

    /**
     * Uses the same cursor rules as loadCompaniesWithPageSize, against the wallet API's shop
     * collect list. That request takes only a location and a page, so pageSize is neither sent nor
     * changed.
     */
    fun loadNearbyCompanies(refresh: Boolean, lat: String, lng: String) {
        if (refresh) {
            currentPage = 1
            pageCount = 1
        } else {
            if (currentPage > pageCount) {
                view.showListError(refresh, "没有更多数据了")
                return
            }
        }
        ApiManager.getInstance()
                .walletApi
                .getShopCollectList(lat, lng, currentPage)
                .subscribe(object : ResponseCallback<BaseResponse<CompanyListResult>>() {
                    override fun onFailure(code: Int, response: BaseResponse<CompanyListResult>?) {
                        if (response != null) {
                            view.showListError(refresh, response.msg)
                        }
                    }

                    override fun onSuccess(response: BaseResponse<CompanyListResult>?) {
                        if (response == null || response.data == null || response.data.page == null) return
                        pageCount = response.data.page?.pageCount ?: 0
                        view.showCompanyList(refresh, response.data, response.data.page!!.currPage < response.data.page!!.pageCount)
                        currentPage++
                    }

                    override fun onError(t: Throwable?) {
                        if (t != null) {
                            view.showListError(refresh, t.message ?: "")
                        }
                    }
                })
    }
}
