/*
 * Requests one picture set's details by album id and device id, then reports the result to an
 * EffectImgContract view. The optional loading layout is shown before the request and hidden only
 * when a response arrives. Every callback first checks the Activity, so nothing reaches the view
 * once the page is finishing.
 */
package unnamed;

import android.app.Activity;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.friend.hzone.effect.EffectImgList;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 按图集 id 与设备标识加载图集详情，加载中显示 loadingLayout。
 */
public class EffectImgPresenter2 {

    private final EffectImgContract.EffectImgView view;
    private final DataLoadingLayout loadingLayout;

    public EffectImgPresenter2(EffectImgContract.EffectImgView view, DataLoadingLayout loadingLayout) {
        this.view = view;
        this.loadingLayout = loadingLayout;
    }

    public void loadEffectImages(final Activity activity, String albumId, String machineId) {
        // loadingLayout may be null; the presenter then loads with no loading indicator.
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
        Map<String, String> params = new HashMap<>();
        // Null ids are sent as empty strings, so both keys are always present.
        params.put("album_id", albumId == null ? "" : albumId);
        params.put("machine_id", machineId == null ? "" : machineId);
        ApiManager.getInstance().getContentApi().getAlbumDetails(params)
                .enqueue(new ResponseCallback<BaseResponse<EffectImgList>>() {
                    @Override
                    public void onSuccess(BaseResponse<EffectImgList> response) {
                        // When the page is gone, the result is dropped, and the loading layout is
                        // not hidden.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (loadingLayout != null) {
                            loadingLayout.hide();
                        }
                        // A reply with no data counts as a failure with code 0, so the view never
                        // gets a null EffectImgList.
                        if (response != null && response.data != null) {
                            view.onEffectLoaded(response.data);
                        } else {
                            view.onEffectLoadFailed(0, response == null ? "加载失败" : response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<EffectImgList> response) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // On failure and error, the loading layout stays as it is, and the view
                        // decides what to show. The code is the HTTP status here, or -1 for an
                        // exception.
                        view.onEffectLoadFailed(status, response == null ? "加载失败" : response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        view.onEffectLoadFailed(-1, e == null ? "加载失败" : e.getMessage());
                    }
                });
    }
}
