/*
 * These tests cover the home tab's decoration budget and the web pages it leads to. They check the
 * refusals of an empty or zero area, the price for an area, the lead stored on submit, and the
 * calls a page's script makes through the HZ_APP_JSSDK bridge. Expected prices come from
 * perSquareMetre, the unit price in the backend's DecorationBudgetPriceBean record for the current
 * site, so the budget is the area times that price. The helpers chain as openCalculator, then
 * budget, then calculatorFor85SquareMetres, while webView and texts search view trees.
 */
package com.cylerio.zxsq;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.booking.OrderBookingDispatchActivity;
import com.cylerio.zxsq.rebuild.budget.DecorateBudgetActivity;
import com.cylerio.zxsq.rebuild.budget.DecorateBudgetDetailActivity;
import com.cylerio.zxsq.rebuild.h5test.JavaScriptInterface;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebJSActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.activity.norder.HzCalculatorActivity;
import com.cylerio.zxsq.ui.fragment.home.HomeMainFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ToolsJobsTest extends AppTestBase {

    /**
     * An empty area and an area of 0 are refused without opening anything; 85 and 140 m² are
     * priced, and the page's submit stores a lead.
     */
    @Test
    public void budgetFollowsTheAreaRefusesNoAreaAndStoresTheRequest() {
        MainActivity main = launchAppSignedIn();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the account tab's own login page, left behind by the sign-in
        // The unit price is read while the site chosen at launch is current; if it were 600, 85 m²
        // would give ¥51000.
        long perSquareMetre = perSquareMetre();

        DecorateBudgetActivity calculator = openCalculator(main);
        tap(calculator.findViewById(R.id.budget_commit_tv));
        assertEquals("请输入面积，以便为您预估装修报价", latestToast());
        ((EditText) calculator.findViewById(R.id.budget_area_edt)).setText("0");
        tap(calculator.findViewById(R.id.budget_commit_tv));
        assertEquals("房屋面积必须大于0！", latestToast());
        // Neither refusal may start another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The refused calculator is closed so that each budget call below opens a fresh one.
        calculator.finish();

        String small = price(budget(main, "85"));
        DecorateBudgetDetailActivity detail = budget(main, "140");
        // Both prices must be the area times the unit price, worked out in long arithmetic.
        assertEquals("半包装修预算价：¥" + 85 * perSquareMetre, small);
        assertEquals("半包装修预算价：¥" + 140 * perSquareMetre, price(detail));
        assertTrue(((TextView) detail.findViewById(R.id.tv_decoration_budget_back_home_area)).getText().toString().startsWith("建筑面积：140㎡"));

        tap(detail.findViewById(R.id.tv_dialog_positive));
        // The lead is checked in the backend's ad_leads records, with the signed-in user's mobile
        // and the budget source.
        waitFor(() -> backend.records("ad_leads").size() > 0);
        JsonObject lead = backend.records("ad_leads").get(0).getAsJsonObject();
        assertEquals(MOBILE, lead.get("ad_mobile").getAsString());
        assertEquals("hz_renovation_budget", lead.get("ad_source").getAsString());
        // The confirmation dialog is found by searching all the texts in its window.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功，请耐心等待客服联系"));
    }

    /**
     * The budget page's calculator opens a history page whose URL carries the budget, and the
     * page's bridge opens an article.
     */
    @Test
    public void calculatorHistoryPageHasTheBudgetAndItsBridgeOpensAnArticle() {
        HzCalculatorActivity calculator = calculatorFor85SquareMetres();
        tap(calculator.findViewById(R.id.commonActionBar).findViewById(R.id.btn_right));
        WebJSActivity history = next(WebJSActivity.class);
        WebView page = webView(history.getWindow().getDecorView());
        // The price parameter is the budget times 100; at a unit price of 600 that is 85 × 600 ×
        // 100 = 5100000.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(backend.url() + "cpu/history.html?price=" + 85 * perSquareMetre() * 100 + "&area=85"));

        // the page's script asks the app's bridge for an article page
        ((WebJSActivity.JavaScriptHZone) shadowOf(page).getJavascriptInterface("HZ_APP_JSSDK")).jumpToDetail("{\"id\":7,\"title\":\"卫生间防水怎么做\",\"url\":\"" + backend.url() + "h5/a7.html\"}");
        WebArticleDetailActivity article = next(WebArticleDetailActivity.class);
        assertTrue(shadowOf(webView(article.getWindow().getDecorView())).getLastLoadedUrl().startsWith(backend.url() + "h5/a7.html"));
    }

    /**
     * A link on the backend stays inside the page's web view, while an outside link is handed to
     * the browser as a view intent.
     */
    @Test
    public void calculatorHistoryPageKeepsItsOwnLinksAndOpensAnOutsideLinkInTheBrowser() {
        tap(calculatorFor85SquareMetres().findViewById(R.id.commonActionBar).findViewById(R.id.btn_right));
        WebView page = webView(next(WebJSActivity.class).getWindow().getDecorView());
        // A browser is registered for the outside intent, so that an ACTION_VIEW for that address
        // resolves to an activity.
        ResolveInfo browser = new ResolveInfo(); // the phone's browser
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        Intent outside = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(outside, browser);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, backend.url() + "h5/a7.html");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, outside.getDataString());
        // The web view's last load must be the backend page; the message argument shows the actual
        // URL on failure.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(backend.url() + "h5/a7.html"));
        // filterEquals compares the started intent with the outside one, so the same action and
        // address must have been started.
        assertTrue(outside.filterEquals(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    @Test
    public void calculatorPagePhotosOpenInTheImageBrowser() {
        HzCalculatorActivity calculator = calculatorFor85SquareMetres();
        // the page's script shows its photos through the app's bridge, from the second one
        ((JavaScriptInterface) shadowOf(webView(calculator.getWindow().getDecorView())).getJavascriptInterface("HZ_APP_JSSDK")).PhotoGallery(
                "{\"current\":2,\"list\":[{\"img\":\"" + backend.url() + "static/a.jpg\"},{\"img\":\"" + backend.url() + "static/b.jpg\"},{\"img\":\"" + backend.url() + "static/c.jpg\"}]}");
        ImageSimpleBrowseActivity browser = next(ImageSimpleBrowseActivity.class);
        ViewPager pager = browser.findViewById(R.id.hackyPager);
        assertEquals(3, pager.getAdapter().getCount());
        // current 2 in the script's data opens pager index 1, so the script's numbers count from
        // 1; moving to index 2 then shows 3/3.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", ((TextView) browser.findViewById(R.id.tv_photo_number)).getText().toString());
    }

    @Test
    public void pagesBridgeBooksItsPackageWithTheForemanItNames() {
        HzCalculatorActivity calculator = calculatorFor85SquareMetres();
        // the page's script books package 1 with foreman 1 (张建国) through the app's bridge
        ((JavaScriptInterface) shadowOf(webView(calculator.getWindow().getDecorView())).getJavascriptInterface("HZ_APP_JSSDK")).BookingOrder(
                "{\"packageId\":\"1\",\"productName\":\"全包整装套餐\",\"foremanID\":\"1\",\"foremanName\":\"张建国\"}");
        OrderBookingDispatchActivity booking = next(OrderBookingDispatchActivity.class);
        // The booking view is looked up inside the wait, so the test waits until the screen's
        // layout holds it.
        waitFor(() -> booking.findViewById(R.id.tv_booking_package) != null);
        assertEquals("全包整装套餐", ((TextView) booking.findViewById(R.id.tv_booking_package)).getText().toString());
        // onScreen brings the foreman line on screen before its text is read.
        TextView foreman = onScreen((TextView) booking.findViewById(R.id.tv_booking_foreman));
        assertEquals("指定工长：张建国", foreman.getText().toString());
    }

    /** Signed in, the budget of 85 m², then its page's material calculator (主材计算). */
    private static HzCalculatorActivity calculatorFor85SquareMetres() {
        MainActivity main = launchAppSignedIn();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the account tab's own login page, left behind by the sign-in
        // The budget page's action bar has a right button that opens the calculator.
        tap(budget(main, "85").findViewById(R.id.action_bar).findViewById(R.id.btn_right));
        return next(HzCalculatorActivity.class);
    }

    /** The half-package price a square metre at the chosen city's rates. */
    private static long perSquareMetre() {
        // Returns the unit_price of the first record whose site_id matches the current site; if
        // none matches, an AssertionError fails the test with its message.
        for (JsonElement e : backend.records("DecorationBudgetPriceBean")) {
            if (ZxsqApplication.getInstance().getSiteInfo().getSite_id().equals(e.getAsJsonObject().get("site_id").getAsString())) {
                return e.getAsJsonObject().get("unit_price").getAsLong();
            }
        }
        throw new AssertionError("no rates for the site");
    }

    /**
     * Returns the first WebView found depth first, testing the view before its children, or null
     * if there is none.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The home tab's budget tool, the area typed in, and the budget page that the calculator opens. */
    private static DecorateBudgetDetailActivity budget(MainActivity main, String area) {
        // The area typed replaces any text in the field before the commit.
        DecorateBudgetActivity calculator = openCalculator(main);
        ((EditText) calculator.findViewById(R.id.budget_area_edt)).setText(area);
        tap(calculator.findViewById(R.id.budget_commit_tv));
        DecorateBudgetDetailActivity detail = next(DecorateBudgetDetailActivity.class);
        // The wait ends when the price line shows a ¥, which means the budget has loaded.
        waitFor(() -> price(detail).contains("¥"));
        return detail;
    }

    private static DecorateBudgetActivity openCalculator(MainActivity main) {
        TextView tool = tab(main, R.id.rb_home, HomeMainFragment.class).getView().findViewById(R.id.tv_home_decoration_budget_txt);
        // The label reads 装修预算 only once the home tab has loaded, so the tap waits for it.
        waitFor(() -> "装修预算".equals(tool.getText().toString()));
        tap(tool);
        return next(DecorateBudgetActivity.class);
    }

    /**
     * Collects, depth first, the text of every TextView at or below the view, empty ones included.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static String price(DecorateBudgetDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.tv_decoration_budget_back_home_price)).getText().toString();
    }
}
