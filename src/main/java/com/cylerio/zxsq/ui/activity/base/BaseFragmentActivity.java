/*
 * Base for fragment activities that keeps each instance registered with the application's stack
 * manager from onCreate until onDestroy. It also offers shared toast and loading-dialog helpers.
 * The hook methods are empty, so subclasses override only the ones they need.
 */
package com.cylerio.zxsq.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cylerio.zxsq.ZxsqApplication;

import unnamed.LoadingDialog;

/**
 * 自行设置布局的FragmentActivity基类。
 * onCreate中先解析intent（parseIntent、handleIntent），子类onCreate执行完后调用initListeners。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Computed per instance from the runtime class, so each subclass gets its own simple name.
     */
    public String pageName = getClass().getSimpleName();

    public String pageTag = getClass().getSimpleName();

    public int pageId;

    private Toast toast;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the intent hooks run; onDestroy removes it again.
        ZxsqApplication.getInstance().getStackManager().pushActivity(this);
        parseIntent(getIntent());
        handleIntent(getIntent());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initListeners();
    }

    public void parseIntent(Intent intent) {
    }

    public void handleIntent(Intent intent) {
    }

    public void initListeners() {
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /**
     * Null or empty messages are ignored. One Toast is reused, so a new message replaces the shown
     * text instead of queueing another toast.
     */
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public void showToast3(String msg) {
        showToast(msg);
    }

    /**
     * Skipped while finishing. The dialog is created once and reused, an empty message keeps the
     * previous text, and show is not called again while it is already visible.
     */
    public void showLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!TextUtils.isEmpty(message)) {
            loadingDialog.updateMessage(message);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Not dismissed while finishing; onDestroy then dismisses it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity leaves the stack manager and before super.onDestroy.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ZxsqApplication.getInstance().getStackManager().finishActivity(this);
        super.onDestroy();
    }
}
