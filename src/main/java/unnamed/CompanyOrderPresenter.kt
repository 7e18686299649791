/*
 * Fetches a company order's detail and a complaint result through ApiManager and sends each
 * outcome to the CompanyDetailView held in mView. loadOrderDetail hands a non-null payload to
 * showOrderDetail. showOrderDetail sends each field to the view and uses two AppPrefs flags so the
 * status warning appears once per status. submitAlert sends an alert count and ignores the reply.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.CompanyOrderDetail
import com.cylerio.api.bean.foreman.ComplaintsResultBean
import com.cylerio.zxsq.constants.AppConstants

class CompanyOrderPresenter(val mView: CompanyDetailView) {

    fun loadOrderDetail(orderId: String) {
        val params = mapOf("order_id" to orderId)
        ApiManager.getInstance().walletApi.getOrderDetail(params).subscribe(object : ResponseCallback<BaseResponse<CompanyOrderDetail>>() {
            override fun onSuccess(response: BaseResponse<CompanyOrderDetail>?) {
                when {
                    // Only a payload with data goes on. A null response or null data shows the
                    // server msg, or a fixed fallback text when msg is null too.
                    response?.data != null -> showOrderDetail(response.data)
                    else -> mView.showInfo(response?.msg ?: "订单数据拉去失败")
                }
            }

            override fun onFailure(errCode: Int, response: BaseResponse<CompanyOrderDetail>?) {
                mView.showInfo(response?.msg ?: "")
            }

            override fun onError(cause: Throwable?) {
                mView.showInfo(cause?.message ?: "")
            }
        })
    }

    /**
     * A null detail shows a parse message. Otherwise each field goes to its own view call, with
     * empty text or an empty list in place of null strings and shop lists. Both branches end with
     * hideLoading.
     */
    private fun showOrderDetail(detail: CompanyOrderDetail?) {
        when (detail) {
            null -> {
                mView.showInfo("数据解析失败")
                mView.hideLoading()
            }
            else -> {
                mView.showOrderDetail(detail)
                mView.showError(detail.alertTxt ?: "")
                mView.showAlert(detail.alertInfo)
                mView.showInvite(detail.invite_data)
                mView.showTipJump(detail.shopTxt ?: "", detail.tipJumpData, detail.shopList
                        ?: emptyList())
                mView.showOrderUpdate(detail)
                mView.showYouLike(detail.YouLikeV2)
                mView.showStatus(detail.statusName)

                // Both flags default to false, so on a fresh install either status triggers the
                // warning. Example: the first load with master_status 30 finds status30 false,
                // calls showEmpty and stores the 30 flag. A later load with 30 is skipped, but a
                // first load with 7 still warns.
                val status30 = AppPrefs.getInstance().getBoolean(AppConstants.companyOrderWarnPopStatus30, false)
                val status7 = AppPrefs.getInstance().getBoolean(AppConstants.companyOrderWarnPopStatus7, false)

                // Show the status warning and remember that it was shown; it is shown only for
                // master_status 30 or 7, once for each.
                if ((detail.statusName?.master_status == 30 && !status30) || (detail.statusName?.master_status == 7 && !status7)) {
                    mView.showEmpty()

                    // Remember the flag that matches the status that was just warned about.
                    if (detail.statusName?.master_status == 7) {
                        AppPrefs.getInstance().putBoolean(AppConstants.companyOrderWarnPopStatus7, true)
                    } else {
                        AppPrefs.getInstance().putBoolean(AppConstants.companyOrderWarnPopStatus30, true)
                    }
                }

                // The shop list is shown only when first_into_order_alert equals 1. Any other
                // value, including null, skips it.
                if (detail.first_into_order_alert == 1) {
                    mView.showShopList(detail.shopList?.toMutableList())
                }

                mView.hideLoading()
            }
        }
    }

    fun loadComplaintResult(orderId: String) {
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        // The same node id "38" is sent here and passed to showNotice below.
        map["dispute_node_id"] = "38"
        ApiManager.getInstance().orderApi.getComplaintResultByMap(map)
                .subscribe(object : ResponseCallback<BaseResponse<ComplaintsResultBean>>() {

                    override fun onSuccess(response: BaseResponse<ComplaintsResultBean>?) {
                        // A null response or an empty dispute_id leads to showNotice. Otherwise
                        // the question and reason go to showDialog, as empty strings when null.
                        // Only this success path calls hideLoading.
                        if (response == null || StringUtils3.isEmpty(response.data?.dispute_id)) {
                            mView.showNotice(orderId, "38")
                        } else {
                            mView.showDialog(response.data?.question ?: "", response.data?.reason
                                    ?: "")
                        }
                        mView.hideLoading()
                    }

                    override fun onFailure(errCode: Int, response: BaseResponse<ComplaintsResultBean>?) {
                        mView.showFailure(response?.msg ?: "")
                    }

                    override fun onError(cause: Throwable?) {
                        mView.showFailure(cause?.message ?: "")
                    }
                })
    }

    fun submitAlert(orderId: String, alertNum: String) {
        // EmptyCallback discards every outcome, so the caller gets no sign of success or failure.
        ApiManager.getInstance().sendAlertNum(orderId, alertNum).subscribe(EmptyCallback())
    }
}
