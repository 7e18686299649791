/*
 * Connects the praise-and-comment message screen to the API. Each public method enqueues an
 * asynchronous request through ApiManager. Its ResponseCallback routes the result to the
 * PraiseView for data and errors and to the LoadingController for page-level states. loadPraise
 * fills or pages the list, while markRead and deleteComment send a message id with type "2" and
 * pass the returned unread data to the view.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.PraiseAndComment;
import com.cylerio.api.bean.user.UnReadMsg;
import com.cylerio.zxsq.ZxsqApplication;

public class PraiseCommentPresenter {

    /**
     * Both collaborators are set once in the constructor and shared by every callback. view
     * receives data and errors, and pageState shows page-level loading, empty and retry states.
     */
    private PraiseContract.PraiseView view;
    private LoadingController pageState;

    public PraiseCommentPresenter(PraiseContract.PraiseView view, LoadingController pageState) {
        this.view = view;
        this.pageState = pageState;
    }

    /**
     * 获取点赞和留言消息
     */
    public void loadPraise(final String page, final String pageSize, final boolean isRefresh) {
        // Reads getUser() directly, without the isLogged check and "0" fallback that markRead and
        // deleteComment use.
        String userId = ZxsqApplication.getInstance().getUser().getUser_id();
        ApiManager.getInstance().getPraiseAndComments(userId, page, pageSize).enqueue(new ResponseCallback<BaseResponse<PraiseAndComment>>(){
            @Override
            public void onSuccess(BaseResponse<PraiseAndComment> baseResponse) {
                handleSuccess(baseResponse);
            }

            @Override
            public void onFailure(int code, BaseResponse<PraiseAndComment> baseResponse) {
                handleFailure(code, baseResponse);
            }

            @Override
            public void onError(Throwable e) {
                // On a network error, a refresh shows a page-level error whose retry reruns the
                // same page and size with isRefresh true. A paging load instead reports the
                // exception message through view.showError with code 0.
                view.hideLoading();
                if (isRefresh) {
                    pageState.showErrorWithRetry(true, e.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadPraise(page, pageSize, true);
                        }
                    });
                }else {
                    view.showError(0,e.getMessage());
                }
            }

            public void handleSuccess(BaseResponse<PraiseAndComment> response) {
                view.hideLoading();
                // Success clears both loading indicators first. A null data payload then leaves
                // the list unchanged.
                pageState.hideLoading(true);
                if (response.getData() != null) {
                    view.showPraise(response.getData(), isRefresh);
                }
            }

            public void handleFailure(int code, BaseResponse<PraiseAndComment> response) {
                view.hideLoading();
                // Prefers the server notice and falls back to a fixed read-failure text when it is
                // empty. The same text goes to pageState.showEmptyMessage together with isRefresh.
                // A null response only reports code 0 to the view.
                if (response != null) {
                    view.showError(response.getCode(),
                            !StringUtils3.isEmpty(response.getNotice()) ? response.getNotice() : "读取失败！");

                    pageState.showEmptyMessage(isRefresh, !StringUtils3.isEmpty(response.getNotice()) ? response.getNotice() : "读取失败！");
                } else {
                    view.showError(0, "读取失败！");
                }
            }

        });
    }

    /**
     * 标记消息已读
     */
    public void markRead(String messageId) {
        // A logged-out user is sent as user id "0".
        String userId = ZxsqApplication.getInstance().isLogged() ? ZxsqApplication.getInstance().getUser().getUser_id() : "0";
        ApiManager.getInstance().markMessageRead(userId, messageId, "2").enqueue(new ResponseCallback<BaseResponse<UnReadMsg>>(){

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
                // Passes the returned unread data to showAppended. RecommendPresenter.markRead
                // sends the same kind of result to showUnRead instead.
                view.showAppended(response.getData());
                view.hideLoading();
            }

            public void handleFailure(int code, BaseResponse<UnReadMsg> response) {
                view.hideLoading();
            }
        });
    }

    /**
     * 删除留言、点赞消息
     * @param messageId
     */
    public void deleteComment( String messageId) {
        String userId = ZxsqApplication.getInstance().isLogged()?ZxsqApplication.getInstance().getUser().getUser_id() : "0";
        ApiManager.getInstance().deleteMessage(userId,messageId,"2").enqueue(new ResponseCallback<BaseResponse<UnReadMsg>>(){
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

            // A successful delete passes the returned unread data to showUnRead and then dismisses
            // loading.
            public void handleSuccess(BaseResponse<UnReadMsg> response) {
                view.showUnRead(response.getData());
                view.hideLoading();
            }

            public void handleFailure(int code, BaseResponse<UnReadMsg> response) {

            }
        });
    }
}
