/*
 * Pairs an order page's presenter and view: the presenter pulls site id, city and phone from the
 * view, sends a styled price back through showPrice, and derives price, title map and header info
 * from PageParams.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;

import com.cylerio.zxsq.config.PageParams;

import java.util.Map;

public interface OrderContract {


    interface OrderPresenter {
        void requestEvaluate(String totalPrice, boolean hasPackage, Context context);

        String getOrderPrice(PageParams pageParams);

        Map<Integer, String> getTitleMap(PageParams pageParams);

        OrderPresenterImpl.SiteHouseInfo buildHeaderInfo(PageParams pageParams);
    }

    interface OrderView {
        String getSiteId();

        String getCityName();

        String getPhone();

        void showPrice(SpannableString price);
    }
}
