/*
 * Base fragment that adds one reusable toast, page-stay reporting and GrowingIO hooks to the
 * support Fragment. onCreate stamps startTime and sets isActive, onPause clears isActive, and
 * trackPageStay closes the window with endTime and sends both times, pageName and an id to
 * PvReporter. Visibility, pause and resume callbacks are forwarded to VdsAgent.
 */
package com.cylerio.zxsq.ui.fragment.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Map;

import unnamed.ActivityStack;
import unnamed.PvReporter;
import unnamed.StringUtils3;
import unnamed.ToastUtils;

@Instrumented
public class HzBaseFragment extends Fragment {

    private Toast toast;

    /**
     * Evaluated per instance, so each subclass reports under its own runtime class name unless it
     * reassigns this public field.
     */
    public String pageName = getClass().getSimpleName();

    public long startTime, endTime;
    public Map<String, String> params;

    public boolean isActive;
    public boolean isStopped;

    public void showToast(String content) {
        // Toasts appear only while the host activity is still registered in ActivityStack;
        // otherwise the call does nothing.
        if (ActivityStack.getInstance().containsActivity(getActivity())) {
            if (toast != null) {
                // One Toast is created lazily and reused; the existing toast is cancelled before
                // being shown again only on releases before Ice Cream Sandwich.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    toast.cancel();
                }
            } else {
                toast = ToastUtils.createToast();
            }
            if (StringUtils3.isEmpty(content)) {
                content = "";
            }
            toast.setText(content);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        isActive = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        VdsAgent.onFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    // ****************页面跟踪执行************************************

    public void trackPageStay(String id) {
        params = new ArrayMap<>();
        params.put("id", id);
        // The stay is measured from creation, not from the last resume: a fragment created at 1000
        // ms and tracked at 6000 ms reports the span 1000 to 6000. params is replaced by a new map
        // on every call.
        endTime = System.currentTimeMillis();
        PvReporter.getInstance().reportPvWithExtras(startTime, endTime, pageName, params);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isStopped) {
        }
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        isActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }
}
