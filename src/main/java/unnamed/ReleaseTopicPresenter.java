/*
 * Backs a topic publishing screen with two requests. One fetches the post categories and converts
 * each into a StageTag for the view; the other publishes a post and reports the result. Both use
 * the ApiManager singleton with a ResponseCallback. Empty category lists and successful publishes
 * without data are sent to ErrorUtils instead of the view. The constructor also captures the
 * application context and a label string alongside the view and LoadingController.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.card.SendResultBean;
import com.cylerio.api.bean.diary.DiaryListHeadBean;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.ownerzone.ReleaseTopicActivity;
import com.cylerio.zxsq.rebuild.ownerzone.bean.StageTag;
import com.cylerio.zxsq.utils.ErrorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseTopicPresenter {
    private ReleaseTopicContract.ReleaseTopicView view;
    private LoadingController progress;
    private Context context;

    private String label;

    public ReleaseTopicPresenter(ReleaseTopicContract.ReleaseTopicView view, LoadingController progress,String label) {
        this.view = view;
        this.progress = progress;
        context = ZxsqApplication.getInstance().getApplication();
        this.label=label;
    }

    public void loadStageTags(){
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        ApiManager.getInstance().getContentApi().getListType(params).subscribe(new ResponseCallback<BaseListResponse<DiaryListHeadBean>>() {
            @Override
            public void onSuccess(BaseListResponse<DiaryListHeadBean> response) {
                List<StageTag> stageTags = new ArrayList<>();
                // Tags reach the view only for a non-empty list; null data, a null list or zero
                // items are reported to ErrorUtils under the activity's simple name, and the view
                // is not called.
                if (response.getData() != null && response.getData().list != null && response.getData().list.size() > 0) {
                    for (DiaryListHeadBean data : response.getData().list) {
                        // Only id and name are copied from each category into the tag.
                        StageTag tag = new StageTag();
                        tag.setId(data.getId());
                        tag.setName(data.getName());
                        stageTags.add(tag);
                    }
                    view.showStageTags(stageTags);
                } else {
                    // 上报异常
                    ErrorUtils.getInstance().reportFailure(ReleaseTopicActivity.class.getSimpleName(), "帖子分类获取", response);
                }
            }

            // Server failures and thrown errors are dropped, so the view receives neither tags nor
            // a message on those paths.
            @Override
            public void onFailure(int code, BaseListResponse<DiaryListHeadBean> response) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public void publishTopic(String articleId,String title, String labelIds, String desc, String dataStr, String photoUrl, String latitude, String longitude){
        ApiManager.getInstance().publishPost(articleId,title, labelIds, desc, dataStr, photoUrl, latitude, longitude)
                .subscribe(new ResponseCallback<BaseResponse<SendResultBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<SendResultBean> response) {
                        if(response!=null&&response.getData()!=null){
                            // A non-empty server notice becomes the success message; otherwise a
                            // fixed default is used.
                            view.onPublishSuccess(!StringUtils3.isEmpty(response.getNotice())?response.getNotice():"发布成功！",
                                    response.getData());
                        }else {
                            // 上报异常
                            ErrorUtils.getInstance().reportFailure(ReleaseTopicActivity.class.getSimpleName(), "发布页面", response);
                        }
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<SendResultBean> response) {
                        // A failure shows the notice when present and a fixed publish-failed
                        // message otherwise, including when the response is null.
                        if (response != null) {
                            view.setDialogMessageForPage(!StringUtils3.isEmpty(response.getNotice())?response.getNotice():"发布失败！");
                        } else {
                            view.setDialogMessageForPage("发布失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setDialogMessageForPage("");
                    }
                });
    }
}
