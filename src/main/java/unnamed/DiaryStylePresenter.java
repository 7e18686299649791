/*
 * Drives a diary style screen: it fetches the style counts and publishes a diary, turning each
 * request outcome into a call on the DiaryStyleView it was built with. Both requests go through
 * the ApiManager singleton and a ResponseCallback with success, failure and error branches. The
 * view is held for the presenter's lifetime.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.card.SendResultBean;
import com.cylerio.api.bean.diary.DiaryStyleCountResult;

import java.util.Map;

public class DiaryStylePresenter {
    private DiaryStyleContract.DiaryStyleView view;

    public DiaryStylePresenter(DiaryStyleContract.DiaryStyleView view) {
        this.view = view;
    }

    public void loadDiaryStyles(){
        ApiManager.getInstance().getDiaryStyleCount().subscribe(new ResponseCallback<BaseResponse<DiaryStyleCountResult>>() {
            @Override
            public void onSuccess(BaseResponse<DiaryStyleCountResult> response) {
                // A success without a body or without data is treated as a failure, so it shows a
                // fixed message and never reaches showStyleCount.
                if(response!=null&&response.data!=null){
                    view.showStyleCount(response.data);
                }else {
                    view.setDialogMessageForPage("风格信息请求失败！");
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<DiaryStyleCountResult> response) {
                view.setDialogMessageForPage(response.getNotice());
            }

            @Override
            public void onError(Throwable e) {
                view.setDialogMessageForPage(e.getMessage());
            }
        });
    }

    /**
     * The map is sent unchanged, so the caller builds every request field.
     */
    public void publishDiary(Map<String,String> params){
        ApiManager.getInstance().publishPostByMap(params).subscribe(new ResponseCallback<BaseResponse<SendResultBean>>() {
            @Override
            public void onSuccess(BaseResponse<SendResultBean> response) {
                view.onPublishSuccess("发布成功", response.getData());
            }

            @Override
            public void onFailure(int code, BaseResponse<SendResultBean> response) {
                if (response != null) {
                    // A non-empty server notice wins; otherwise a fixed fallback is used, with a
                    // shorter one when the response itself is null.
                    view.onPublishError(!StringUtils3.isEmpty(response.getNotice()) ? response.getNotice() : "发布日记失败！");
                } else {
                    view.onPublishError("发布失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onPublishError("");
            }
        });
    }
}
