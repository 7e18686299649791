/*
 * Sends two order requests through ApiManager and turns each reply into calls on an AddOrderView.
 * submitMeasuringOrder shows the empty view and posts a measuring order; whatever the outcome, it
 * then finishes the page before passing on data or a message. submitVerifyCode shows a progress
 * indicator, posts an order-create call, and hides the indicator before it reports success or an
 * error. Each request gets its own anonymous ResponseCallback, which casts the IBaseResponse to
 * BaseResponse and forwards it to typed helpers.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.common.AddOrderResultInfo;

public class AddOrderPresenter implements AddOrderActions {

    /**
     * Set by the constructor. submitMeasuringOrder has its own companyId parameter, which shadows
     * this field inside that method, so the request sends the parameter value.
     */
    private String companyId;


    /**
     * Receives every UI update from both request flows and is set once in the constructor.
     */
    private AddOrderView view;

    public AddOrderPresenter(String companyId, AddOrderView view) {
        this.companyId = companyId;
        this.view = view;
    }

    /**
     * The arguments are reordered for ApiManager.submitMeasuringOrder: houseSource and houseNum
     * move ahead of phone, time2 follows feng, and the literal "4" is passed third.
     */
    @Override
    public void submitMeasuringOrder(boolean isTenderBooking, String uid, String uname, String phone, String titleForm, String feng, String houseSource, String houseNum, String token, String extra, String channelId, String date, String companyName, String companyId, String city, String cityId, String time1, String time2, String remark) {
        // The empty view is shown before the request starts, and each of the three callback paths
        // below then begins with finishPage.
        view.showEmptyView();
        ApiManager.getInstance().submitMeasuringOrder(uid, uname, "4", houseSource, houseNum, phone, titleForm,
                feng, time2, token, extra, channelId, "", city, companyId, cityId, time1, remark, companyName)
                .subscribe(new ResponseCallback<IBaseResponse>() {
                    // Both callbacks cast the IBaseResponse to a raw BaseResponse so that the
                    // typed helpers can read its notice and data.
                    @Override
                    public void onFailure(int code, IBaseResponse response) {
                        handleFailure(code, (BaseResponse) response);
                    }

                    @Override
                    public void onSuccess(IBaseResponse response) {
                        handleSuccess((BaseResponse) response);
                    }

                    // A null response still reaches onAddFailed, with null data, so that view
                    // method must accept a null argument.
                    public void handleSuccess(BaseResponse<AddOrderResultInfo> response) {
                        // Every outcome finishes the page first. On error the page shows the error
                        // message.
                        view.finishPage();
                        AddOrderResultInfo data = null;
                        if (response != null) {
                            data = response.getData();
                        }
                        view.onAddFailed(data);
                    }

                    public void handleFailure(int code, BaseResponse<AddOrderResultInfo> response) {
                        view.finishPage();
                        view.setDialogMessageForPage(response.getNotice());
                    }

                    // Errors with no server reply land here. Throwable.getMessage may return null,
                    // and that value becomes the dialog text.
                    @Override
                    public void onError(Throwable throwable) {
                        view.finishPage();
                        view.setDialogMessageForPage(throwable.getMessage());
                    }
                });
    }

    @Override
    public void submitVerifyCode(boolean isWinningBidding, String mobile, String code, String itemNum, String room, String city, String directionsId) {
        // Progress is shown before the call and is hidden first in every callback path, so it does
        // not stay up after a reply or an error.
        view.showProgress();
        ApiManager.getInstance()
                .submitOrderCreate(mobile, code, itemNum, room, city, directionsId)
                .subscribe(new ResponseCallback<IBaseResponse>() {
                    @Override
                    public void onFailure(int code, IBaseResponse response) {
                        handleFailure(code, (BaseResponse) response);
                    }

                    @Override
                    public void onSuccess(IBaseResponse response) {
                        handleSuccess((BaseResponse) response);
                    }

                    public void handleSuccess(BaseResponse<AddOrderResultInfo> response) {
                        view.hideProgress();

                        view.onAddSucceeded(response.data);
                    }

                    public void handleFailure(int code, BaseResponse<AddOrderResultInfo> response) {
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
                        // Errors that have no server reply are reported with code 0.
                        view.showError(0, throwable.getMessage());
                    }
                });
    }

}
