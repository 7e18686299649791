/*
 * Two view roles: View shows a fetched unread message and its count; UnreadMsgView also starts the
 * load and toggles a red dot.
 */
package unnamed;

import com.cylerio.api.bean.user.UnReadMsg;

/**
 * 未读消息契约
 */
public interface UnreadMsgContract {

    interface View {
        void showUnreadMsg(UnReadMsg msg);

        void showUnreadCount(String count);
    }

    interface UnreadMsgView extends View {
        void loadUnReadMsgCount();

        void updateRedPoint(boolean show, String count);
    }
}
