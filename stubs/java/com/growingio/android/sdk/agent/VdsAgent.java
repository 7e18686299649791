// Stand-in for GrowingIO VdsAgent (agent, not served): the hooks the instrumented code calls; all are no-ops.
package com.growingio.android.sdk.agent;

/**
 * Every hook here has an empty body, so no click, page, dialog or other event is recorded or sent,
 * unlike the GrowingIO agent, which tracks these calls.
 */
public final class VdsAgent {
    private VdsAgent() {
    }

    public static void onClick(Object listener, Object view) {
    }

    public static void onClick(Object listener, Object dialog, int which) {
    }

    public static void onCheckedChanged(Object listener, Object group, int checkedId) {
    }

    public static void onCheckedChanged(Object listener, Object button, boolean checked) {
    }

    public static void onItemClick(Object listener, Object parent, Object view, int position, long id) {
    }

    public static void onItemSelected(Object listener, Object parent, Object view, int position, long id) {
    }

    public static void onNewIntent(Object activity, Object intent) {
    }

    public static void onReceiveLocation(Object listener, Object location) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean visible) {
    }

    public static void setWebChromeClient(Object webView, Object client) {
    }

    public static void showAsDropDown(Object popup, Object anchor) {
    }

    public static void showAsDropDown(Object popup, Object anchor, int xoff, int yoff) {
    }

    public static void showAtLocation(Object popup, Object parent, int gravity, int x, int y) {
    }

    public static void showDialog(Object dialog) {
    }

    public static void showToast(Object toast) {
    }
}
