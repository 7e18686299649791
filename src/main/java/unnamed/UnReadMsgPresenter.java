package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.MsgRecommend;
import com.cylerio.api.bean.user.UnReadMsg;
import com.cylerio.zxsq.ZxsqApplication;

/**
 * Loads unread counts and recommendations for the message screen and forwards the results to the
 * view and page state.
 */
public class UnReadMsgPresenter {

    private MessageContract.MessageView view;
    private LoadingController pageState;

    public UnReadMsgPresenter(MessageContract.MessageView view, LoadingController pageState) {
        this.view = view;
        this.pageState = pageState;
    }

    /**
     * 获取未读消息数
     */
    public void loadUnReadCount() {
        // Without a login there is no user id, so the view gets an error and no request is sent.
        if (!ZxsqApplication.getInstance().isLogged()) {
            view.showError(0, "您还没有登录！");
            return;
        }
        String userId = ZxsqApplication.getInstance().getUser().getUser_id();
        ApiManager.getInstance().getUnreadMsg(userId).enqueue(new ResponseCallback<BaseResponse<UnReadMsg>>(){

            @Override
            public void onSuccess(BaseResponse<UnReadMsg> baseResponse) {
                handleSuccess(baseResponse);
            }

            @Override
            public void onFailure(int code, BaseResponse<UnReadMsg> baseResponse) {
                handleFailure(code, baseResponse);
            }

            @Override
            public void onError(Throwable e) {
                // On a network error, retry reloads both the unread count and the first page of
                // recommendations.
                pageState.showErrorWithRetry(true, e.getMessage(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadUnReadCount();
                        loadRecommend("1",true);
                        pageState.hideLoading(true);
                    }
                });
            }

            public void handleSuccess(BaseResponse<UnReadMsg> response) {
                pageState.hideLoading(true);
                if (response.getData() != null) {
                    view.showUnRead(response.getData());
                }
            }

            public void handleFailure(int code, BaseResponse<UnReadMsg> response) {
                // Reads the code from the response body, not the code argument, and assumes the
                // response is non-null.
                view.showError(response.code,
                        !StringUtils3.isEmpty(response.getNotice()) ? response.getNotice() : "获取失败！");
                pageState.showEmptyMessage(true, response.getNotice());
            }

        });
    }

    /**
     * 获取推荐消息
     */
    public void loadRecommend(final String page, final boolean isRefresh) {
        // A guest is sent as user "0" together with the device id; the first argument "0" selects
        // this kind of recommendation list.
        String userId = ZxsqApplication.getInstance().isLogged() ? ZxsqApplication.getInstance().getUser().getUser_id() : "0";
        String deviceId = DeviceInfoHelper.getMachineId();
        ApiManager.getInstance().getMsgRecommend("0", userId, deviceId, page).enqueue(new ResponseCallback<BaseResponse<MsgRecommend>>(){

            @Override
            public void onSuccess(BaseResponse<MsgRecommend> baseResponse) {
                handleSuccess(baseResponse);
            }

            @Override
            public void onFailure(int code, BaseResponse<MsgRecommend> baseResponse) {
                handleFailure(code, baseResponse);
            }

            @Override
            public void onError(Throwable e) {
                // Errors on later pages go to the list footer; on a refresh they replace the page
                // with a retry screen.
                if (!isRefresh) {
                    view.showLoadError(0, e.getMessage());
                } else {
                    pageState.showErrorWithRetry(true, e.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadUnReadCount();
                            loadRecommend(page, true);
                        }
                    });
                }
            }

            public void handleSuccess(BaseResponse<MsgRecommend> response) {
                pageState.hideLoading(true);
                if (response.getData() != null) {
                    view.showRecommend(response.getData(), isRefresh);
                }
            }
            // Server-side failures are ignored here, so any loading state stays on screen.
            public void handleFailure(int code, BaseResponse<MsgRecommend> response) {

            }
        });
    }

    /**
     * 标记消息已读
     */
    public void markRead(String messageId) {
        String userId = ZxsqApplication.getInstance().isLogged() ? ZxsqApplication.getInstance().getUser().getUser_id() : "0";
        ApiManager.getInstance().markMessageRead(userId, messageId, "1").enqueue(new ResponseCallback<BaseResponse<UnReadMsg>>(){

            @Override
            public void onSuccess(BaseResponse<UnReadMsg> baseResponse) {
                handleSuccess(baseResponse);
            }

            @Override
            public void onFailure(int code, BaseResponse<UnReadMsg> baseResponse) {
                handleFailure(code, baseResponse);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
            }

            public void handleSuccess(BaseResponse<UnReadMsg> response) {
                // Passes the body even when it is null; the view must handle a null result.
                view.showAppended(response.getData());
                view.hideLoading();
            }

            public void handleFailure(int code, BaseResponse<UnReadMsg> response) {
                view.hideLoading();
            }
        });
    }

    /**
     * 删除消息
     * @param messageId
     * @param messageType
     */
    public void deleteMessage( String messageId, String messageType) {
        String userId = ZxsqApplication.getInstance().isLogged() ? ZxsqApplication.getInstance().getUser().getUser_id():"0";
        ApiManager.getInstance().deleteMessage(userId,messageId,messageType).enqueue(new ResponseCallback<BaseResponse<UnReadMsg>>(){
            @Override
            public void onSuccess(BaseResponse<UnReadMsg> baseResponse) {
                handleSuccess(baseResponse);
            }

            @Override
            public void onFailure(int code, BaseResponse<UnReadMsg> baseResponse) {
                handleFailure(code, baseResponse);
            }

            @Override
            public void onError(Throwable e) {

            }
            // Network errors and failures are ignored, and only success reaches the view.
            public void handleSuccess(BaseResponse<UnReadMsg> response) {
                view.showMarked(response.getData());
            }
            public void handleFailure(int code, BaseResponse<UnReadMsg> response) {

            }
        });
    }
}
