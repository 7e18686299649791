/*
 * Subclasses override the empty showUnreadPoint to draw the dot. The presenter is created on the
 * first load and reused on later resumes. A result that arrives while the fragment has no activity
 * is dropped in updateRedPoint.
 */
package com.cylerio.zxsq.rebuild.base;

import com.cylerio.api.bean.user.UnReadMsg;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;

import unnamed.UnreadMsgContract;
import unnamed.UnreadMsgPresenter;

/**
 * 带未读消息红点的Fragment基类：每次回到页面时查询未读消息数，交给showUnreadPoint显示
 */
public class BasePointFragment extends BaseFragment implements UnreadMsgContract.UnreadMsgView {

    private UnreadMsgPresenter unreadMsgPresenter;

    /**
     * @param show  是否有未读消息
     * @param count 未读消息数
     */
    public void showUnreadPoint(boolean show, String count) {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUnReadMsgCount();
    }

    /**
     * 查询未读消息数，未登录时按用户id"0"查询
     */
    @Override
    public void loadUnReadMsgCount() {
        // Created lazily on the first call and kept, so every later resume reuses the same
        // presenter.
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
        // Only a non-null message whose count is not exactly the string "0" turns the dot on. For
        // example, count "3" gives updateRedPoint(true, "3"), while a null message gives
        // updateRedPoint(false, "0").
        if (msg != null && !"0".equals(msg.getCount())) {
            updateRedPoint(true, msg.getCount());
        } else {
            updateRedPoint(false, "0");
        }
    }

    /**
     * A count delivered through this callback is dropped; only showUnreadMsg forwards a count to
     * the dot.
     */
    @Override
    public void showUnreadCount(String count) {
    }

    @Override
    public void updateRedPoint(boolean show, String count) {
        // getActivity() is null once the fragment is detached, so a late response never reaches
        // showUnreadPoint.
        if (getActivity() != null) {
            showUnreadPoint(show, count);
        }
    }
}
