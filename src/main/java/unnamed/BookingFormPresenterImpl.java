package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.config.PageParams;

import org.json.JSONObject;

/**
 * Presenter of the older booking form (BookingBFragment): its starting values, the package's unit
 * price, and the estimated price of the area entered (/order/book/evaluate.do), shown as the
 * form's quote line.
 */
public class BookingFormPresenterImpl implements BookingContract.BookingPresenter {

    /** The form's values: house, site, measuring time and the choices (-1: not chosen). */
    public static class BookingInfo {
        public String city = "";
        public String houseName = "";
        public String lat = "";
        public String lng = "";
        public String district = "";
        public String siteId = "0";
        public String measureTime = "";
        public String gender = "";
        public int decorationType = -1;
        public int deliverType = -1;
    }

    private final BookingContract.BookingView view;

    public BookingFormPresenterImpl(BookingContract.BookingView view) {
        this.view = view;
    }

    @Override
    public String getUnitPrice(PageParams pageParams) {
        // As OrderPresenterImpl.getOrderPrice: the package price is in fen, shown in whole yuan.
        String price = pageParams.packageConfig != null ? pageParams.packageConfig.goodsPrice : "";
        price = AppUtils.fenToYuan(price, "0.00");
        return String.valueOf(Math.round(NumberParser.parseDouble(price, 0.0)));
    }

    @Override
    public BookingInfo getBookingInfo(PageParams pageParams) {
        BookingInfo info = new BookingInfo();
        NearbySearchHouse house = pageParams.nearbyHouse;
        if (house != null && !StringUtils3.isEmpty(house.getHouseName())) {
            info.houseName = house.getHouseName();
            info.lat = house.getLat();
            info.lng = house.getLng();
            info.district = house.getHouseAddress();
            info.city = StringUtils3.isEmpty(house.getCity()) ? currentSiteName() : house.getCity();
            SiteInfo site = AreaLookup.findSiteInfo(AppUtils.normalizeCity(info.city));
            info.siteId = site == null ? "0" : site.getSite_id();
        } else {
            // No house yet: the housing search opens in the current site's city; the site is
            // resolved when a housing is chosen.
            info.city = currentSiteName();
        }
        return info;
    }

    private String currentSiteName() {
        SiteInfo site = ZxsqApplication.getInstance().getSiteInfo();
        return site == null ? "" : site.getSite_name();
    }

    @Override
    public void requestQuote(String tag, Activity activity) {
        EvaluatePriceRequest request = new EvaluatePriceRequest(activity, view.getArea(), view.getPackageId(), view.getSiteId());
        request.setCallback(view.getRequestTag(), new JsonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String price = "";
                String intro = "";
                try {
                    JSONObject json = new JSONObject(result);
                    price = json.optString("evaluate_price");
                    intro = json.optString("intro");
                } catch (Exception e) {
                    ErrorLogger.log(tag, "3", tag + ":requestQuote()Json转换异常");
                }
                // A price shows as "装修预估价：￥N" (whole yuan, in orange); a price of "0" shows the
                // intro instead; nothing else changes the line.
                if (!StringUtils3.isEmpty(price) && !price.equals("0")) {
                    String label = "装修预估价：";
                    String text = label + "￥" + Math.round(NumberParser.parseDouble(AppUtils.trimTrailingZeros(price), 0.0));
                    SpannableString quote = new SpannableString(text);
                    quote.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6c38")), label.length(), text.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.showQuoteDesc(quote);
                } else if (!StringUtils3.isEmpty(intro)) {
                    view.showQuoteDesc(new SpannableString(intro));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                view.showTips(message);
            }
        });
        request.send();
    }
}
