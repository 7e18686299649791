/*
 * Holds only a nested callback through which a group booking page receives dialog text, messages,
 * the user's booking and group data.
 */
package unnamed;

import com.cylerio.api.bean.company.GroupData;
import com.cylerio.api.bean.groupBooking.MyGroupBookingUserBean;

public interface GroupBookingView {
    interface GroupBookingCallback {
        void setDialogMessageForPage(String msg);

        void showMessage(String msg);

        void showUserBooking(MyGroupBookingUserBean myGroupBookingUserBean);

        void showGroupData(GroupData groupData);
    }
}
