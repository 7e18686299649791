/*
 * Page callbacks for a company booking: progress, empty and error states, dialog text, closing the
 * page, and the booking result on success or failure.
 */
package unnamed;

import com.cylerio.api.bean.company.CompanyBookingResult;

public interface BookingView {
    void setDialogMessageForPage(String message);
    void showError(int errorCode, String message);
    void onBookingSucceeded(CompanyBookingResult bookingResult);
    void onBookingFailed(CompanyBookingResult bookingResult);
    void showProgress();
    void hideProgress();
    void showEmptyView();
    void finishPage();
}
