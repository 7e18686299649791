/*
 * Base for swipe-back screens. onCreate inflates the layout and enables left-edge swipe. It then
 * stamps the start time, registers the activity with the stack manager and runs a fixed chain of
 * overridable hooks. If the first activity created in a process is being restored without camera
 * or storage permission, the task is restarted at the splash screen. onResume and onStop report
 * page views and leave events keyed by pageName unless statsSuspended is set. One reused centered
 * toast and one lazily built loading dialog are shared by many alias methods, alongside keyboard
 * helpers and a notch spacer.
 */
package com.cylerio.zxsq.ui.activity.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.SplashActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ImageLoadOptions;
import unnamed.ToastUtils;
import unnamed.ViewStyleUtils;
import unnamed.OrderPhonePopManager;
import unnamed.KeyboardLayoutHelper;
import unnamed.EventReporter;
import unnamed.DeviceInfoHelper;
import unnamed.PvReporter;
import unnamed.LoadingDialog;
import unnamed.StringUtils3;
import unnamed.ActivityStack;

/**
 * Activity基类
 */
public abstract class CopyOfBaseActivity extends SwipeBackActivity {
    /**
     * getClass() resolves to the concrete subclass, so this is that subclass's simple name. It
     * keys the page-view reports, the leave records and the events, and setDialogMessageForPage
     * matches it against a list of page names.
     */
    public String pageName = getClass().getSimpleName();
    /**
     * Field initializers run in order, so this copies the already-set pageName.
     */
    public String taskTag = pageName;

    public String pageTag = getClass().getSimpleName();

    public String className = getClass().getSimpleName();

    public String context = getClass().getSimpleName();

    public String tag = getClass().getSimpleName();

    // 统计事件所携带的参数
    public Map<String, String> intentParams;

    public int pageFlags;

    /**
     * Only read once, inside onCreate before any hook runs, so changing it from initView or later
     * has no effect.
     */
    private boolean autoInit = true;

    /**
     * Stays false in a freshly started process until the first activity has been created.
     */
    private static boolean processStarted;

    private Toast toast;

    /**
     * 加载框
     */
    private LoadingDialog loadingDialog;

    private SwipeBackLayout swipeLayout;
    private String urlPath;

    /**
     * Set in onCreate and again in onRestart; onResume sends it with resumeTime, so each report
     * spans creation or restart to resume.
     */
    public long startTime;

    public boolean statsDisabled;

    /**
     * When true, onResume skips the page-view report and onStop skips recordLeaveApp; it is read
     * at each of those events.
     */
    public boolean statsSuspended;

    public long resumeTime;

    /**
     * Inflated once per creation through the notch-aware setContentView below.
     */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation comes first so that every init hook can find views by id.
        setContentView(getLayoutId());
        if (autoInit) {
            KeyboardLayoutHelper.attach(this, null);
        }
        swipeLayout = getSwipeBackLayout();
        swipeLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        startTime = System.currentTimeMillis();
        // Paired with finishActivity on the same manager in onDestroy.
        ZxsqApplication.getInstance().getStackManager().pushActivity(this);
        // The hooks always run in this order: parseIntent, handleIntent, initIntentData,
        // parseUrlPath, initView, initPresenter, initData, initWidget, initListener,
        // initListeners. So intent data is ready before views, and views exist before the
        // presenter and data load.
        parseIntent(getIntent());
        handleIntent(getIntent());
        initIntentData(getIntent());
        parseUrlPath();
        initView();
        initPresenter();
        initData();
        initWidget();
        initListener();
        initListeners();
        // processStarted is static, so it is false again after the process is recreated. Example:
        // the process is killed in the background and this activity is restored with a bundle; if
        // CAMERA or WRITE_EXTERNAL_STORAGE is not granted, the task is cleared and SplashActivity
        // starts. A recreation within a live process sees true and skips the check.
        if (savedInstanceState != null && !processStarted) {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Intent intent = new Intent(CopyOfBaseActivity.this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
        // Set after the check so that only the first activity created in the process runs it.
        processStarted = true;
    }

    /**
     * false hides the status bar (full screen), true shows it again.
     */
    public void setStatusBarEnabled(boolean enabled) {
        if (enabled) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Swiping back from the left edge on or off.
     */
    public void setSwipeEnabled(boolean enabled) {
        // Passing 0 disables tracking on every edge.
        swipeLayout.setEdgeTrackingEnabled(enabled ? SwipeBackLayout.EDGE_LEFT : 0);
    }

    /**
     * 需要在initView()前执行
     *
     * @param autoInit 默认执行
     */
    public void setAutoInit(boolean autoInit) {
        this.autoInit = autoInit;
    }

    public void parseIntent(Intent intent) {
        if (intent != null) {
            // Extras come from getIntent(); the argument only decides whether this runs. A
            // non-empty map switches onResume to the extras report.
            intentParams = DeviceInfoHelper.getPushOtherExtras(getIntent());
            urlPath = "";
        }
    }

    public void parseUrlPath() {
        if (!StringUtils3.isEmpty(urlPath)) {
            int index = urlPath.indexOf(".");
        }
    }

    public void handleIntent(Intent intent) {
    }

    public void initIntentData(Intent intent) {
    }

    /**
     * 在initView之后、initData之前调用
     */
    public void initPresenter() {
    }

    /**
     * 在initListener之后调用
     */
    public void initListeners() {
    }

    public void initData() {

    }

    public void initWidget() {

    }

    public void initView() {
    }

    public void initListener() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restamps the start so the next onResume report spans restart to resume.
        startTime = System.currentTimeMillis();
        // Undoes the leave record that onStop wrote under the same pageName.
        DeviceInfoHelper.clearLeaveAppClassName(pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (!statsSuspended) {
            // A null or empty map falls back to the report without extras.
            if (intentParams != null && intentParams.size() > 0) {
                PvReporter.getInstance().reportPvWithExtras(startTime, resumeTime, pageName, intentParams);
            } else {
                PvReporter.getInstance().reportPv(startTime, resumeTime, pageName);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The image memory cache is cleared on every pause, not only on destroy.
        ImageLoadOptions.Companion.clearMemoryCache();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!statsSuspended) {
            DeviceInfoHelper.recordLeaveApp(pageName);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed directly because dismissLoadingDialog returns without dismissing when this
        // activity is missing from ActivityStack or the dialog's activity is finishing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        dismissLoadingDialog();
        ZxsqApplication.getInstance().getStackManager().finishActivity(this);
        OrderPhonePopManager.clearInstance();
        super.onDestroy();
    }

    /***
     * 显示Toast，消息为空时不显示
     */
    public void showToastIfNotEmpty(String msg) {
        // Null or empty messages show nothing.
        if (StringUtils3.isEmpty(msg)) {
            return;
        }
        // One toast per activity is built on first use and reused, so later calls replace its
        // text. Only below API 14 is the previous one cancelled first.
        if (toast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                toast.cancel();
            }
        } else {
            toast = ToastUtils.createCenterToast();
        }
        msg = StringUtils3.isEmpty(msg) ? "" : msg;
        toast.setText(msg);
        toast.show();
        // Notifies the GrowingIO agent after the toast is shown; the same pattern follows every
        // show call here.
        VdsAgent.showToast(toast);
    }

    /**
     * The duration argument is ignored; this shows the same reused toast as showToastIfNotEmpty but also
     * shows it when msg is empty.
     */
    public void showToastTimed(String msg, int duration) {
        if (toast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                toast.cancel();
            }
        } else {
            toast = ToastUtils.createCenterToast();
        }
        msg = StringUtils3.isEmpty(msg) ? "" : msg;
        toast.setText(msg);
        toast.show();
        VdsAgent.showToast(toast);
    }

    /**
     * 建议，最好能保证msg是非null的。
     */
    public void showToastClean(String msg) {
        if (toast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                toast.cancel();
            }
        } else {
            toast = ToastUtils.createCenterToast();
        }
        if (!StringUtils3.isEmpty(msg)) {
            // Strips square brackets and double quotes, e.g. ["fail"] becomes fail. A null or
            // empty msg is passed to setText unchanged.
            msg = msg.replace("[", "").replace("]", "").replace("\"", "");
        }
        toast.setText(msg);
        toast.show();
        VdsAgent.showToast(toast);
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog(final String message) {
        // Does nothing unless ActivityStack holds this activity. The dialog is created before
        // posting, and the update and show run on the UI thread, so callers may be on any thread.
        if (ActivityStack.getInstance().containsActivity(this)) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // dismissLoadingDialog may have cleared the field between posting and running.
                    if (loadingDialog == null) {
                        return;
                    }
                    setDialogMessageForPage(message);
                    // An already visible dialog stays up and only gets the new message.
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                        VdsAgent.showDialog(loadingDialog);
                    }
                }
            });
        }
    }

    public void showLoadingDialogOptions(final String message, final boolean cansel, final boolean transparent) {
        if (ActivityStack.getInstance().containsActivity(this)) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                // The cancel flag is applied only when the dialog is created here; an existing
                // dialog keeps its setting.
                loadingDialog.setCancelableFlag((cansel));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike showLoadingDialog, the message is updated on every page.
                    loadingDialog.updateMessage(message);
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                        VdsAgent.showDialog(loadingDialog);
                        // Transparency is applied only when the dialog goes from hidden to shown.
                        loadingDialog.setTransparentBackground(transparent);
                    }
                }
            });
        }
    }

    /**
     * 仅在指定页面更新加载框的消息
     *
     * @param message 消息提示
     */
    private void setDialogMessageForPage(String message) {
        // A null or empty message keeps the dialog's current text.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Only these simple class names get the custom text; every other page keeps whatever text
        // the dialog already has.
        if (pageName.equals("ApplyForAfterSalesActivity") || pageName.equals("NewEvaluationActivity") ||
                pageName.equals("NewFeedBackActivity") || pageName.equals("PublishDiaryActivity") ||
                pageName.equals("PublishPostsActivity") || pageName.equals("ComplaintsListActivity") ||
                pageName.equals("ReleaseDiaryActivity") || pageName.equals("WXPayEntryActivity") ||
                pageName.equals("ReleaseTopicActivity") || pageName.equals("ImageSelectActivity")) {
            loadingDialog.updateMessage(message);
        }
    }

    /**
     * 是否能被用户终止，默认是可以的
     *
     * @param cancelable 是否可以被用户取消
     */
    public void setLoadingCancelable(boolean cancelable) {
        // The setting lives on this dialog instance. A dismissLoadingDialog that clears the field
        // lets the next show build a new dialog without it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
    }

    public void dismissLoadingDialog() {
        // Skips dismissing when the dialog's owning activity is finishing and keeps the reference
        // for onDestroy to dismiss; otherwise drops it so the next show builds a new dialog.
        if (loadingDialog == null || !ActivityStack.getInstance().containsActivity(this)) {
            return;
        }
        if (loadingDialog.isShowing()) {
            // Requires the dialog's context to be a ContextWrapper; its base context is checked
            // for a finishing Activity.
            Context ctx = ((ContextWrapper) loadingDialog.getContext()).getBaseContext();
            if (ctx instanceof Activity) {
                if (!((Activity) ctx).isFinishing()) {
                    loadingDialog.dismiss();
                } else {
                    return;
                }
            } else {
                loadingDialog.dismiss();
            }
        }
        loadingDialog = null;

    }

    public void dismissLoadingDialogIfActive(Activity activity) {
        // Checks the passed activity rather than the dialog's owner, and keeps the reference, so
        // the next show reuses this dialog.
        if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * hideLoadingDialog, hideWaitDialog and hideWaitingDialog all end in dismissLoadingDialog;
     * showWaitDialog and showWaitingDialog both end in showLoadingDialog.
     */
    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    public void hideLoadingDialog(Activity activity) {
        dismissLoadingDialogIfActive(activity);
    }

    public void showWaitDialog(String message) {
        showLoadingDialog(message);
    }

    public void hideWaitDialog() {
        dismissLoadingDialog();
    }

    public void showWaitingDialog(String message) {
        showLoadingDialog(message);
    }

    public void hideWaitingDialog() {
        dismissLoadingDialog();
    }

    /**
     * showToast, showToastMsg and showMessage all route to showToastIfNotEmpty, so empty messages
     * are dropped.
     */
    public void showToast(String msg) {
        showToastIfNotEmpty(msg);
    }

    public void showToastMsg(String msg) {
        showToastIfNotEmpty(msg);
    }

    public void showMessage(String msg) {
        showToastIfNotEmpty(msg);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The unchecked cast means a wrong T fails with ClassCastException where the caller
        // assigns the result.
        return (T) findViewById(id);
    }

    public void setStatsSuspended(boolean statsSuspended) {
        this.statsSuspended = statsSuspended;
    }

    public void hideKeyboard() {
        // Does nothing when no view in the activity has focus.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideSoftInput(View view) {
        if (view == null) {
            hideKeyboard();
            return;
        }
        // Hides using the given view's token, but only when some view in the activity currently
        // has focus.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideKeyboardForDialog(Dialog dialog) {
        if (dialog == null) {
            hideKeyboard();
            return;
        }
        // peekDecorView returns null before the dialog's decor exists, in which case nothing is
        // hidden.
        View focusView = dialog.getWindow().peekDecorView();
        if (focusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) ZxsqApplication.getInstance().getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * 延迟一定时间后， 打开指定View的键盘进行聚焦
     */
    public void showKeyboardDelayed(final View view, long delayMillis) {
        // new Handler() binds to the calling thread's Looper, so call this from a thread that has
        // one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                view.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delayMillis);
    }

    public void setStatsDisabled(boolean statsDisabled) {
        this.statsDisabled = statsDisabled;
    }

    public void trackEvent(String category) {
        // Every event carries pageName as its page.
        EventReporter.getInstance().reportEvent(pageName, category);
    }

    public void trackEventWithParams(String category, Map<String, String> map) {
        EventReporter.getInstance().reportEventWithMap(pageName, category, map);
    }

    /**
     * 刘海屏适配
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // On notched screens a black view as tall as the status bar is inserted at the top. The
        // decor's first child must be a LinearLayout, and each call inserts one more spacer.
        if (ViewStyleUtils.hasNotch(this) && getWindow().getDecorView() != null) {
            LinearLayout rootLayout = (LinearLayout) ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
            View view = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonActionBar.getStatusBarHeight(this));
            view.setBackgroundResource(R.color.black);
            view.setLayoutParams(lp);
            rootLayout.addView(view, 0);
        }
    }
}
