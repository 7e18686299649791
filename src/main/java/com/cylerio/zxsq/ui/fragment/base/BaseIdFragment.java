/*
 * Base class for fragments that inflate a layout by id and then run a fixed chain of empty hooks
 * that subclasses override. It also handles lazy loading and unread messages. onLazyLoad runs at
 * most once per view, either from onViewCreated when the page is already visible or from
 * setUserVisibleHint when it becomes visible later. As the unread-message view, it asks
 * UnreadMsgPresenter for a count and turns the answer into an EventBus event and a show or hide
 * broadcast.
 */
package com.cylerio.zxsq.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylerio.api.bean.user.UnReadMsg;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import unnamed.BroadcastHelper;
import unnamed.EventReporter;
import unnamed.StringUtils3;
import unnamed.UnreadMsgContract;
import unnamed.UnreadMsgPresenter;

/**
 * 按布局id创建视图的Fragment基类。
 * 视图创建后依次调用initData、initViews、initView、setupActionBar、initPresenter、
 * initListeners、bindListeners、initExtras。lazyLoadEnabled为true时，首次对用户可见才调用onLazyLoad。
 */
public abstract class BaseIdFragment extends BaseFragment implements UnreadMsgContract.UnreadMsgView {

    public boolean lazyLoadEnabled;
    /**
     * Guards onLazyLoad; it is cleared in onDestroyView so that a recreated view loads again.
     */
    private boolean lazyLoaded;
    private UnreadMsgPresenter unreadMsgPresenter;

    /**
     * @return 布局id，为0时由子类自己创建视图
     */
    public int getLayoutId() {
        return 0;
    }

    public void initExtras() {
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void setupActionBar() {
    }

    public void initPresenter() {
    }

    public void initListeners() {
    }

    public void bindListeners() {
    }

    public void initData() {
    }

    /**
     * 开启懒加载时，首次对用户可见时调用
     */
    public void onLazyLoad() {
    }

    /**
     * 对用户可见状态变化（ViewPager切换或显示隐藏）
     */
    public void onUserVisibleChanged(boolean visibleToUser) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(getLayoutId(), container, false);
        }
        // A layout id of 0 leaves view creation to the superclass or to a subclass override.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initViews();
        initView();
        setupActionBar();
        initPresenter();
        initListeners();
        bindListeners();
        initExtras();
        // Covers a page that is already visible when its view is created; an earlier
        // setUserVisibleHint call may have skipped the load because getView() was still null.
        if (lazyLoadEnabled && getUserVisibleHint()) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager adapters can call this before the view exists; such calls only record the
        // hint, and onViewCreated picks it up.
        if (getView() != null) {
            onUserVisibleChanged(isVisibleToUser);
            if (isVisibleToUser && lazyLoadEnabled) {
                lazyLoad();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing and hiding report visibility but never trigger the lazy load.
        onUserVisibleChanged(!hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyLoaded = false;
    }

    public void trackEvent(String eventType) {
        // The className variants report under the simple class name; the page variants use the
        // inherited pageName.
        EventReporter.getInstance().reportEvent(className, eventType);
    }

    public void trackPageEvent(String eventType) {
        EventReporter.getInstance().reportEvent(pageName, eventType);
    }

    public void trackEventWithData(String eventType, Map<String, String> data) {
        EventReporter.getInstance().reportEventWithMap(className, eventType, data);
    }

    public void trackPageEventWithParams(String eventType, Map<String, String> data) {
        EventReporter.getInstance().reportEventWithMap(pageName, eventType, data);
    }

    /**
     * 查询未读消息数，未登录时按用户id"0"查询
     */
    @Override
    public void loadUnReadMsgCount() {
        // The presenter is built on first use and reused afterwards.
        if (unreadMsgPresenter == null) {
            unreadMsgPresenter = new UnreadMsgPresenter(this);
        }
        if (ZxsqApplication.getInstance().isLogged()) {
            unreadMsgPresenter.fetchUnreadMsg(ZxsqApplication.getInstance().getUser().getUser_id());
        } else {
            unreadMsgPresenter.fetchUnreadMsg("0");
        }
    }

    @Override
    public void showUnreadMsg(UnReadMsg msg) {
        // A null message or a count of exactly "0" hides the red point; any other string, an empty
        // one included, shows it.
        if (msg != null && !"0".equals(msg.getCount())) {
            updateRedPoint(true, msg.getCount());
        } else {
            updateRedPoint(false, "0");
        }
    }

    @Override
    public void showUnreadCount(String count) {
    }

    /**
     * 广播红点显示或隐藏，并通知未读数变化
     */
    @Override
    public void updateRedPoint(boolean show, String count) {
        if (getActivity() == null) {
            return;
        }
        EventBus.getDefault().post(new EventBusItems.RefreshUnRedPoint(
                Integer.parseInt(StringUtils3.defaultIfEmpty(count, "0"))));
        Bundle bundle = new Bundle();
        bundle.putString("unReadMsgCount", count);
        // The raw count string travels in the extra "unReadMsgCount", along with the action chosen
        // by show.
        BroadcastHelper.sendBroadcastWithExtras(getActivity(), show ? "action_need_show_point" : "action_need_hide_point", bundle);
    }
}
