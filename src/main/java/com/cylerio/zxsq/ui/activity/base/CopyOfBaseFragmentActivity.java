/*
 * Second swipe-back base with the same inflation, swipe, stack and statistics setup, but its own
 * hook chain. Here the permission check runs on every restore from saved state, not only the first
 * in a process. Page-view and leave reporting are governed by statsDisabled. onStop logs the
 * visible fragments. Toasts and the loading dialog appear only while ActivityStack holds the
 * activity, and the dialog message is updated on every page.
 */
package com.cylerio.zxsq.ui.activity.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ImageLoadOptions;
import unnamed.Logger;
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
 * FragmentActivity基类
 */
public abstract class CopyOfBaseFragmentActivity extends SwipeBackActivity {
    /**
     * Simple name of the concrete subclass; keys page-view reports, leave records and events.
     */
    public String pageName = getClass().getSimpleName();

    // 统计事件所携带的参数
    public Map<String, String> intentParams;

    public int pageFlags;

    /**
     * Read only in onCreate before the hooks, so it must be set before super.onCreate runs.
     */
    private boolean autoInit = true;

    private Toast toast;

    /**
     * 加载框
     */
    private LoadingDialog loadingDialog;

    private SwipeBackLayout swipeLayout;

    public long startTime;

    /**
     * When true, onResume skips the page-view report and onStop skips the leave record.
     */
    public boolean statsDisabled;

    public long resumeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Logs the class name at error level on every creation.
        Logger.logError("ClassName:" + pageName);
        if (autoInit) {
            KeyboardLayoutHelper.attach(this, null);
        }
        swipeLayout = getSwipeBackLayout();
        swipeLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        startTime = System.currentTimeMillis();
        ZxsqApplication.getInstance().getStackManager().pushActivity(this);
        // Order here is parseIntent, initActionBar, initViews, initData, initView, initWidget,
        // initListener. initData runs before initView, the reverse of CopyOfBaseActivity.
        parseIntent(getIntent());
        initActionBar();
        initViews();
        initData();
        initView();
        initWidget();
        initListener();
        // Any restored creation checks CAMERA and WRITE_EXTERNAL_STORAGE. If either is missing,
        // the task is cleared and SplashActivity starts.
        if (savedInstanceState != null) {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Intent intent = new Intent(CopyOfBaseFragmentActivity.this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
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
     * 需要在initView()前执行
     *
     * @param autoInit 默认执行
     */
    public void setAutoInit(boolean autoInit) {
        this.autoInit = autoInit;
    }

    public abstract int getLayoutId();

    public void parseIntent(Intent intent) {
        if (intent != null) {
            // Read from getIntent(); the argument only gates on null.
            intentParams = DeviceInfoHelper.getPushOtherExtras(getIntent());
        }
    }


    public void initData() {

    }


    public void initWidget() {

    }


    public void initView() {
    }

    public void initActionBar() {
    }

    public void initViews() {
    }


    public void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (!statsDisabled) {
            // A non-empty extras map selects the report with extras.
            if (intentParams != null && intentParams.size() > 0) {
                PvReporter.getInstance().reportPvWithExtras(startTime, resumeTime, pageName, intentParams);
            } else {
                PvReporter.getInstance().reportPv(startTime, resumeTime, pageName);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.logError("onRestart");
        // Restamps the start time and clears the leave record onStop wrote for this pageName.
        startTime = System.currentTimeMillis();
        DeviceInfoHelper.clearLeaveAppClassName(pageName);
    }


    @Override
    protected void onPause() {
        super.onPause();
        ImageLoadOptions.Companion.clearMemoryCache();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and released here directly, without going through
        // dismissLoadingDialog.
        ZxsqApplication.getInstance().getStackManager().finishActivity(this);
        OrderPhonePopManager.clearInstance();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!statsDisabled) {
            DeviceInfoHelper.recordLeaveApp(pageName);
        }
        // 打印当前可见的fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                // Logs only fragments that are both visible and have the user-visible hint set,
                // e.g. the current page of a pager.
                if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()) {
                    Logger.logInfo("================onPageStop==================>" + fragment.getClass().getSimpleName());
                }
            }
        }
    }

    /***
     * 显示Toast
     */
    public void showToastIfAlive(String msg) {
        // Drops the toast when ActivityStack does not hold this activity. Null becomes an empty
        // text rather than being skipped.
        if (!ActivityStack.getInstance().containsActivity(this)) {
            return;
        }
        // One toast per activity is built lazily and reused; only below API 14 is it cancelled
        // before reshowing.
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
     * 显示加载框
     */
    public void showLoadingDialog(final String message) {
        if (!ActivityStack.getInstance().containsActivity(this)) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // 在主线程中更新并显示加载框
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // dismissLoadingDialog may have cleared the field before this runs.
                if (loadingDialog == null) {
                    return;
                }
                // The message is updated on every page, with no page-name filter.
                loadingDialog.updateMessage(message);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                    VdsAgent.showDialog(loadingDialog);
                }
            }
        });
    }

    // 消除加载框
    public void dismissLoadingDialog() {
        // Unlike the plain activity base, this does not check whether the activity is alive; a
        // dialog owned by a finishing activity is left for onDestroy to dismiss and the reference
        // is kept.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                // Requires a ContextWrapper dialog context. Outside that finishing case, the
                // reference is cleared after dismissing.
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
    }

    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    public void showToast(String msg) {
        showToastIfAlive(msg);
    }

    /**
     * Returns a plain View; callers cast it themselves.
     */
    public View findView(int id) {
        return findViewById(id);
    }

    // 隐藏软键盘
    public void hideKeyboard() {
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void trackEvent(String category) {
        EventReporter.getInstance().reportEvent(pageName, category);
    }

    /**
     * 刘海屏适配
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // On notched screens a black view as tall as the status bar is inserted at the top of the
        // decor's first child, which must be a LinearLayout.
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
