/*
 * A base activity that builds each screen in a fixed order and reports page views. onCreate sets
 * the layout, adding a black status-bar strip on notched screens, records startTime and registers
 * the activity with the application's stack manager. It then calls parseIntent, initViews,
 * initContent, initListeners and initExtras in that order. onResume reports a page view from
 * startTime to endTime, onRestart resets startTime, onStop records the page the user left, and
 * onDestroy hands the activity back to the stack manager.
 */
package com.cylerio.zxsq.ui.activity.base;

import unnamed.ImageLoadOptions;
import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.SplashActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.DeviceInfoHelper;
import unnamed.KeyboardLayoutHelper;
import unnamed.Logger;
import unnamed.OrderPhonePopManager;
import unnamed.PvReporter;
import unnamed.ViewStyleUtils;

/**
 * 实现跳转和PV页面统计
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Extras taken from a push intent; when there are any, onResume attaches them to the page-view
     * report.
     */
    public Map<String, String> pushExtras;

    /**
     * startTime is set in onCreate and again in onRestart, and endTime in each onResume. For
     * example, an activity created at 1000 ms and resumed at 1250 ms reports a span from 1000 to
     * 1250.
     */
    public long startTime;

    public long endTime;

    /**
     * Subclasses set this to true to suppress both the page-view report in onResume and the
     * leave-app record in onStop.
     */
    public boolean skipTracking;// 是否跳过页面跟踪

    /**
     * The simple name of the runtime subclass, used as the page name in logs and reports.
     */
    public String className = this.getClass().getSimpleName();

    /**
     * Guards the KeyboardLayoutHelper.attach call in onCreate.
     */
    private boolean statusBarEnabled = true;

    /**
     * 布局layout的ID
     */
    public abstract int getLayoutId();

    public void initViews() {
    }

    public void initContent() {
    }

    public void initListeners() {
    }

    public void initExtras() {
    }

    /**
     * Reads push extras from getIntent(); the argument is only checked for null.
     */
    public void parseIntent(Intent intent) {
        if (intent != null) {
            pushExtras = DeviceInfoHelper.getPushOtherExtras(getIntent());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logError("ClassName:" + className);
        // The layout is set before any init hook runs, so the hooks can find their views; the
        // setContentView override below may insert the notch strip at this point.
        setContentView(getLayoutId());
        if (statusBarEnabled) {
            KeyboardLayoutHelper.attach(this, null);
        }
        startTime = System.currentTimeMillis();

        // Paired with the finishActivity call in onDestroy.
        ZxsqApplication.getInstance().getStackManager().pushActivity(this);
        parseIntent(getIntent());
        initViews();
        initContent();
        initListeners();
        initExtras();

        // 恢复时若缺少权限则重新从启动页进入
        if (savedInstanceState != null && !EasyPermissions.hasPermissions(this,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The init hooks have already run by now. hasPermissions requires both permissions, so
            // missing either one restarts the app from the splash screen in a fresh task and
            // finishes this activity.
            Intent i = new Intent(this, SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When pushExtras has entries, the page view carries them; otherwise only the span and the
        // class name are sent.
        endTime = System.currentTimeMillis();
        if (!skipTracking) {
            if (pushExtras != null && pushExtras.size() > 0) {
                PvReporter.getInstance().reportPvWithExtras(startTime, endTime, className, pushExtras);
            } else {
                PvReporter.getInstance().reportPv(startTime, endTime, className);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.logError("onRestart");
        // Returning from the background restarts the span, so the next onResume report covers only
        // the time since the restart; the leave record for this page is also cleared.
        startTime = System.currentTimeMillis();
        DeviceInfoHelper.clearLeaveAppClassName(className);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cached image options are dropped on every pause, so ImageLoadOptions.Companion.getPhotoOptions() starts
        // fresh on the next page.
        ImageLoadOptions.Companion.clearMemoryCache();
    }

    @Override
    public void onDestroy() {
        ZxsqApplication.getInstance().getStackManager().finishActivity(this);
        // clearInstance is called whenever any subclass is destroyed.
        OrderPhonePopManager.clearInstance();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!skipTracking)
            DeviceInfoHelper.recordLeaveApp(className);
        // Only logs fragments that are both visible and marked user-visible; nothing else is done
        // to them here.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()) {
                    Logger.logInfo("================onPageStop==================>" + fragment.getClass().getSimpleName());
                }
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // On notched screens, a black view as tall as the status bar becomes the first child of
        // the decor view's first child, which pushes the content down. That child must be a
        // LinearLayout, or the cast fails.
        if (ViewStyleUtils.hasNotch(this)) {
            if (getWindow().getDecorView() != null) {
                ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                LinearLayout linearLayout = (LinearLayout) decorView.getChildAt(0);
                View statusBar = new View(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        CommonActionBar.getStatusBarHeight(this));
                statusBar.setBackgroundResource(R.color.black);
                statusBar.setLayoutParams(lp);
                linearLayout.addView(statusBar, 0);
            }
        }
    }
}
