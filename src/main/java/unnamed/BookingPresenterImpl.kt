/*
 * Each request builds an ApiManager call from its arguments and subscribes a callback with
 * success, failure and error branches. A success with non-null data goes to the view method for
 * that request. Failure and error texts go to one view method per request: showMessage for
 * submitting, showWarning for recommendations and setDialogMessageForPage for parameters. The
 * presenter keeps no state besides the view.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.CompanyBookingParams
import com.cylerio.api.bean.company.CompanyBookingRecommendResult
import com.cylerio.api.bean.company.CompanyBookingResult

/**
 * Forwards each booking request to ApiManager and routes every outcome back to the same view.
 */
class BookingPresenterImpl(view: CompanyBookingContract) : BookingPresenter {

    /**
     * The getter is public and the setter private, and this class never assigns the property, so
     * every callback targets the view given to the constructor.
     */
    var view: CompanyBookingContract = view
        private set

    override fun submitBooking(mobile: String, siteId: String, clueType: String, lat: String, lng: String, address: String, housingName: String, source: String, name: String, originalShopId: String, intentionShopId: String, isPossession: String, decorateType: String, structureType: String, roomType: String, hallType: String, packageId: String, areaId: String, measuringTime: String, isForemanMeasuring: String) {

        // All twenty arguments are passed positionally in their declared order, so renaming or
        // reordering one parameter must be matched in the ApiManager call.
        ApiManager.getInstance().submitBookingResult(mobile, siteId, clueType, lat, lng, address, housingName, source, name, originalShopId, intentionShopId, isPossession, decorateType, structureType, roomType, hallType, packageId, areaId, measuringTime, isForemanMeasuring).subscribe(object : ResponseCallback<BaseResponse<CompanyBookingResult>>() {

            override fun onSuccess(response: BaseResponse<CompanyBookingResult>?) {
                // A success without data makes no view call at all. The same holds for a failure
                // with a null response and for an error with a null throwable.
                if (response != null && response.data != null) {
                    view.showBookingResult(response.data)
                }
            }

            override fun onFailure(code: Int, response: BaseResponse<CompanyBookingResult>?) {
                if (response != null) {
                    // A missing msg becomes an empty string, so showMessage may receive empty
                    // text.
                    view.showMessage(response.msg ?: "")
                }
            }

            override fun onError(e: Throwable?) {
                if (e != null) {
                    view.showMessage(e.message ?: "")
                }
            }
        })
    }

    /**
     * The argument order here starts with companyId and differs from submitBooking's, so the two
     * calls cannot share one parameter list.
     */
    override fun recommendCompanies(companyId: String, lat: String, lng: String, isPossession: String, siteId: String, address: String, housingName: String, decorateType: String, structureType: String, roomType: String, hallType: String, areaId: String) {
        ApiManager.getInstance().getBookingRecommend(companyId, lat, lng, isPossession, siteId, address, housingName, decorateType, structureType, roomType, hallType, areaId).subscribe(object : ResponseCallback<BaseResponse<CompanyBookingRecommendResult>>() {

            override fun onSuccess(response: BaseResponse<CompanyBookingRecommendResult>?) {
                if (response != null && response.data != null) {
                    view.showRecommendResult(response.data)
                }
            }

            override fun onFailure(code: Int, response: BaseResponse<CompanyBookingRecommendResult>?) {
                if (response != null) {
                    // Both failures and errors of a recommendation are shown as warnings rather
                    // than messages.
                    view.showWarning(response.msg ?: "")
                }
            }

            override fun onError(e: Throwable?) {
                if (e != null) {
                    view.showWarning(e.message ?: "")
                }
            }
        })
    }

    override fun fetchBookingParams(lat: String, lng: String, companyId: String, siteId: String) {
        // orderId is not a parameter; it is read from the view when the request is built, so the
        // view must hold it before this call.
        ApiManager.getInstance().getBookingParams(lat, lng, companyId, siteId, view.orderId).subscribe(object : ResponseCallback<BaseResponse<CompanyBookingParams>>() {

            override fun onSuccess(response: BaseResponse<CompanyBookingParams>?) {
                if (response != null && response.data != null) {
                    view.showBookingParams(response.data)
                }
            }

            override fun onFailure(code: Int, response: BaseResponse<CompanyBookingParams>?) {
                if (response != null) {
                    view.setDialogMessageForPage(response.msg ?: "")
                }
            }

            override fun onError(e: Throwable?) {
                if (e != null) {
                    view.setDialogMessageForPage(e.message ?: "")
                }
            }
        })
    }
}
