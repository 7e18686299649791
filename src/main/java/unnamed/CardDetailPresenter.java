/*
 * Loads a post's detail, its recommended diaries, likes and replies through the content API, and
 * sends each outcome to a CardDetailView, a DataLoadingLayout or a toast. Every request builds a
 * fresh string map of form parameters, enqueues it, and reacts in three ResponseCallback hooks:
 * success, failure with a server response, and a thrown error. Only the detail request drives the
 * page layout's loading and error states. The other requests report through the view or through
 * toasts. Failures of the detail and recommend requests are also passed to ErrorUtils with a page
 * label.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.card.CardDetailBean;
import com.cylerio.api.bean.card.CardDetailReplysBean;
import com.cylerio.api.bean.diary.DiaryRecommend;
import com.cylerio.zxsq.ui.activity.card.CardDetailActivity;
import com.cylerio.zxsq.utils.ErrorUtils;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.HashMap;
import java.util.Map;

public class CardDetailPresenter {
    private DataLoadingLayout layout;
    private CardDetailView detailView;
    /**
     * Label that the failure hooks pass to ErrorUtils; the success-with-no-data branches pass the
     * CardDetailActivity simple name instead.
     */
    private String pageName;

    public CardDetailPresenter(DataLoadingLayout layout, String pageName, CardDetailView detailView) {
        this.layout = layout;
        this.pageName = pageName;
        this.detailView = detailView;
    }

    /**
     * Shows the loading state, then requests the detail for cardId. Non-null data goes to
     * showCardDetail. Null data, a failure or an error all end in layout.showErrorMessage, and
     * only the error path installs a reload action.
     */
    public void loadCardDetail(final String cardId) {
        layout.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("card_id", cardId);
        ApiManager.getInstance().getContentApi().getCardDetail(params)
                .enqueue(new ResponseCallback<BaseResponse<CardDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CardDetailBean> response) {
                        // The loading state is hidden before branching, so both the data and the
                        // no-data outcomes start from a cleared layout.
                        layout.hide();
                        if (response.data != null) {
                            detailView.showCardDetail(response.data);
                        } else {
                            ErrorUtils.getInstance().reportFailure(CardDetailActivity.class.getSimpleName(), "帖子详情页面", response);
                            layout.showErrorMessage(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, BaseResponse<CardDetailBean> response) {
                        layout.showErrorMessage(response.getMsg());
                        ErrorUtils.getInstance().reportFailure(pageName, "帖子详情数据获取", response);
                    }

                    @Override
                    public void onError(Throwable error) {
                        layout.showErrorMessage(error.getMessage());
                        // The listener captures cardId and calls loadCardDetail again, which shows
                        // the loading state anew; each error sets the listener afresh.
                        layout.setOnReloadClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadCardDetail(cardId);
                            }
                        });
                    }
                });
    }

    /**
     * Requests recommended diaries for the post and never touches the layout, so the page's
     * loading state stays with loadCardDetail. Only a non-empty list reaches showRecommends; an
     * empty or missing list, a failure and an error all go to setDialogMessageForPage.
     */
    public void loadMoreDiaries(String cardId) {
        Map<String, String> params = new HashMap<>();
        params.put("card_id", cardId);
        ApiManager.getInstance().getContentApi().getRecommendV1(params)
                .enqueue(new ResponseCallback<BaseListResponse<DiaryRecommend>>() {
                    @Override
                    public void onSuccess(BaseListResponse<DiaryRecommend> response) {
                        // A list of size 0 counts as no data, the same as a null data object or a
                        // null list.
                        if (response.getData() != null && response.getData().list != null
                                && response.getData().list.size() > 0) {
                            detailView.showRecommends(response.getData().list);
                        } else {
                            ErrorUtils.getInstance().reportFailure(CardDetailActivity.class.getSimpleName(), "帖子详情更多推荐", response);
                            detailView.setDialogMessageForPage(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, BaseListResponse<DiaryRecommend> response) {
                        detailView.setDialogMessageForPage(response.getMsg());
                        ErrorUtils.getInstance().reportFailure(pageName, "帖子详情更多推荐", response);
                    }

                    @Override
                    public void onError(Throwable error) {
                        detailView.setDialogMessageForPage(error.getMessage());
                    }
                });
    }

    public String typeOne = "1";
    public String typeTwo = "2";

    /**
     * 点赞接口
     * stringType true 表示下面为数字，直接加1显示数字
     */
    public void praiseCard(final String type, String id, final View view, final boolean stringType) {
        // Sends type and id to the praise endpoint. On success the passed view is marked selected,
        // for any view type. When stringType is true and the view is a TextView, its text is read
        // as a count and raised by one before showTip(type) runs. Failures and errors only toast a
        // message and leave the view as it was.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        ApiManager.getInstance().getContentApi().praiseCard(params)
                .enqueue(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        view.setSelected(true);
                        if (stringType && view instanceof TextView) {
                            // Example: the text "12" becomes "13". If parsing throws, count stays
                            // at 0 and "0" is written back.
                            int count = 0;
                            try {
                                count = Integer.parseInt(((TextView) view).getText().toString());
                                count++;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ((TextView) view).setText(String.valueOf(count));
                        }
                        detailView.showTip(type);
                    }

                    @Override
                    public void onFailure(int errorNo, BaseResponse response) {
                        ToastUtils.showCenterText(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showCenterText(error.getMessage());
                    }
                });
    }

    public void postReply(String cardId, String replyUserId, String replyId, String replyContent, String imgUrl,
                          String imgWidth, String imgHeight) {
        // This controller has no layout and is used only for its modal dialog. Its hasData returns
        // false, so its layout-based paths draw nothing. Its activity is whatever is on top of
        // ActivityStack when postReply is called.
        final LoadingController loadingController = new LoadingController(null) {
            @Override
            public void onLoadingChanged(boolean loading) {

            }

            @Override
            public boolean hasData() {
                return false;
            }
        };
        // An empty message leaves the dialog's current text, because showLoadingDialog applies
        // only messages that contain "支付".
        loadingController.showLoadingDialog("");
        Map<String, String> params = new HashMap<>();
        params.put("card_id", cardId);
        // reply_id is left out of the request when it is empty.
        if (!StringUtils3.isEmpty(replyId)) {
            params.put("reply_id", replyId);
        }
        params.put("reply_user_id", replyUserId);
        params.put("content", replyContent);
        // The image size fields are sent only together with a non-empty image URL, and each is
        // dropped on its own when empty. Example: a URL and a width with an empty height sends
        // discuss_img and discuss_width only.
        if (!StringUtils3.isEmpty(imgUrl)) {
            params.put("discuss_img", imgUrl);
            if (!StringUtils3.isEmpty(imgWidth)) {
                params.put("discuss_width", imgWidth);
            }
            if (!StringUtils3.isEmpty(imgHeight)) {
                params.put("discuss_height", imgHeight);
            }
        }
        ApiManager.getInstance().getContentApi().discussCard(params)
                .enqueue(new ResponseCallback<BaseResponse<CardDetailReplysBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CardDetailReplysBean> response) {
                        // Each of the three hooks dismisses the dialog first, before showing its
                        // toast.
                        loadingController.dismissDialog();
                        ToastUtils.showCenterText("回复成功");
                        // response.data is passed on unchecked, so the view receives null if the
                        // server returned no data.
                        detailView.showReplySuccess(response.data);
                    }

                    @Override
                    public void onFailure(int errorNo, BaseResponse<CardDetailReplysBean> response) {
                        loadingController.dismissDialog();
                        ToastUtils.showCenterText(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable error) {
                        loadingController.dismissDialog();
                        ToastUtils.showCenterText(error.getMessage());
                    }
                });
    }
}
