/*
 * Requests the unread message for a user id and forwards the result to the view given at
 * construction.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.UnReadMsg;

/**
 * 查询未读消息数，结果交给UnreadMsgContract.View
 */
public class UnreadMsgPresenter {
    private UnreadMsgContract.View view;

    public UnreadMsgPresenter(UnreadMsgContract.View view) {
        this.view = view;
    }

    /**
     * 失败时按没有未读消息处理
     *
     * @param userId 用户id，未登录时为"0"
     */
    public void fetchUnreadMsg(String userId) {
        ApiManager.getInstance().getUnreadMsg(userId).enqueue(new ResponseCallback<BaseResponse<UnReadMsg>>() {
            @Override
            public void onSuccess(BaseResponse<UnReadMsg> response) {
                // showUnreadMsg runs even when data is null; showUnreadCount runs only when data
                // exists.
                view.showUnreadMsg(response.getData());
                if (response.getData() != null) {
                    view.showUnreadCount(response.getData().getCount());
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<UnReadMsg> response) {
                // Failures and transport errors both pass null, so the view cannot tell them from
                // a reply with no data.
                view.showUnreadMsg(null);
            }

            @Override
            public void onError(Throwable e) {
                view.showUnreadMsg(null);
            }
        });
    }
}
