/*
 * Produces the figures for an order page: one asynchronous price estimate and several synchronous
 * lookups from PageParams. requestEvaluate reads site id, phone and city from the OrderView, calls
 * the order API, and turns the reply into a styled SpannableString passed back through showPrice,
 * or null when there is nothing to show. getTitleMap relies on buildHeaderInfo for its city name,
 * and buildHeaderInfo resolves city and site id from the nearby house or from the application's
 * current site. The view reference is the only state, and the API callbacks use it as well.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.order.EvaluateMoneyBean;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.config.PageParams;

import java.util.HashMap;
import java.util.Map;

public final class OrderPresenterImpl implements OrderContract.OrderPresenter {
    /**
     * Set once in the constructor; the phone, site id and city reads and the showPrice result all
     * go through it.
     */
    private OrderContract.OrderView view;

    public OrderPresenterImpl(OrderContract.OrderView view) {
        this.view = view;
    }

    @Override
    public void requestEvaluate(String totalPrice, final boolean hasPackage, Context context) {
        // A blank phone ends the call here, before any request, and showPrice is not called, so
        // the view keeps whatever price it showed before.
        String phone = view.getPhone();
        if (StringUtils3.isBlank(phone)) {
            return;
        }
        // Every outcome of this request (success, failure or error) ends in exactly one showPrice
        // call, with null meaning there is no estimate to display.
        ApiManager.getInstance().getOrderApi().evaluateMoney(view.getSiteId(),
                phone, view.getCityName()).subscribe(new ApiCallback<BaseResponse<EvaluateMoneyBean>>() {
            @Override
            public void onSuccess(BaseResponse<EvaluateMoneyBean> data) {
                // evaluate_price decides the layout. intro becomes the emphasised first part and
                // intro2 the note line under it.
                EvaluateMoneyBean bean = data.data;
                String evaluatePrice = bean.getEvaluate_price();
                String evaluateText = bean.getIntro();
                String evaluateText1 = bean.getIntro2();
                // A real estimate is any non-blank price other than the text "0". The comparison
                // is on the string, so "0.00" also takes this branch.
                if (!StringUtils3.isBlank(evaluatePrice) && !evaluatePrice.equals("0")) {
                    Logger.logError("price:" + evaluatePrice);
                    SpannableString spannableString = null;
                    String hongbao = "";
                    // The hongbao suffix is added only when the caller passed hasPackage.
                    if (hasPackage) {
                        hongbao = " (红包可抵装修款)";
                    }
                    // The note starts on its own line and is empty when intro2 is blank.
                    String note = StringUtils3.isBlank(evaluateText1) ? "" : "\n" + evaluateText1;
                    if (!StringUtils3.isBlank(hongbao)) {
                        evaluateText = evaluateText + hongbao;
                    }
                    // Spans split at evaluateText.length(). For example, a 5-character intro plus
                    // the 10-character hongbao suffix gives 15, so characters 0 to 14 are red
                    // (#ff5e5e) at 14dp and everything from index 15 (the newline and intro2) is
                    // grey (#999999) at 14dp.
                    spannableString = new SpannableString(evaluateText + note);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5e5e")), 0,
                            evaluateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, evaluateText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#999999")), evaluateText
                                    .length(), spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true), evaluateText.length(),
                            spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.showPrice(spannableString);
                } else {
                    // A price of "0" is shown only when intro has text; a blank price or a blank
                    // intro falls through to showPrice(null) below.
                    if (!StringUtils3.isBlank(evaluatePrice) && evaluatePrice.equals("0")) {
                        if (!StringUtils3.isBlank(evaluateText)) {
                            String hongbao = "";
                            if (hasPackage) {
                                hongbao = " (红包可抵装修款)";
                            }
                            SpannableString spannableString = null;
                            String intro = null;
                            // There are three layouts. With intro2, hongbao joins the first line
                            // and intro2 sits below it. Without intro2 but with hongbao, hongbao
                            // gets its own second line. With neither, intro stands alone.
                            if (!StringUtils3.isBlank(evaluateText1)) {
                                evaluateText = evaluateText + hongbao;
                                intro = evaluateText + "\n" + evaluateText1;
                                spannableString = new SpannableString(intro);
                            } else if (!StringUtils3.isBlank(hongbao)) {
                                intro = evaluateText + "\n" + hongbao;
                                spannableString = new SpannableString(intro);
                            } else {
                                spannableString = new SpannableString(evaluateText);
                            }
                            // With intro2 the first line is red; otherwise it is dark grey
                            // (#333333) and any hongbao line is styled separately below.
                            if (!StringUtils3.isBlank(evaluateText1)) {
                                spannableString.setSpan(
                                        new ForegroundColorSpan(
                                                Color.parseColor("#ff5e5e")), 0, evaluateText
                                                .length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor
                                                ("#333333")), 0, evaluateText.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // intro is non-null here, because a non-blank hongbao with a blank
                                // intro2 is exactly the case that built intro above. The red 12dp
                                // span runs from where hongbao starts after the newline to the
                                // end.
                                if (!StringUtils3.isBlank(hongbao)) {
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor
                                            ("#ff5e5e")), intro.indexOf(hongbao), intro.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(new AbsoluteSizeSpan(12, true), intro.indexOf
                                            (hongbao), intro.length(), Spannable
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }

                            // Each layout sizes the first line at 14dp. In the intro2 layout,
                            // evaluateText already includes hongbao, so the suffix shares the
                            // first line's style.
                            spannableString.setSpan(
                                    new AbsoluteSizeSpan(14, true), 0, evaluateText
                                            .length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The intro2 text after the newline is grey at 12dp, against 14dp for
                            // the first line.
                            if (!StringUtils3.isBlank(evaluateText1)) {
                                spannableString.setSpan(
                                        new ForegroundColorSpan(
                                                Color.parseColor("#999999")), evaluateText
                                                .length(),
                                        intro.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                spannableString.setSpan(
                                        new AbsoluteSizeSpan(12, true), evaluateText
                                                .length(),
                                        intro.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            view.showPrice(spannableString);
                            return;
                        }
                    }
                    // Reached for a blank price, or for a "0" price with a blank intro: this
                    // clears the displayed price.
                    view.showPrice(null);

                }

            }

            // Failures and errors both clear the price first, then toast the server's message or
            // the exception message.
            @Override
            public void onFailure(int code, BaseResponse<EvaluateMoneyBean> data) {
                view.showPrice(null);
                ToastUtils.showCenterText(data.getMsg());
            }

            @Override
            public void onError(Throwable error) {
                view.showPrice(null);
                ToastUtils.showCenterText(error.getMessage());
            }
        });
    }

    /**
     * Reads goodsPrice from packageConfig, or "" when there is no config, and returns it as
     * whole-number text.
     */
    @Override
    public String getOrderPrice(PageParams pageParams) {
        String priceString;
        if (pageParams.packageConfig != null) {
            priceString = pageParams.packageConfig.goodsPrice;
        } else {
            priceString = "";
        }
        // fenToYuan gets "0.00" as its second argument. Its result is parsed below with 0.0 as the
        // fallback, so unparsable text ends up as "0".
        priceString = AppUtils.fenToYuan(priceString,
                "0.00");
        // Math.round rounds half up and returns a long, so the text has no decimals: "1999.50"
        // becomes "2000" and "1999.49" becomes "1999".
        priceString = String.valueOf(Math.round(NumberParser.parseDouble(priceString, 0.0)));
        return priceString;
    }

    /**
     * Returns a one-entry map whose value is "city • subtitle".
     */
    @Override
    public Map<Integer, String> getTitleMap(PageParams pageParams) {
        int index = 0;
        Map<Integer, String> titleMap = new HashMap<>();
        String title;
        if (pageParams.packageConfig != null) {
            title = pageParams.packageConfig.goodsName;
        } else {
            title = "";
        }
        // The single key is 0 when pageParams.enabled is true and 8 otherwise.
        if (pageParams.enabled) {
            index = 0;
            resolveGoodsName(pageParams, title);
        } else {
            index = 8;
            resolveGoodsName(pageParams, title);
        }
        // Only cityName is read from the header info here. The call can still write a city into
        // the nearby house, as described in buildHeaderInfo.
        SiteHouseInfo houseInfo = buildHeaderInfo(pageParams);
        String desc;
        // The subtitle is orderingTitle1 from the application's package config items when the
        // config, its data and that title are all present; any missing piece falls back to the
        // built-in default text.
        if (ZxsqApplication.getInstance().getmPackageConfigItems() != null &&
                ZxsqApplication.getInstance().getmPackageConfigItems().data != null) {

            if (!StringUtils3.isBlank(ZxsqApplication.getInstance().getmPackageConfigItems()
                    .data.orderingTitle1)) {
                desc = houseInfo.cityName + " • " + ZxsqApplication.getInstance().getmPackageConfigItems()
                        .data.orderingTitle1;
            } else {
                desc = houseInfo.cityName + " • " + "免费预约量房报价";
            }
        } else {
            desc = houseInfo.cityName + " • " + "免费预约量房报价";
        }
        titleMap.put(index, desc);
        return titleMap;
    }

    /**
     * Returns title unchanged when it has text. A blank title gets one default when remark equals
     * "APP_INDEX_NEW_HOUSE" and another default for any other remark, a blank remark included.
     */
    private String resolveGoodsName(PageParams pageParams, String title) {
        if (!StringUtils3.isBlank(pageParams.remark)) {
            if (pageParams.remark.equals("APP_INDEX_NEW_HOUSE")) {
                if (StringUtils3.isBlank(title)) {
                    title = "预约家美装修";
                }
            } else {
                if (StringUtils3.isBlank(title)) {
                    title = "家美平台提供装修服务";
                }
            }
        } else {
            if (StringUtils3.isBlank(title)) {
                title = "家美平台提供装修服务";
            }
        }
        return title;
    }

    /**
     * Uses the nearby house when PageParams carries one, otherwise the application's current site.
     * The returned cityName is a site name, the placeholder text for an unknown city, or null when
     * there is no nearby house and no current site; siteId stays "0" when no site is found.
     */
    @Override
    public SiteHouseInfo buildHeaderInfo(PageParams pageParams) {
        SiteInfo siteInfo = null;
        SiteInfo oldCity = null;
        String city = null;

        SiteHouseInfo info = new SiteHouseInfo();

        if (pageParams.nearbyHouse != null) {
            NearbySearchHouse house = pageParams.nearbyHouse;
            // A house with no city is given the current site's name. This writes into
            // pageParams.nearbyHouse itself, so later readers of that house see the filled city,
            // and siteInfo being set here decides the site id at the end.
            boolean noCity = StringUtils3.isBlank(house.getCity());
            if (noCity) {
                siteInfo = ZxsqApplication.getInstance().getSiteInfo();
                house.setCity(siteInfo.getSite_name());
            }
            info.cityName = house.getCity();
            info.houseName = house.getHouseName();
            info.lat = house.getLat();
            info.lng = house.getLng();
            info.houseAddress = house.getHouseAddress();

            if (!StringUtils3.isBlank(info.cityName)) {
                // The normalised name, not the raw house city, is the key for the site lookup; a
                // blank city skips both steps.
                city = AppUtils.normalizeCity(info.cityName);
            }
            if (!StringUtils3.isBlank(city)) {
                oldCity = AreaLookup.findSiteInfo(city);
            }
            // For an unknown or blank city, a placeholder site with id "0" and the placeholder
            // city text keep the header filled.
            if (oldCity == null) {
                oldCity = new SiteInfo();
                oldCity.setSite_id("0");
                city = "未开通当前站点";
            } else {
                if (oldCity != null) {
                    city = oldCity.getSite_name();
                }
            }
            if (pageParams.enabled) {

            }
        } else {
            siteInfo = ZxsqApplication.getInstance().getSiteInfo();
            if (siteInfo != null) {
                city = siteInfo.getSite_name();
            }
        }
        if (oldCity != null) {
            info.siteId = oldCity.getSite_id();
        }
        // siteInfo is set only when the house had no city or there is no nearby house, and its id
        // then overrides the looked-up one. For example, a house whose city was filled from the
        // current site takes the current site's id.
        if (siteInfo != null) {
            info.siteId = siteInfo.getSite_id();
        }
        // Overwrites the house city copied above with the resolved name.
        info.cityName = city;

        return info;
    }

    /**
     * Plain holder returned by buildHeaderInfo. Only cityName, houseName, lat, lng, houseAddress
     * and siteId are assigned in this class; the rest keep their defaults, with siteIndex and
     * houseIndex at -1.
     */
    public static class SiteHouseInfo {
        public String cityName;
        public String houseName;
        public String lat;
        public String lng;
        public String houseAddress;
        public String title;
        public String subtitle;
        public int index;
        public int count;
        public int siteIndex = -1;
        public int houseIndex = -1;
        public String siteId = "0";
        public String note;
        public String remark;
    }
}
