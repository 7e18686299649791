/*
 * Loads super group-buy data and join-group data through the common API, sending a fresh, empty,
 * insertion-ordered map with each call, and forwards the results to the callback view. Load
 * problems go to the page dialog, and join problems go to plain messages.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.groupBooking.SuperGroupBooking
import java.util.LinkedHashMap

class SuperGroupPresenter(val view: SuperGroupBookingView.SuperGroupBookingCallback) : SuperGroupBookingView {

    fun loadSuperGroupBookings() {
        ApiManager.getInstance().commonApi.getGroupBuyData(LinkedHashMap())
                .subscribe(object : ResponseCallback<BaseResponse<SuperGroupBooking>>() {

                    override fun onSuccess(response: BaseResponse<SuperGroupBooking>?) {
                        // The data is passed on even when the response or its payload is null, so
                        // the view must handle null.
                        view.showSuperGroupBooking(response?.data)
                    }

                    override fun onError(e: Throwable?) {
                        // Null error messages and notices become empty strings, so the view always
                        // receives text.
                        val message = e?.message ?: ""
                        view.setDialogMessageForPage(message)
                    }

                    override fun onFailure(code: Int, response: BaseResponse<SuperGroupBooking>?) {
                        val notice = response?.notice ?: ""
                        view.setDialogMessageForPage(notice)
                    }
                })
    }

    fun loadJoinGroups() {
        ApiManager.getInstance().commonApi.joinGroup(LinkedHashMap())
                .subscribe(object : ResponseCallback<BaseResponse<SuperGroupBooking.JoinGroup>>() {
                    override fun onSuccess(response: BaseResponse<SuperGroupBooking.JoinGroup>?) {
                        // As with the main load, a missing payload reaches the view as null rather
                        // than as an error.
                        view.showJoinGroup(response?.data)
                    }

                    override fun onError(e: Throwable?) {
                        val message = e?.message ?: ""
                        view.showMessage(message)
                    }

                    override fun onFailure(code: Int, response: BaseResponse<SuperGroupBooking.JoinGroup>?) {
                        val notice = response?.notice ?: ""
                        view.showMessage(notice)
                    }
                })
    }
}
