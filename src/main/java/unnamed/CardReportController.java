/*
 * Fetches report reasons from the content API, wraps them in a SingleCheckDialog, and submits the
 * reason the user picks. loadReports builds and caches the dialog, optionally showing it at once
 * behind a loading dialog. showReports reuses the cached dialog, loads one, or sends a signed-out
 * user to login. The cancelable flag and listener are kept in fields, so they apply whether they
 * are set before or after the dialog exists. Every network callback dismisses the loading dialog
 * first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cylerio.api.bean.base.BaseDataListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.card.CardDetailReportBean;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardReportController {
    private List<CardDetailReportBean> reportList;
    private String targetId;

    private SingleCheckDialog.OnSelectListener dialogListener;
    /**
     * Null until a load succeeds with at least one reason; once set, showReports shows it without
     * another request.
     */
    private SingleCheckDialog reportDialog;
    /**
     * Kept so that a dialog built after setCancelable still gets the chosen value; defaults to
     * cancelable.
     */
    private boolean cancelable = true;

    /**
     * Must be an Activity whenever the user may be signed out, because showReports casts it to
     * open the login page.
     */
    private Context context;

    public CardReportController(String id, Context context) {
        targetId = id;
        reportList = new ArrayList<>();
        this.context = context;
    }

    /**
     * 加载举报原因
     *
     * @param immediately 是否拉取数据后立即弹出dialog
     */
    public void loadReports(final boolean immediately) {
        // Loading helper with no-op callbacks, used only to show and dismiss a loading dialog.
        final LoadingController loadingController = new LoadingController(null) {
            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public boolean hasData() {
                return false;
            }
        };

        // Without immediately the fetch runs silently, preloading the dialog for a later
        // showReports.
        if (immediately) {
            loadingController.showLoadingDialog("");
        }

        HashMap<String, String> params = new HashMap<>();
        ApiManager.getInstance().getContentApi().getTagReportInfo(params)
                .enqueue(new ResponseCallback<BaseDataListResponse<CardDetailReportBean>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // On error or failure no dialog is built, so the next showReports requests
                        // the reasons again.
                        loadingController.dismissDialog();
                    }

                    @Override
                    public void onFailure(int code, BaseDataListResponse<CardDetailReportBean> response) {
                        loadingController.dismissDialog();
                    }

                    @Override
                    public void onSuccess(BaseDataListResponse<CardDetailReportBean> response) {
                        loadingController.dismissDialog();

                        // An empty or missing list leaves reportDialog as it was. A successful
                        // reload replaces any earlier dialog and applies the stored cancelable
                        // flag and listener to the new one.
                        if (response.data != null && response.data.size() > 0) {
                            reportDialog = new SingleCheckDialog(context, response.data);
                            reportDialog.setCancelable(cancelable);

                            if (dialogListener != null) {
                                reportDialog.setOnSelectListener(dialogListener);
                            }

                            if (immediately) {
                                reportDialog.show();
                            }
                        }
                    }
                });
    }

    /**
     * 显示举报dialog
     * 如果举报列表已经拉取，直接显示，否则就联网拉取
     */
    public void showReports() {
        // Signed-out users go to the login page instead, and nothing is loaded or shown.
        if (ZxsqApplication.getInstance().isLogged()) {
            if (reportDialog != null) {
                reportDialog.show();
            } else {
                loadReports(true);
            }
        } else
            PageNavigator.startLoginForResult((Activity) context, -1);
    }

    /**
     * 上传举报内容
     *
     * @param reportBean 举报原因id
     */
    public void submitReport(String reportType, String reportId, final String reportBean) {
        // The loading dialog is always shown here, unlike in loadReports, and each callback
        // dismisses it before showing its toast.
        final LoadingController loadingController = new LoadingController(null) {
            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public boolean hasData() {
                return false;
            }
        };
        loadingController.showLoadingDialog("");

        Map<String, String> params = new HashMap<>();
        params.put("reportType", reportType);
        params.put("reportId", reportId);
        // reportBean is sent as causeId next to the caller's report type and report id.
        params.put("causeId", reportBean);

        ApiManager.getInstance().getContentApi().reportIndex(params)
                .enqueue(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onError(Throwable throwable) {
                        loadingController.dismissDialog();
                        // On error the throwable's message is shown; on failure, the server's
                        // message.
                        ToastUtils.showCenterText(throwable.getMessage());
                    }

                    @Override
                    public void onFailure(int code, BaseResponse response) {
                        loadingController.dismissDialog();
                        ToastUtils.showCenterText(response.getMsg());
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        loadingController.dismissDialog();
                        ToastUtils.showCenterText("举报成功！我们将尽快审核处理");
                    }
                });
    }


    /**
     * 举报dialog能否取消
     */
    public void setCancelable(boolean cancelable) {
        // Stored for any dialog built later, and applied at once to the current dialog if one
        // exists.
        this.cancelable = cancelable;
        if (reportDialog != null) {
            reportDialog.setCancelable(cancelable);
        }
    }

    /**
     * 显示举报dialog后的回调
     *
     * @param listener 点击listener
     */
    public void setDialogListener(SingleCheckDialog.OnSelectListener listener) {
        // Also applied to a dialog that loadReports builds later.
        dialogListener = listener;

        if (reportDialog != null) {
            reportDialog.setOnSelectListener(dialogListener);
        }
    }
}
