/*
 * Loads group-buy member data and invited group-buy data through the common API and passes results
 * straight to the callback view. Member-load errors go to the page dialog, while invited-data
 * errors go to plain messages.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.GroupData
import com.cylerio.api.bean.groupBooking.MyGroupBookingUserBean

class GroupDataPresenter(val view: GroupBookingView.GroupBookingCallback) : GroupBookingView {

    fun loadGroupData() {
        ApiManager.getInstance().commonApi.getGroupBuyMembers(createParams())
            .subscribe(object : ResponseCallback<BaseResponse<GroupData>>() {
                // Data is forwarded without a null check, so the view must cope with whatever the
                // response carries.
                override fun onSuccess(response: BaseResponse<GroupData>) {
                    view.showGroupData(response.data)
                }

                override fun onFailure(code: Int, response: BaseResponse<GroupData>) {
                    view.setDialogMessageForPage(response.notice)
                }

                override fun onError(t: Throwable) {
                    view.setDialogMessageForPage(t.message)
                }
            })
    }

    fun loadMyGroupBooking() {
        ApiManager.getInstance().commonApi.getInvitedGroupBuyData(createParams())
            .subscribe(object : ResponseCallback<BaseResponse<MyGroupBookingUserBean>>() {
                override fun onSuccess(response: BaseResponse<MyGroupBookingUserBean>) {
                    view.showUserBooking(response.data)
                }

                override fun onFailure(code: Int, response: BaseResponse<MyGroupBookingUserBean>) {
                    view.showMessage(response.notice)
                }

                override fun onError(t: Throwable) {
                    view.showMessage(t.message)
                }
            })
    }

    /**
     * Each request gets its own new, empty, insertion-ordered map, so the map holds no entries and
     * no map is shared between calls.
     */
    private fun createParams(): Map<String, String> {
        return LinkedHashMap()
    }
}
