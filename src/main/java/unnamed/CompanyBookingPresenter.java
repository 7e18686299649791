/*
 * Submits company bookings and house-information requests through ApiManager and reports every
 * outcome to a BookingView. submitBooking shows the empty view, posts the booking, and finishes
 * the page on any reply or error before it passes on data or a message. submitVerifyCode brackets
 * its request with showProgress and hideProgress, then hands the result to onBookingSucceeded or
 * showError. Each request builds its own anonymous ResponseCallback, which casts the reply to
 * BaseResponse for the typed helpers.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.company.CompanyBookingResult;

public class CompanyBookingPresenter implements CompanyBookingActions {

    /**
     * Set by the constructor. submitBooking declares its own companyId parameter, which shadows
     * this field, so the request sends the parameter value.
     */
    private String companyId;

    public CompanyBookingPresenter(String companyId, BookingView view) {
        this.companyId = companyId;
        this.view = view;
    }

    /**
     * Declared after the constructor but assigned inside it; both request flows report only to
     * this view.
     */
    private BookingView view;

    /**
     * The arguments are reordered for submitBookingResult: feng moves ahead of houseSource,
     * houseNum follows titleForm, designerId is passed next to last, and the literal "4" is passed
     * third.
     */
    @Override
    public void submitBooking(boolean isTenderBooking, String uid, String uname, String phone, String titleForm, String feng, String houseSource, String houseNum, String token, String extra, String channelId, String date, String companyName, String companyId, String city, String cityId, String time1, String time2, String designerId, String remark) {
        // The empty view is shown before the request, and every callback below calls finishPage as
        // its first step.
        view.showEmptyView();
        ApiManager.getInstance().submitBookingResult(uid,
                uname, "4", feng, houseSource, phone, titleForm, houseNum, token, date, companyName, channelId, companyId, city, cityId, time1, extra, time2, designerId, remark)
                .subscribe(new ResponseCallback<IBaseResponse>() {
                    @Override
                    public void onFailure(int code, IBaseResponse response) {
                        handleFailure(code, (BaseResponse) response);
                    }

                    @Override
                    public void onSuccess(IBaseResponse response) {
                        handleSuccess((BaseResponse) response);
                    }

                    // A null response still reaches onBookingFailed, with null data, so that view
                    // method must accept a null argument.
                    public void handleSuccess(BaseResponse<CompanyBookingResult> response) {
                        // Every outcome finishes the page first. On error the page shows the error
                        // message.
                        view.finishPage();
                        CompanyBookingResult data = null;
                        if (response != null) {
                            data = response.getData();
                        }
                        view.onBookingFailed(data);
                    }

                    // getNotice is called on the response directly, so this path needs a non-null
                    // response.
                    public void handleFailure(int code, BaseResponse<CompanyBookingResult> response) {
                        view.finishPage();
                        view.setDialogMessageForPage(response.getNotice());
                    }

                    // A null Throwable message is passed to the dialog as it is.
                    @Override
                    public void onError(Throwable throwable) {
                        view.finishPage();
                        view.setDialogMessageForPage(throwable.getMessage());
                    }
                });
    }

    /**
     * acreage is declared fifth but passed last to setHouseInfo; the other fields keep their
     * declared order.
     */
    @Override
    public void submitVerifyCode(String mobile, String name, String style, String budget, String acreage, String houseType, String community, String address, String verifyCode) {
        view.showProgress();
        ApiManager.getInstance()
                .setHouseInfo(mobile, name, style, budget,
                        houseType, community, address, verifyCode, acreage)
                .subscribe(new ResponseCallback<IBaseResponse>() {
                    @Override
                    public void onFailure(int code, IBaseResponse response) {
                        handleFailure(code, (BaseResponse) response);
                    }

                    @Override
                    public void onSuccess(IBaseResponse response) {
                        handleSuccess((BaseResponse) response);
                    }

                    // The public data field is read directly rather than through getData.
                    public void handleSuccess(BaseResponse<CompanyBookingResult> response) {
                        view.hideProgress();
                        view.onBookingSucceeded(response.data);
                    }

                    public void handleFailure(int code, BaseResponse<CompanyBookingResult> response) {
                        view.hideProgress();
                        // The server notice is used when it is non-empty; otherwise a fixed
                        // message is shown with the same code.
                        if (!StringUtils3.isEmpty(response.getNotice())) {
                            view.showError(code, response.getNotice());
                        } else {
                            view.showError(code, "验证码错误");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideProgress();
                        // Errors without a server reply are reported with code 0.
                        view.showError(0, throwable.getMessage());
                    }
                });
    }

}
