/*
 * Gives fragments shared helpers on top of HzBaseFragment: view lookup that tolerates a missing
 * root, toast wrappers, one lazily built loading dialog, keyboard hiding and status bar colouring.
 * The lifecycle overrides stamp createTime and resumeTime, report a page view on each resume
 * unless statsExcluded is set, and dismiss the dialog when the view is torn down.
 */
package com.cylerio.zxsq.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import unnamed.LoadingDialog;
import unnamed.PvReporter;

/**
 * Fragment基类：查找控件、提示、加载框、键盘和状态栏
 */
public class BaseFragment extends HzBaseFragment {

    /**
     * 统计上报用的页面名
     */
    public String className = getClass().getSimpleName();

    /**
     * Starts with the same simple class name as className; CompanyListFragment uses it as the page
     * name in its event reports.
     */
    public String pageTag = getClass().getSimpleName();

    /**
     * 本页发出的请求所带的标记
     */
    public final Object requestTag = new Object();

    /**
     * 为true时不上报本页的浏览统计
     */
    public boolean statsExcluded;

    /**
     * 为true表示本页承载子fragment
     */
    public boolean hasChildFragments;

    private LoadingDialog loadingDialog;

    /**
     * 创建与最近一次显示的时间，供浏览统计
     */
    public long createTime, resumeTime;

    /**
     * fragment的根布局，onCreateView返回之前调用会抛出异常
     */
    public View requireView() {
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return root;
    }

    /**
     * 在fragment的根布局中查找控件，onCreateView返回之前为null
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View root = getView();
        // Because the cast is unchecked, a wrong type parameter fails at the call site with
        // ClassCastException, not here.
        return root == null ? null : (T) root.findViewById(id);
    }

    /**
     * 消息为空时显示网络异常
     */
    public void showErrorToast(String msg) {
        showToast(TextUtils.isEmpty(msg) ? "网络异常，请稍后重试" : msg);
    }

    public void showError(String msg) {
        showToast(msg);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showLoadingDialog(String message) {
        Activity activity = getActivity();
        // No dialog is built for a detached or finishing activity, since its window may already be
        // gone.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog is created once and reused, so repeated calls update one dialog instead of
        // stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        // An empty message keeps the dialog's previous text.
        if (!TextUtils.isEmpty(message)) {
            loadingDialog.updateMessage(message);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()
                && getActivity() != null) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    public void showLoading(String message) {
        showLoadingDialog(message);
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void hideKeyboard() {
        Activity activity = getActivity();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideSoftInput() {
        hideKeyboard();
    }

    /**
     * @param colorRes 状态栏颜色资源id
     */
    public void setStatusBarColor(int colorRes) {
        Activity activity = getActivity();
        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
        // colour.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (!statsExcluded) {
            // The report passes startTime and pageName inherited from HzBaseFragment, not the
            // times set in this class.
            PvReporter.getInstance().reportPv(startTime, System.currentTimeMillis(), pageName);
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing before super tears the view down keeps the dialog from outliving the
        // fragment's view.
        dismissLoadingDialog();
        super.onDestroyView();
    }
}
