/*
 * Gives pager fragments a lazy data load and visibility callbacks, built on the user-visible hint
 * plus resume and pause. lazyLoad is called from onActivityCreated and from the first visible
 * hint. The first of those two calls only sets a flag, so loadData runs at the second, once the
 * views exist and the page has been shown. Later visibility changes and resumes go to onVisible,
 * onHidden and onFirstHidden, which subclasses override.
 */
package com.cylerio.zxsq.rebuild.messagecenter;

import android.os.Bundle;

import com.cylerio.zxsq.ui.fragment.base.BaseFragment;

/**
 * 懒加载的Fragment基类
 *
 */
public class BaseLazyFragment extends BaseFragment {

    private static final String TAG = "BaseLazyFragment";

    /**
     * 第一次resume
     */
    private boolean firstResume = true;
    /**
     * 第一次visible
     */
    public boolean firstVisible = true;
    /**
     * 第一次hidden
     */
    private boolean firstHidden = true;
    /**
     * 是否已调用过一次lazyLoad
     */
    private boolean dataLoaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the first visible moment goes through lazyLoad.
        // Later resumes count as becoming visible only while the hint is true.
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onHidden();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                lazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHidden();
            } else {
                onHidden();
            }
        }
    }

    /**
     * Activity是否存活
     *
     * @return true or false
     */
    protected boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing() && getView() != null && !isDetached();
    }

    /**
     * 懒加载数据
     */
    public synchronized void lazyLoad() {
        // Example: the hint turns true before onActivityCreated, so that call only sets
        // dataLoaded; onActivityCreated then calls loadData. Any further call would run loadData
        // again.
        if (dataLoaded) {
            loadData();
        } else {
            dataLoaded = true;
        }
    }

    /**
     * 第二次调用lazyLoad时回调，子类重写以加载数据
     */
    public void loadData() {
    }

    /**
     * 页面可见时的回调（第一次show的时候不会调用这个回调，而是lazyLoad；在resume的时候而是会调用这个回调）
     */
    public void onVisible() {
    }

    /**
     * 第一次有机会hidden的时候回调
     */
    public void onFirstHidden() {
    }

    /**
     * 非第一次hidden以及可见时pause的时候回调
     */
    public void onHidden() {
    }

}
