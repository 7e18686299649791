/*
 * Loads the progress list of one project and reports it to a ScheduleListView. A LoadingController
 * shows a loading dialog during the request and the empty or error page states afterwards. Each
 * callback dismisses the dialog before choosing what to show: data goes to the view, missing data
 * or a server failure shows an empty message, and a network error shows a retry that reruns the
 * load.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.ScheduleListInfo;

/**
 * 进度列表
 */
public class ScheduleListPresenter {

    private ScheduleListContract.ScheduleListView view;

    private LoadingController progress;

    public ScheduleListPresenter(ScheduleListContract.ScheduleListView view,
                                 LoadingController progress) {
        this.view = view;
        this.progress = progress;
    }

    /**
     * 加载进度列表
     *
     * @param scheduleId 工程ID
     */
    public void loadScheduleList(final String scheduleId) {
        progress.showLoadingDialog("玩命加载中...");
        ApiManager.getInstance()
                .getSchedule(scheduleId)
                .enqueue(new ResponseCallback<BaseResponse<ScheduleListInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<ScheduleListInfo> response) {
                        progress.dismissDialog();
                        // A success without data is treated like an empty list: the empty message
                        // shows and the view is not called.
                        if (response.getData() != null) {
                            view.onScheduleLoaded(response.getData());
                        } else {
                            progress.showEmptyMessage(true, "暂时没有可查看进度，看看别的？");
                        }
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<ScheduleListInfo>  response) {
                        progress.dismissDialog();
                        // On failure both the empty message and onListFailed run, so the view gets
                        // the code and msg in addition to the page state.
                        progress.showEmptyMessage(true, "暂时没有可查看进度，看看别的？");
                        view.onListFailed(response.getCode(), response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        progress.dismissDialog();
                        // Network errors do not reach the view. Only the controller shows them,
                        // with a retry that reuses the captured scheduleId.
                        progress.showErrorWithRetry(true, e.getMessage(), new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadScheduleList(scheduleId);
                            }
                        });
                    }
                });
    }

}
