/*
 * Loads the owner-circle first-screen data on each requestData call and sends the result to both
 * the loading layout and the view. On success the layout is hidden and the payload is passed on.
 * On any failure or error the message is shown full-page, a reload action is set that repeats the
 * request with loading shown, and the message also goes to the view.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.owner.OwnerCircleFirstData;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.HashMap;

/**
 * 业主圈首页第一屏数据：取到后交给 DataLoadingView，失败时整页显示原因并可重试
 */
public class DataLoadingPresenter {

    private final DataLoadingView view;
    private final DataLoadingLayout loadingLayout;

    public DataLoadingPresenter(DataLoadingView view, DataLoadingLayout loadingLayout) {
        this.view = view;
        this.loadingLayout = loadingLayout;
    }

    /**
     * @param showLoading 请求时显示整页加载
     */
    public void requestData(final boolean showLoading) {
        if (showLoading) {
            loadingLayout.showLoading();
        }
        // The empty map sends the request with no form fields.
        ApiManager.getInstance().getContentApi().getBasicFirst(new HashMap<String, String>())
                .subscribe(new ResponseCallback<BaseResponse<OwnerCircleFirstData>>() {
                    @Override
                    public void onSuccess(BaseResponse<OwnerCircleFirstData> response) {
                        loadingLayout.hide();
                        view.onFirstDataLoaded(response.getData());
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<OwnerCircleFirstData> response) {
                        fail(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A throwable's message can be null, and then null reaches both the layout
                        // and the view.
                        fail(t.getMessage());
                    }
                });
    }

    private void fail(String msg) {
        loadingLayout.showFailureMessage(msg);
        // Set again on every failure. The retry passes true, so the whole page shows loading
        // again.
        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
        view.onError(msg);
    }
}
