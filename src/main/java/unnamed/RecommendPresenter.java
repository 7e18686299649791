/*
 * Drives the notification message screen. loadRecommend fetches one page by page number, and
 * markRead and deleteMessage post a message id with type "1". Each request is enqueued through
 * ApiManager. Its callback reports data and errors to the RecommendView and page-level loading,
 * empty and retry states to the LoadingController.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.MsgRecommend;
import com.cylerio.api.bean.user.UnReadMsg;
import com.cylerio.zxsq.ZxsqApplication;

public class RecommendPresenter {

    private RecommendContract.RecommendView view;
    private LoadingController pageState;

    public RecommendPresenter(RecommendContract.RecommendView view, LoadingController pageState) {
        this.view = view;
        this.pageState = pageState;
    }

    /**
     * 获取通知消息
     * @param page
     * @param isRefresh
     */
    public void loadRecommend(final String page, final boolean isRefresh) {
        // Works without login: a logged-out user is sent as "0", together with the machine id from
        // DeviceInfoHelper.
        String userId = ZxsqApplication.getInstance().isLogged() ? ZxsqApplication.getInstance().getUser().getUser_id() : "0";
        String deviceId = DeviceInfoHelper.getMachineId();
        // The first argument is the fixed value "1". The page number travels as a string and no
        // page size is sent.
        ApiManager.getInstance().getMsgRecommend("1", userId, deviceId, page).enqueue(new ResponseCallback<BaseResponse<MsgRecommend>>(){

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
                // A network error dismisses the dialog and shows an error with retry. The retry
                // reruns the call with the same page and isRefresh.
                pageState.dismissDialog();
                pageState.showErrorWithRetry(isRefresh,e.getMessage(),new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadRecommend(page,isRefresh);
                    }
                });
            }

            public void handleSuccess(BaseResponse<MsgRecommend> response) {
                // Null data is reported as code 0 with a fixed no-notifications text rather than
                // as an empty list.
                pageState.hideLoading(true);
                if (response.getData() != null) {
                    view.showRecommend(response.getData(), isRefresh);
                } else {
                    view.showError(0,"暂时没有通知！");
                }
            }

            public void handleFailure(int code, BaseResponse<MsgRecommend> response) {
                // Prefers the server notice and falls back to a fixed empty-message text for both
                // the view and pageState. A null response produces no output.
                if (response != null) {
                    view.showError(response.getCode(),
                            !StringUtils3.isEmpty(response.getNotice()) ? response.getNotice() : "消息为空！");
                    pageState.showEmptyMessage(isRefresh, !StringUtils3.isEmpty(response.getNotice()) ? response.getNotice() : "消息为空！");
                }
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
                // Unlike PraiseCommentPresenter.markRead, this sends the returned unread data to
                // showUnRead.
                view.showUnRead(response.getData());
                view.hideLoading();
            }

            public void handleFailure(int code, BaseResponse<UnReadMsg> response) {
                view.hideLoading();
            }
        });
    }

    public void deleteMessage( String messageId) {
        String userId = ZxsqApplication.getInstance().isLogged() ? ZxsqApplication.getInstance().getUser().getUser_id():"0";
        ApiManager.getInstance().deleteMessage(userId,messageId,"1").enqueue(new ResponseCallback<BaseResponse<UnReadMsg>>(){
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

            public void handleSuccess(BaseResponse<UnReadMsg> response) {
                // A successful delete passes the returned unread data to showAppended without
                // calling hideLoading.
                view.showAppended(response.getData());
            }
            public void handleFailure(int code, BaseResponse<UnReadMsg> response) {

            }
        });
    }
}
