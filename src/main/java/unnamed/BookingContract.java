package unnamed;

import android.app.Activity;
import android.text.SpannableString;

import com.cylerio.zxsq.config.PageParams;

/**
 * Contract of the older booking form (BookingBFragment): the form and its quote presenter, and
 * the nearby-foreman check that gates its submission.
 */
public interface BookingContract {

    interface BookingView {
        String getPackageId();

        String getArea();

        Object getRequestTag();

        String getSiteId();

        void showQuoteDesc(SpannableString quoteDesc);

        void showTips(String tips);
    }

    interface BookingPresenter {
        /** The package's price per square metre in whole yuan ("0" without a package). */
        String getUnitPrice(PageParams pageParams);

        /** The form's starting values: the house that came with the page, or the current site. */
        BookingFormPresenterImpl.BookingInfo getBookingInfo(PageParams pageParams);

        /** Asks for the estimated price of the view's area and package and shows it. */
        void requestQuote(String tag, Activity activity);
    }

    interface ForemanView {
        void onSiteUnopened();

        void onForemanEmpty();

        void onSiteOpened();

        void onRefreshNeeded(String message);
    }

    interface ForemanPresenter {
        void loadForemen(String tag, String siteId, String lat, String lng, String address, String housingName, String realName);
    }
}
