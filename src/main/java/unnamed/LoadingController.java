/*
 * Abstract helper that sends loading, empty and error states either to a DataLoadingLayout or to a
 * toast on the activity captured at construction, and owns one LoadingDialog built when first
 * needed. The refresh flag picks the route: load-more outcomes always become toasts. Refresh
 * outcomes use the layout only when hasData() returns true and a layout is set. Subclasses decide
 * hasData. Most outcome methods dismiss the dialog first. Dialog calls are skipped once the
 * captured activity is no longer in ActivityStack.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.zxsq.widget.DataLoadingLayout;

/**
 * 加载数据显示的控制器
 */
public abstract class LoadingController {
    /**
     * Top activity at construction time. It is the context for toasts and the activity checked in
     * ActivityStack before any dialog call.
     */
    private Activity activity;//当前页面
    private DataLoadingLayout layout;
    private LoadingDialog loadingDialog;

    public abstract void onLoadingChanged(boolean loading);

    public LoadingController(DataLoadingLayout layout) {
        this.activity = ActivityStack.getInstance().getTopActivity();
        this.layout = layout;
    }

    public abstract boolean hasData();

    public void setLayout(DataLoadingLayout layout) {
        this.layout = layout;
    }

    public void showLoadingView(boolean refresh) {
        if (refresh) {
            if (hasData() && layout != null) {
                layout.showLoading();
            }
        }
    }

    /**
     * 显示没有加载更多数据
     */
    public void finishLoadMore(boolean refresh) {
        dismissDialog();
        if (refresh) {
            if (hasData() && layout != null) {
                layout.showEmptyState();
            }
        } else {
            ToastUtils.showCenterToast(activity, "没有更多数据了");
        }
    }

    /**
     * On a refresh with hasData false or no layout, this method only dismisses the dialog and
     * shows nothing, unlike showEmptyMessage, which falls back to a toast.
     */
    public void showError(boolean refresh, String msg) {
        dismissDialog();
        if (refresh) {//刷新失败，普通页面数据显示失败错误信息
            if (hasData() && layout != null) {
                layout.showFailureMessage(msg);
            }
        } else {
            ToastUtils.showCenterToast(activity, msg);
        }
    }

    public void showEmptyMessage(boolean refresh, String msg) {
        dismissDialog();
        if (refresh) {
            if (hasData() && layout != null) {
                layout.showErrorText(msg);
            } else {
                ToastUtils.showCenterToast(activity, msg);
            }
        } else {
            ToastUtils.showCenterToast(activity, msg);
        }
    }

    /**
     * 显示错误，并可以重试
     */
    public void showErrorWithRetry(boolean refresh, String msg, View.OnClickListener clickListener) {
        dismissDialog();
        if (refresh) {
            // On a refresh with hasData true but a null layout, nothing is shown. The retry
            // listener is set only when a layout exists.
            if (hasData()) {
                if (layout != null) {
                    layout.showErrorText(msg);
                    layout.setOnReloadClickListener(clickListener);
                }
            } else {
                ToastUtils.showCenterToast(activity, msg);
            }
        } else {
            ToastUtils.showCenterToast(activity, msg);
        }
    }

    /**
     * The refresh flag is not read here; the layout is hidden whenever one is set.
     */
    public void hideLoading(boolean refresh) {
        dismissDialog();
        if (layout != null) {
            layout.hide();
        }
    }

    /**
     * All three checks must pass. A dialog that was never built, is already hidden, or whose
     * activity has left the stack is left alone.
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() &&
                ActivityStack.getInstance().containsActivity(activity)) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created on first use and then reused. Its text changes only for messages
     * containing "支付", so "" or any other message keeps the current text. show() is skipped while
     * the dialog is already showing, so repeated calls do not stack dialogs.
     */
    public void showLoadingDialog(String message) {
        if (ActivityStack.getInstance().containsActivity(activity)) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            if (!TextUtils.isEmpty(message) && message.contains("支付")) {
                loadingDialog.updateMessage(message);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
                VdsAgent.showDialog((Dialog) loadingDialog);
            }
        }
    }
}
