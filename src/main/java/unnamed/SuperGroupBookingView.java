/*
 * Holds only a nested callback through which a page receives dialog text, messages, a super group
 * booking and its join-group part.
 */
package unnamed;

import com.cylerio.api.bean.groupBooking.SuperGroupBooking;

/**
 * 超级团购
 */

public interface SuperGroupBookingView {
    interface SuperGroupBookingCallback {
        void setDialogMessageForPage(String msg);

        void showMessage(String msg);

        void showSuperGroupBooking(SuperGroupBooking superGroupBooking);

        void showJoinGroup(SuperGroupBooking.JoinGroup joinGroup);
    }

}
