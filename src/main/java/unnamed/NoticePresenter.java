/*
 * Submits a like for a platform URL through the shared ApiManager and reports each outcome of the
 * call back as one message on the view.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;

public class NoticePresenter implements NoticeContract.Presenter {
    private NoticeContract.View2 view;

    public NoticePresenter(NoticeContract.View2 view) {
        this.view = view;
    }


    @Override
    public void submit(String platformUrl, String likeInfo) {
        // If either value is null or empty, the method returns without a request and without a
        // message to the view.
        if (StringUtils3.isEmpty(platformUrl)
                || StringUtils3.isEmpty(likeInfo)) {
            return;
        }

        ApiManager.getInstance()
                .submitLike(
                        platformUrl,
                        likeInfo)
                .execute(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (null != response) {
                            // The server's notice is preferred; a missing response or an empty
                            // notice falls back to "成功！".
                            view.setDialogMessageForPage(StringUtils3.isEmpty(response.getNotice()) ? "成功！" : response.getNotice());
                        } else {
                            view.setDialogMessageForPage("成功！");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, BaseResponse response) {
                        if (null != response) {
                            // Same rule on failure: the notice is shown if present, otherwise
                            // "失败！".
                            view.setDialogMessageForPage(StringUtils3.isEmpty(response.getNotice()) ? "失败！" : response.getNotice());
                        } else {
                            view.setDialogMessageForPage("失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's own message is shown as is, so it may be null.
                        view.setDialogMessageForPage(e.getMessage());
                    }
                });
    }
}
