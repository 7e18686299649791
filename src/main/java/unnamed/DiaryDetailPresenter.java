/*
 * Loads a diary's detail and recommendations, sends praises and replies through the content API,
 * and hands results to a DiaryDetailView. Each method builds a string parameter map, enqueues one
 * request and reacts in the callback's success, failure and error branches. Only loadDiaryDetail
 * drives the shared DataLoadingLayout; the other methods report through the view or center toasts,
 * and submitReply shows its own loading dialog. Failure branches also report the response to
 * ErrorUtils under the page name given to the constructor or under the activity's simple name.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.card.CardDetailReplysBean;
import com.cylerio.api.bean.diary.DiaryDetailBean;
import com.cylerio.api.bean.diary.DiaryRecommend;
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivity;
import com.cylerio.zxsq.utils.ErrorUtils;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 日记详情
 */
public class DiaryDetailPresenter {
    public String typeOne = "1";
    public String typeTwo = "2";
    /**
     * Page-level loading state; only loadDiaryDetail switches it between loading, loaded and
     * failed.
     */
    private DataLoadingLayout loadingLayout;
    private DiaryDetailView view;
    /**
     * Tag passed to ErrorUtils when a detail or recommendation request fails in the failure
     * branch.
     */
    private String pageName;

    public DiaryDetailPresenter(DataLoadingLayout loadingLayout, String pageName, DiaryDetailView view) {
        this.loadingLayout = loadingLayout;
        this.pageName = pageName;
        this.view = view;
    }

    /**
     * Shows the loading state, requests the detail for diary_user_id, and shows it only when data
     * is non-null; null data or a failure response shows the response message as a load failure.
     */
    public void loadDiaryDetail(final String diaryUserId) {
        loadingLayout.showDataLoading();
        Map<String, String> params = new HashMap<>();
        params.put("diary_user_id", diaryUserId);
        ApiManager.getInstance().getContentApi().getDiaryDetail(params).enqueue(new ResponseCallback<BaseResponse<DiaryDetailBean>>() {
            @Override
            public void onSuccess(BaseResponse<DiaryDetailBean> response) {
                loadingLayout.showDataLoadSuccess();
                if (response.getData() != null) {
                    view.showDiaryDetail(response.getData());
                } else {
                    ErrorUtils.getInstance().reportFailure(DiaryDetailActivity.class.getSimpleName(), "日记详情", response);
                    loadingLayout.showDataLoadFailed(response.getMsg());
                }
            }

            @Override
            public void onFailure(int errCode, BaseResponse<DiaryDetailBean> response) {
                loadingLayout.showDataLoadFailed(response.getMsg());
                ErrorUtils.getInstance().reportFailure(pageName, "帖子详情数据获取", response);
            }

            @Override
            public void onError(Throwable t) {
                loadingLayout.showDataLoadFailed(t.getMessage());
                // Only a thrown error installs a reload listener; tapping reload re-runs this
                // method with the same captured id.
                loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadDiaryDetail(diaryUserId);
                    }
                });
            }
        });
    }

    /**
     * Sends an empty parameter map; success needs non-null data with a non-empty list, otherwise
     * the response message goes to the page dialog and the response is reported.
     */
    public void loadRecommendDiaries(String diaryId) {
        Map<String, String> params = new HashMap<>();
        ApiManager.getInstance().getContentApi().getRecommendV1(params).enqueue(new ResponseCallback<BaseListResponse<DiaryRecommend>>() {
            @Override
            public void onSuccess(BaseListResponse<DiaryRecommend> response) {
                if (null != response.getData() && null != response.getData().list &&  response.getData().list.size() > 0) {
                    view.showRecommendations(response.getData().list);
                } else {
                    ErrorUtils.getInstance().reportFailure(DiaryDetailActivity.class.getSimpleName(), "日记详情更多推荐", response);
                    view.setDialogMessageForPage(response.getMsg());
                }
            }

            @Override
            public void onFailure(int errCode, BaseListResponse<DiaryRecommend> response) {
                view.setDialogMessageForPage(response.getMsg());
                ErrorUtils.getInstance().reportFailure(pageName, "帖子详情更多推荐获取", response);
            }

            @Override
            public void onError(Throwable t) {
                view.setDialogMessageForPage(t.getMessage());
            }
        });
    }

    /**
     * On success marks target as selected and, when countUp is set and target is a TextView,
     * rewrites its number one higher, e.g. "12" becomes "13", then tells the view which type was
     * praised. Failures and errors only show a center toast.
     */
    public void praise(String type, String id, View target, boolean countUp) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        ApiManager.getInstance().getContentApi().praiseDiary(params).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                target.setSelected(true);
                if (countUp && target instanceof TextView) {
                    int count = 0;
                    try {
                        count = Integer.parseInt(((TextView) target).getText().toString());
                        count += 1;

                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    ((TextView) target).setText(String.valueOf(count));
                }
                view.onPraised(type);
            }

            @Override
            public void onFailure(int errCode, BaseResponse response) {
                ToastUtils.showCenterText(response.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.showCenterText(t.getMessage());
            }
        });
    }

    /**
     * Posts a reply to diary_id; reply_id is sent only when non-empty, and discuss_width and
     * discuss_height only when discussImg is non-empty, so a size given without an image is
     * dropped.
     */
    public void submitReply(String diaryId,String replyUserId, String replyId, String content, String discussImg,
                            String discussWidth, String discussHeight) {
        // A throwaway controller whose overrides do nothing and report no data, used only for its
        // dialog, which every callback branch dismisses before reacting.
        LoadingController loadingController = new LoadingController(null) {
            @Override
            public void onLoadingChanged(boolean loading) {

            }

            @Override
            public boolean hasData() {
                return false;
            }
        };
        loadingController.showLoadingDialog("");
        Map<String, String> params = new HashMap<>();
        params.put("diary_id", diaryId);
        params.put("reply_user_id", replyUserId);
        if (!StringUtils3.isEmpty(replyId)) {
            params.put("reply_id", replyId);
        }
        params.put("content", content);
        if (!StringUtils3.isEmpty(discussImg)) {
            params.put("discuss_img", discussImg);
            if (!StringUtils3.isEmpty(discussWidth)) {
                params.put("discuss_width", discussWidth);
            }
            if (!StringUtils3.isEmpty(discussHeight)) {
                params.put("discuss_height", discussHeight);
            }
        }

        ApiManager.getInstance().getContentApi().discussDiary(params).enqueue(new ResponseCallback<BaseResponse<CardDetailReplysBean>>() {
            @Override
            public void onSuccess(BaseResponse<CardDetailReplysBean> response) {
                loadingController.dismissDialog();
                ToastUtils.showCenterText("回复成功");
                // Passes response.data, the reply bean, to the view after the success toast.
                view.onReplySubmitted(response.data);
            }

            @Override
            public void onFailure(int errCode, BaseResponse<CardDetailReplysBean> response) {
                loadingController.dismissDialog();
                ToastUtils.showCenterText(response.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                loadingController.dismissDialog();
                ToastUtils.showCenterText(t.getMessage());
            }
        });
    }

}
