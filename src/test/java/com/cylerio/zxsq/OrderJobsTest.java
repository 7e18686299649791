/*
 * Robolectric tests that drive the app's order screens as a signed-in user would: they open My
 * orders from the account tab, then a personal or company order's detail, and from there cancel,
 * sign, pay, confirm or reject add-on sheets, accept or reject a construction stage, agree a
 * schedule or a delay, ask for contract delivery and answer the questionnaire. Tests check what
 * the screens show afterwards, and many also post straight to the test backend through
 * backendError or read its stored records. The private helpers at the foot wrap the common steps:
 * they tap, take the started activity with next, and wait until the data they read has arrived.
 * Tests therefore call them in the order a user would move through the screens. Orders are
 * addressed by their row in the list, with six orders expected and two companies on the company
 * order.
 */
package com.cylerio.zxsq;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.check.ProjectCheckActivity;
import com.cylerio.zxsq.rebuild.check.UnqualifiedActivity;
import com.cylerio.zxsq.rebuild.h5test.WebActivity;
import com.cylerio.zxsq.rebuild.quotation.QuotationActivity;
import com.cylerio.zxsq.rebuild.quotation.QuotationConfirmationOrderActivity;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.QuoteGuideTrackActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyAddSheetActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyConstructionCheckActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyConstructionDetailActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyStartWorkWishActivity;
import com.cylerio.zxsq.ui.activity.company.NewSignInfoActivity;
import com.cylerio.zxsq.ui.activity.engin.arrange.PlanCheckActivity;
import com.cylerio.zxsq.ui.activity.engin.arrange.ScheduleChangeRecordActivity;
import com.cylerio.zxsq.ui.activity.engin.check.MainCheckActivity;
import com.cylerio.zxsq.ui.activity.engin.progress.EnginProgressActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanAllConstructionLivingActivityNew;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.norder.ContractDeliveryInfoActivity;
import com.cylerio.zxsq.ui.activity.norder.EditContractDeliveryActivity;
import com.cylerio.zxsq.ui.activity.norder.MyOrderActivity;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderCancelReasonListActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.activity.norder.OrderContractActivity;
import com.cylerio.zxsq.ui.activity.norder.OrderTrackActivity;
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity;
import com.cylerio.zxsq.ui.activity.order.CompanyAppointmentHistoryActivity;
import com.cylerio.zxsq.ui.activity.solution.AcceptanceReportActivity;
import com.cylerio.zxsq.ui.activity.solution.CheckReportActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;
import com.cylerio.zxsq.ui.activity.wallet.funddetail.FundDetailActivity;
import com.cylerio.zxsq.widget.edittext.OrderEditText;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.GuideAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's orders, from the account tab's order entry on. */
public class OrderJobsTest extends AppTestBase {

    /**
     * Walks the personal orders: the list's states, the first order's detail and its foreman call,
     * the fourth order's detail, the second order's cancel through the confirmation picture and
     * the reasons page, the cancelled state it leaves, and the tracks of orders four and five.
     */
    @Test
    public void eachOrderShowsItsOwnDetailAndACancelNeedsAReason() {
        // Rows are read by adapter position, so the backend's fixed order of the six orders
        // decides which status each index shows.
        MyOrderActivity orders = myOrders();
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        assertEquals("施工中", text(row(list, 0), R.id.tv_order_type));
        assertEquals("待确认排期", text(row(list, 1), R.id.tv_order_type));
        assertEquals("装修公司订单", text(row(list, 2), R.id.tv_package_name));

        // openOrder returns the detail activity and detail waits until its master status is
        // filled, so every read below sees loaded data.
        View first = detail(openOrder(orders, 0));
        assertEquals("订单号：HZ202608100001", text(first, R.id.tv_order_no));
        assertEquals("地址：杭州市西湖区文三路478号翠苑小区3栋2单元502", text(first, R.id.tv_user_address));
        assertEquals("去验收", text(first, R.id.tv_operation));
        assertEquals("投诉", text(first, R.id.btn_cancel_order));
        View foreman = onScreen(((ViewGroup) first.findViewById(R.id.my_lv)).getChildAt(0)); // its foreman's comments as his own page counts them; his call icon asks, then dials him
        assertEquals("工长：张建国 1 评价", text(foreman, R.id.foreman_name) + " " + text(foreman, R.id.tv_construction_foreman_comment));
        android.content.pm.ResolveInfo dialer = new android.content.pm.ResolveInfo(); // the phone's dialer
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = dialer.activityInfo.name = "dialer";
        android.content.Intent dial = new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:13957100001"));
        // Registering the dialer lets Robolectric's package manager resolve this ACTION_DIAL
        // intent, so the app's dial call finds an activity to start and the test can capture it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(dial, dialer);
        tap(foreman.findViewById(R.id.iv_call_foreman));
        // Only the 确定 button of the confirmation sends the dial; the dialog is found by its
        // message among the shown dialogs.
        tap(shownDialogWith("是否确认联系工长？").getWindow().getDecorView(), "确定");
        // filterEquals compares action, data and the other intent-filter fields but not extras, so
        // this checks that the dialled number is the foreman's.
        assertTrue(dial.filterEquals(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        // order 4 has no "you may like" tags: only their part of the page hides
        View fourth = detail(openOrder(orders, 3));
        // isShown needs the view and every ancestor to be visible, so this proves the missing tags
        // did not hide the whole page.
        assertTrue(fourth.findViewById(R.id.tv_order_no).isShown());
        assertEquals("订单号：HZ202607220004", text(fourth, R.id.tv_order_no));

        View second = detail(openOrder(orders, 1));
        assertEquals("地址：杭州市拱墅区莫干山路1108号金色家园8栋1单元1202", text(second, R.id.tv_user_address));
        assertEquals("查看排期", text(second, R.id.tv_operation));
        // The first tap on the cancel button shows a dialog whose content is one view, read below
        // as a drawn picture with raw touches.
        tap(second.findViewById(R.id.btn_cancel_order));
        Dialog rethink = ShadowDialog.getLatestDialog();
        // The content root's first child is the picture; onScreen is applied before it is drawn
        // and touched.
        View image = onScreen(((ViewGroup) rethink.findViewById(android.R.id.content)).getChildAt(0));
        // the picture's two buttons at its foot, apart from each other and from the rest: 取消订单 at the left, 再想想 at the right
        Bitmap shown = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(shown));
        int w = image.getWidth(), h = image.getHeight();
        // Worked example: for a 600×400 picture the samples fall at (150, 392), (450, 392) and
        // (300, 200); three distinct colours mean the two buttons are drawn apart from each other
        // and from the body.
        int left = shown.getPixel(w / 4, h * 49 / 50), right = shown.getPixel(w * 3 / 4, h * 49 / 50), top = shown.getPixel(w / 2, h / 2);
        assertTrue(left != right && left != top && right != top);
        // Only an ACTION_UP is sent, three quarters across and nine tenths down, on the right-hand
        // 再想想 button; the view reacts to the up event alone and closes the dialog.
        image.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, w * 3 / 4, h * 9 / 10, 0));
        assertFalse(rethink.isShowing());
        // A second cancel tap opens a fresh dialog; w and h from the first picture are reused,
        // which assumes both dialogs lay out at the same size.
        tap(second.findViewById(R.id.btn_cancel_order));
        Dialog zones = ShadowDialog.getLatestDialog();
        onScreen(((ViewGroup) zones.findViewById(android.R.id.content)).getChildAt(0))
                .dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, w / 4, h * 9 / 10, 0));
        NewOrderCancelReasonListActivity cancel = next(NewOrderCancelReasonListActivity.class);
        waitFor(() -> cancel.findViewById(R.id.flow_tag_layout) != null); // the reasons' tags are added once they arrive
        ViewGroup reasons = cancel.findViewById(R.id.flow_tag_layout);
        // Three reason tags are expected; picking the second one still leaves submit disabled, as
        // the next line checks.
        waitFor(() -> reasons.getChildCount() == 3);
        tap(reasons.getChildAt(1));
        View submit = cancel.findViewById(R.id.btn_right);
        assertFalse(submit.isEnabled());
        ((EditText) cancel.findViewById(R.id.et_msg)).setText("已和另一家公司签约");
        // Typing the message is what enables submit here, after a tag has already been chosen.
        assertTrue(submit.isEnabled());
        tap(submit);
        // The success dialog is recognised as the latest dialog that is not the picture dialog and
        // is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != zones && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消订单已提交，请静待取消结果！"));

        // Opening the same row again reloads the order, so the cancelled state proves the cancel
        // was stored by the backend.
        View cancelled = detail(openOrder(orders, 1));
        assertEquals("已取消", text(cancelled, R.id.tv_master_status));
        assertEquals("已取消", text(cancelled, R.id.tv_price_title));
        assertEquals("订单已取消", text(cancelled, R.id.tv_trace)); // the cancel is the order's latest trace
        assertNull(findByText(cancelled, "查看报价")); // its foreman's quotation is no longer offered, nor taken
        // putOrder posted straight to the backend for the cancelled order must be refused with
        // this message.
        assertEquals("订单已取消", backendError("/order/OrderCenterNew/putOrder.do", "order_id", "2", "user_name", "王建华"));
        // The cancel button is GONE, not just disabled, once the order is cancelled.
        assertEquals(View.GONE, cancelled.findViewById(R.id.btn_cancel_order).getVisibility());
        // The first order is unaffected: cancelling one order changes only that order.
        assertEquals("施工中", text(detail(openOrder(orders, 0)), R.id.tv_master_status));

        // The trace text sits inside a clickable parent; tapping the parent opens the order's
        // track.
        tap(((View) detail(openOrder(orders, 3)).findViewById(R.id.tv_trace).getParent()));
        ListView track = next(OrderTrackActivity.class).findViewById(R.id.x_list_view);
        // rows unwraps the header adapter, so the count is the track's own entries: two for the
        // fourth order, six for the fifth.
        waitFor(() -> rows(track).getCount() == 2);
        // rowOf skips headers, so row 1 is the track's second entry.
        assertNotNull(findByText(rowOf(track, 1), "量房师已上门量房，订金可申请退还"));
        tap(((View) detail(openOrder(orders, 4)).findViewById(R.id.tv_trace).getParent()));
        ListView fifth = next(OrderTrackActivity.class).findViewById(R.id.x_list_view);
        waitFor(() -> rows(fifth).getCount() == 6);
        assertNotNull(findByText(rowOf(fifth, 4), "水电阶段验收已通过"));
        assertNotNull(findByText(rowOf(fifth, 5), "泥木阶段款待支付"));
    }

    /**
     * The company order, third in the list, shows two companies in different states, and each
     * company's 派单记录 opens a history of its own.
     */
    @Test
    public void companyOrderListsItsCompaniesWithTheirOwnHistory() {
        MyOrderActivity orders = myOrders();
        ListView shops = companyShops(openOrder(orders, 2));
        assertEquals("待签约", text(rowOf(shops, 0), R.id.tv_order_status));
        assertEquals("施工中", text(rowOf(shops, 1), R.id.tv_order_status));

        // historyOf waits for exactly two records, so both companies have two; the second
        // company's second record gives the area and time checked below.
        assertEquals(2, historyOf(shops, 0).getAdapter().getItemCount());
        RecyclerView second = historyOf(shops, 1);
        assertEquals("钱江湾花园", text(row(second, 1), R.id.tv_area));
        assertEquals("2026-08-21", text(row(second, 1), R.id.tv_time));
    }

    /**
     * Signing the company order: the agreement checkbox gates submit, signing opens the pay page
     * for a new payment, and the order's trace, the company row and both main-screen cards read
     * the signed state until that payment is marked paid.
     */
    @Test
    public void signingNeedsTheAgreementThenTheCompanyRowShowsItSigned() {
        MainActivity main = launchAppSignedIn();
        MyOrderActivity orders = myOrders(main);
        ListView shops = companyShops(openOrder(orders, 2));
        tap(button(shops, 0, "签约信息"));
        NewSignInfoActivity sign = next(NewSignInfoActivity.class);
        TextView price = sign.findViewById(R.id.tv_new_price);
        waitFor(() -> "¥168000.00".equals(price.getText().toString()));
        ViewGroup packets = ((ViewGroup) sign.findViewById(R.id.sc_ll_content)).getChildAt(0).findViewById(R.id.ll_content); // 您的红包: the user's, as the checkout offers them
        StringBuilder shown = new StringBuilder();
        // Each red packet row adds 'title content;', so the expected string lists both packets in
        // their shown order with a trailing semicolon.
        for (int i = 0; i < packets.getChildCount(); i++) shown.append(text(onScreen(packets.getChildAt(i)), R.id.tv_title)).append(' ').append(text(packets.getChildAt(i), R.id.tv_content)).append(';');
        assertEquals("新人装修红包 ¥ 500.00;抽奖红包 ¥ 300.00;", shown.toString());
        // Submitting without the agreement ticked only shows a toast and starts nothing.
        tap(sign.findViewById(R.id.tv_submit));
        assertEquals("您需要同意《示例平台居间协议》才可签约", latestToast());

        // Tapping the agreement row, not the checkbox itself, ticks the box.
        tap(sign.findViewById(R.id.ll_user_deal));
        assertTrue(((CheckBox) sign.findViewById(R.id.cb_deal)).isChecked());
        tap(sign.findViewById(R.id.tv_submit));
        CommonPayActivity pay = next(CommonPayActivity.class);
        // The pay page gets the payment id from the signing as a string extra.
        assertEquals("31", pay.getIntent().getStringExtra("order_pay_id"));
        // Two usable coupons means the packets listed on the sign page carry over to checkout.
        waitFor(() -> "2张可用".equals(text(pay.getWindow().getDecorView(), R.id.tv_canuse_coupon_num)));

        // A fresh openOrder reloads the company list, which now shows the signed row.
        NewOrderDetailActivity company = openOrder(orders, 2);
        shops = companyShops(company);
        assertEquals("已签约，待付首期款", text(rowOf(shops, 0), R.id.tv_order_status));
        assertEquals("您已与杭州美家装饰签约，请支付首期款", companyTrace(company));
        tap(button(shops, 0, "签约信息"));
        NewSignInfoActivity signed = next(NewSignInfoActivity.class);
        // 签约信息 on a signed row still opens the sign page, now titled as information only.
        waitFor(() -> "签约信息".equals(text(signed.getWindow().getDecorView(), R.id.tv_title)));
        assertOrderCards(main, "您已与杭州美家装饰签约，请支付首期款");

        // The 首期款 paid on the pay page that the signing opened, the company's row no longer asks for it.
        paidAtTheBank(pay);
        // paidAtTheBank marks the payment paid on the backend and returns RESULT_OK to the pay
        // page; the reloaded order then reports the first payment as paid.
        company = openOrder(orders, 2);
        assertEquals("首期款已支付", companyTrace(company));
        assertEquals("首期款已支付", text(rowOf(companyShops(company), 0), R.id.tv_order_status));
    }

    /**
     * The agreement link opens the in-app web view on the backend's agreement page; links under
     * the backend stay in that web view, while any other link starts a browser intent.
     */
    @Test
    public void theAgreementPageKeepsItsOwnLinksAndOpensAnOutsideLinkInTheBrowser() {
        tap(button(companyShops(openOrder(myOrders(), 2)), 0, "签约信息"));
        tap(next(NewSignInfoActivity.class).findViewById(R.id.tv_login_message_protocal));
        WebView page = ToolsJobsTest.webView(next(WebActivity.class).getWindow().getDecorView());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(backend.url() + "hz_decoration_agreement/index.html"));
        ResolveInfo browser = new ResolveInfo(); // the phone's browser
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        // A browser activity is registered for this exact intent so the outside link can be
        // started and then captured.
        Intent outside = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(outside, browser);
        // Calling the web view client directly feeds each followed link to the app's own handler.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, backend.url() + "hz_decoration_agreement/terms.html");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, outside.getDataString());
        // The backend link is loaded in place and becomes the last loaded URL; the outside one
        // goes to the browser instead.
        assertEquals(backend.url() + "hz_decoration_agreement/terms.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(outside.filterEquals(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    /**
     * Add-on sheets of the second company: confirming moves the to-confirm total onto the to-pay
     * tab, paying it records a fund row and adds it to the paid tab, and the backend then refuses
     * a second confirmation.
     */
    @Test
    public void confirmedSheetsMoveFromToConfirmToToPayAndArePaidAsTheirOwnBill() {
        MainActivity main = launchAppSignedIn();
        MyOrderActivity orders = myOrders(main);
        ListView shops = companyShops(openOrder(orders, 2));
        tap(button(shops, 1, "加减项"));
        CompanyAddSheetActivity sheets = next(CompanyAddSheetActivity.class);
        // sheetPage selects the tab and returns the fragment whose status argument matches, once
        // its pager has settled.
        View toConfirm = sheetPage(sheets, "0");
        waitFor(() -> text(toConfirm, R.id.tv_total_money).equals("¥ 4400.00"));
        assertEquals(2, ((ViewGroup) toConfirm.findViewById(R.id.ll_content)).getChildCount());
        View toPay = sheetPage(sheets, "1");
        View paid = sheetPage(sheets, "2");
        waitFor(() -> text(paid, R.id.tv_total_money).equals("¥ 4500.00"));
        // The to-pay tab starts empty, so its bottom bar with the actions is hidden.
        waitFor(() -> text(toPay, R.id.tv_total_money).equals("¥ 0.00"));
        assertFalse(paid.findViewById(R.id.tv_submit).isShown() || paid.findViewById(R.id.tv_rejecting).isShown());
        assertFalse(toPay.findViewById(R.id.ll_bottom).isShown()); // an empty tab offers no action

        // The page is fetched again through sheetPage so its tab is selected before its submit is
        // tapped.
        tap(sheetPage(sheets, "0").findViewById(R.id.tv_submit));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认所有加单项目");
        // After confirming, the 4400 moves from to-confirm to to-pay, and the emptied tab hides
        // its bottom bar in turn.
        waitFor(() -> text(toPay, R.id.tv_total_money).equals("¥ 4400.00"));
        waitFor(() -> text(toConfirm, R.id.tv_total_money).equals("¥ 0.00"));
        assertFalse(toConfirm.findViewById(R.id.ll_bottom).isShown());
        assertEquals("去支付", text(toPay, R.id.tv_submit));
        assertEquals("您已确认江南名筑装饰的加减项", companyTrace(openOrder(orders, 2))); // the confirmation is the order's latest trace
        assertOrderCards(main, "您已确认江南名筑装饰的加减项");
        tap(sheetPage(sheets, "1").findViewById(R.id.tv_submit));
        CommonPayActivity pay = next(CommonPayActivity.class);
        // The pay page shows the to-pay total as the amount due.
        waitFor(() -> "¥4400.00".equals(text(pay.getWindow().getDecorView(), R.id.tv_need_pay_money)));
        paidAtTheBank(pay);
        assertEquals("加单项已支付", companyTrace(openOrder(orders, 2))); // so is the payment of the company's bill
        // The account tab's remaining money opens the fund detail, whose first fragment is the pay
        // tab.
        tap(tab(main, R.id.rb_account, Fragment.class).getView().findViewById(R.id.tv_account_remaining_money));
        ListView funds = fragmentView(next(FundDetailActivity.class), 0).findViewById(R.id.lv); // 资金明细, its pay tab
        waitFor(() -> funds.getAdapter() != null && funds.getAdapter().getCount() > 0);
        assertNotNull("the payment's row names the order that it shows on", findByText(row(funds, 0), "HZ202610150003"));
        assertTrue("and the company that it paid", findByText(row(funds, 0), "装修公司") != null && findByText(row(funds, 0), "江南名筑") != null);
        tap(button(companyShops(openOrder(orders, 2)), 1, "加减项"));
        View paidNow = sheetPage(next(CompanyAddSheetActivity.class), "2");
        // The paid tab now totals the earlier 4500 plus the 4400 just paid: 4500 + 4400 = 8900.
        waitFor(() -> text(paidNow, R.id.tv_total_money).equals("¥ 8900.00"));
        assertEquals(3, ((ViewGroup) paidNow.findViewById(R.id.ll_content)).getChildCount());

        // The other company's order has its own sheet, and nothing is left to confirm twice.
        assertEquals("没有待确认的加单项目", backendError("/orderapi/order/hzDetail/sureItem.do", "order_id", "32"));
        assertNull(backendError("/orderapi/order/hzDetail/rejectItem.do", "order_id", "31"));
    }

    /**
     * Rejecting the to-confirm sheet empties its total and becomes the company order's latest
     * trace, on the detail and on both main-screen cards.
     */
    @Test
    public void rejectedSheetsAreTheCompanyOrdersLatestStep() {
        MainActivity main = launchAppSignedIn();
        MyOrderActivity orders = myOrders(main);
        tap(button(companyShops(openOrder(orders, 2)), 1, "加减项"));
        View toConfirm = sheetPage(next(CompanyAddSheetActivity.class), "0");
        waitFor(() -> text(toConfirm, R.id.tv_total_money).equals("¥ 4400.00"));
        tap(toConfirm.findViewById(R.id.tv_rejecting));
        // The rejection needs a second tap, on the dialog's 确认驳回.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认驳回");
        waitFor(() -> text(toConfirm, R.id.tv_total_money).equals("¥ 0.00"));
        assertEquals("您已驳回江南名筑装饰的加减项", companyTrace(openOrder(orders, 2)));
        assertOrderCards(main, "您已驳回江南名筑装饰的加减项");
    }

    /**
     * The second company's 工地验收 lists three stages of its order; the second is still to accept and
     * opens its detail with the stage's title and remark.
     */
    @Test
    public void companyAcceptanceListsEachStageOfThatOrder() {
        MyOrderActivity orders = myOrders();
        ListView shops = companyShops(openOrder(orders, 2));
        tap(button(shops, 1, "工地验收"));
        CompanyConstructionCheckActivity checks = next(CompanyConstructionCheckActivity.class);
        ListView stages = checks.findViewById(R.id.listview);
        waitFor(() -> stages.getAdapter() != null && stages.getAdapter().getCount() == 3);
        assertEquals("已验收", text(rowOf(stages, 0), R.id.tv_construction_content));
        assertEquals("去验收", text(rowOf(stages, 1), R.id.tv_construction_content));
        // tapRow takes the list's own position, which counts headers, so the header count is added
        // to reach adapter row one.
        tapRow(stages, 1 + stages.getHeaderViewsCount());
        CompanyConstructionDetailActivity stage = next(CompanyConstructionDetailActivity.class);
        TextView title = stage.findViewById(R.id.tv_construction_title);
        waitFor(() -> "水电布管完成，打压测试合格".equals(title.getText().toString()));
        assertEquals("给水管0.8MPa保压30分钟无压降", text(stage.getWindow().getDecorView(), R.id.tv_construction_remark));
    }

    /**
     * Home-screen to-dos come one per start: each launchApp after the signed-in one shows the next
     * pending item, and once the stage, the schedule and the start-work wish are handled, later
     * starts show only the payment reminder.
     */
    @Test
    public void theHomePageOffersTheStageWaitingForTheUser() {
        launchAppSignedIn();
        // The to-do dialog shows on a start that follows the signed-in one.
        launchApp();
        String todo = "您的水电阶段已提交验收，请及时验收";
        waitFor(() -> shownDialogWith(todo) != null);
        tap(shownDialogWith(todo).getWindow().getDecorView(), "去验收");
        ProjectCheckActivity check = next(ProjectCheckActivity.class);
        assertEquals("水电阶段验收", text(check.getWindow().getDecorView(), R.id.tv_title));
        ViewGroup items = check.findViewById(R.id.content_list);
        waitFor(() -> items.getChildCount() == 3);

        // Each to-do done, the next start offers the next: the schedule, then the company order's start-work wish.
        tap(check.findViewById(R.id.ok_btn));
        // Accepting the stage leads to the evaluation screen, which is only taken off the queue.
        next(NewEvaluationActivity.class);
        launchApp();
        String schedule = "工长已为您金色家园的装修提交施工排期，请确认";
        waitFor(() -> shownDialogWith(schedule) != null);
        tap(shownDialogWith(schedule).getWindow().getDecorView(), "查看排期");
        PlanCheckActivity plan = next(PlanCheckActivity.class);
        waitFor(() -> "60天".equals(text(plan.getWindow().getDecorView(), R.id.tv_think_days)));
        tap(plan.findViewById(R.id.btn_ok));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意排期");
        // The plan page finishes once the agreement is stored, and that is waited for before the
        // next start.
        waitFor(plan::isFinishing);
        launchApp();
        // This start opens the start-work wish screen directly, with no dialog; finishing it ends
        // that to-do.
        next(CompanyStartWorkWishActivity.class).finish();
        // It asks nothing of the user: the next starts offer the order waiting for a payment, and no wish.
        String pay = "您的订单有一笔待付款项，请及时付款";
        // Two starts are checked, so the reminder repeats while the start-work wish does not come
        // back.
        for (int start = 0; start < 2; start++) {
            launchApp();
            waitFor(() -> shownDialogWith(pay) != null);
            waitForAnswers();
            // peek leaves the queue untouched; null means the start launched no screen besides the
            // dialog.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            shownDialogWith(pay).dismiss();
        }
    }

    /**
     * Contract delivery: each order's delivery page shows its own address, the contract text
     * carries the order's schedule, and a new address with a valid phone is saved and shown back
     * on the delivery page.
     */
    @Test
    public void thePaperContractGoesToTheAddressTheUserGives() {
        MyOrderActivity orders = myOrders();
        tap(detail(openOrder(orders, 4)), "合同信息");
        tap(next(OrderContractActivity.class).getWindow().getDecorView(), "合同配送");
        TextView fifth = next(ContractDeliveryInfoActivity.class).findViewById(R.id.tv_delivery_address);
        waitFor(() -> "浙江省杭州市滨江区江南大道3688号江南春晓6栋2单元1801".equals(fifth.getText().toString()));
        tap(detail(openOrder(orders, 0)), "合同信息");
        OrderContractActivity contract = next(OrderContractActivity.class);
        // The contract body is loaded with loadDataWithBaseURL; the shadow keeps the last such
        // call, whose data is the HTML checked below.
        waitFor(() -> shadowOf(ToolsJobsTest.webView(contract.getWindow().getDecorView())).getLastLoadDataWithBaseURL() != null);
        String terms = shadowOf(ToolsJobsTest.webView(contract.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
        assertTrue(terms, terms.contains("工期：2026年11月20日至2027年01月18日，共60天")); // its schedule's 60 days
        tap(contract.getWindow().getDecorView(), "合同配送");
        ContractDeliveryInfoActivity delivery = next(ContractDeliveryInfoActivity.class);
        TextView address = delivery.findViewById(R.id.tv_delivery_address);
        waitFor(() -> "浙江省杭州市西湖区文三路478号翠苑小区3栋2单元502".equals(address.getText().toString()));

        tap(delivery.findViewById(R.id.btn_submit));
        EditContractDeliveryActivity edit = next(EditContractDeliveryActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("王丽");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("1390000");
        tap(edit.findViewById(R.id.ll_pro_and_city));
        Dialog picker = ShadowDialog.getLatestDialog();
        // pickOnWheel taps the drawn city row, then the district row, as a user does.
        pickOnWheel(picker.findViewById(R.id.one), "杭州市");
        pickOnWheel(picker.findViewById(R.id.two), "拱墅区");
        tap(picker.findViewById(R.id.btn_ensure));
        assertEquals("杭州市拱墅区", text(edit.getWindow().getDecorView(), R.id.tv_pro_and_city));
        ((EditText) edit.findViewById(R.id.et_details_addr)).setText("莫干山路1108号");
        tap(edit.findViewById(R.id.btn_submit));
        assertEquals("请输入有效的电话号码", latestToast());
        // Waits past the app's gap between taps; without it the second submit would not be taken.
        afterATapPause();
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000022");
        tap(edit.findViewById(R.id.btn_submit));
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "申请成功") != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        waitFor(edit::isFinishing);
        // Robolectric does not return a finished activity's result to its caller by itself, so the
        // edit screen's result code and intent are handed to the delivery page here.
        shadowOf(delivery).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> "杭州市拱墅区莫干山路1108号".equals(address.getText().toString()));
        // The delivery page joins name and phone with three spaces.
        assertEquals("王丽   13900000022", text(delivery.getWindow().getDecorView(), R.id.tv_name_and_phone));
    }

    /**
     * Quotations: each order's quotation shows its own total at the top and in the summary;
     * confirming needs a valid 18-character ID, opens payment and stores the name, and each
     * order's confirmation later shows the details entered for that order.
     */
    @Test
    public void theQuotationAndItsConfirmationShowOneTotalAndTheAddress() {
        MyOrderActivity orders = myOrders();
        assertNull(findByText(detail(openOrder(orders, 5)), "查看报价")); // order 6, at work, has no quotation to accept
        QuotationActivity quotation = quotationOf(orders, 1);
        assertEquals("¥68000.00", text(quotation.getWindow().getDecorView(), R.id.tv_top_total_price));
        assertTrue(text(quotation.getWindow().getDecorView(), R.id.quotation_price_summary).startsWith("工长报价总金额：¥68000.00\n"));
        quotation = quotationOf(orders, 0);
        assertEquals("¥85000.00", text(quotation.getWindow().getDecorView(), R.id.tv_top_total_price));
        assertTrue(text(quotation.getWindow().getDecorView(), R.id.quotation_price_summary).startsWith("工长报价总金额：¥85000.00\n"));

        tap(quotation.findViewById(R.id.button_accept_quotation));
        QuotationConfirmationOrderActivity confirm = next(QuotationConfirmationOrderActivity.class);
        View page = confirm.getWindow().getDecorView();
        waitFor(() -> "翠苑小区3栋2单元5层502号".equals(text(page, R.id.quotaion_confirmation_address)));
        assertEquals("¥85000.00", text(page, R.id.tv_total_order_price));
        assertEquals("3室2厅1厨2卫", text(page, R.id.quotaion_adapter_doorModel));
        assertEquals("", ((OrderEditText) confirm.findViewById(R.id.view_quotation_idcard)).getText()); // the user's to give

        ((OrderEditText) confirm.findViewById(R.id.view_quotation_name)).setEditText("王建华");
        ((OrderEditText) confirm.findViewById(R.id.view_quotation_phone)).setEditText("13900001111"); // not the order's own 13800000001
        ((OrderEditText) confirm.findViewById(R.id.view_quotation_idcard)).setEditText("33010619850312");
        tap(confirm.findViewById(R.id.btn_submit_order));
        // A 14-digit ID is refused with a toast before any dialog opens.
        assertEquals("请输入正确的身份证号", latestToast());
        ((OrderEditText) confirm.findViewById(R.id.view_quotation_idcard)).setEditText("330106198503120021");
        tap(confirm.findViewById(R.id.btn_submit_order));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认无误");
        View pay = next(CommonPayActivity.class).getWindow().getDecorView();
        // 25500.00 is 30% of the 85000.00 total; the pay page shows it as the amount due.
        waitFor(() -> "¥25500.00".equals(text(pay, R.id.tv_need_pay_money)));
        // The first stored order carries the name typed on the confirmation.
        assertEquals("王建华", backend.records("orders").get(0).getAsJsonObject().get("user_name").getAsString());
        tap(quotationOf(orders, 0).findViewById(R.id.button_accept_quotation)); // confirmed again later: the particulars given show, the ID number too
        QuotationConfirmationOrderActivity again = next(QuotationConfirmationOrderActivity.class);
        assertEquals("王建华 13900001111 330106198503120021", particulars(again));

        tap(quotationOf(orders, 1).findViewById(R.id.button_accept_quotation)); // the other order, with a phone of its own
        QuotationConfirmationOrderActivity other = next(QuotationConfirmationOrderActivity.class);
        waitFor(() -> "金色家园8栋1单元12层1202号".equals(text(other.getWindow().getDecorView(), R.id.quotaion_confirmation_address)));
        ((OrderEditText) other.findViewById(R.id.view_quotation_name)).setEditText("钱程");
        ((OrderEditText) other.findViewById(R.id.view_quotation_phone)).setEditText("13900002222");
        ((OrderEditText) other.findViewById(R.id.view_quotation_idcard)).setEditText("330106198503120021");
        tap(other.findViewById(R.id.btn_submit_order));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认无误");
        next(CommonPayActivity.class);
        tap(quotationOf(orders, 1).findViewById(R.id.button_accept_quotation));
        assertEquals("钱程 13900002222 330106198503120021", particulars(next(QuotationConfirmationOrderActivity.class)));
    }

    /**
     * Progress and schedule: each order's progress expands its current group, the second order's
     * submitted plan is agreed from its detail, after which it waits to start and the backend has
     * no plan left to check; other orders show their real and planned days.
     */
    @Test
    public void eachOrderHasItsOwnProgressAndAgreeingThePlanMovesTheOrderOn() {
        MyOrderActivity orders = myOrders();
        tap(detail(openOrder(orders, 0)), "工长施工进度");
        ExpandableListView progress = next(EnginProgressActivity.class).findViewById(R.id.xlv_progress);
        waitFor(() -> progress.getExpandableListAdapter().getGroupCount() == 5);
        // Group 1 is open for the first order and group 0 for the second, so the expanded group
        // follows each order's own stage.
        assertTrue(progress.isGroupExpanded(1));
        assertEquals(2, progress.getExpandableListAdapter().getChildrenCount(1));
        tap(detail(openOrder(orders, 1)), "工长施工进度");
        ExpandableListView second = next(EnginProgressActivity.class).findViewById(R.id.xlv_progress);
        waitFor(() -> second.getExpandableListAdapter().getGroupCount() == 5);
        assertTrue(second.isGroupExpanded(0));
        assertFalse(second.isGroupExpanded(1));

        View submitted = detail(openOrder(orders, 1));
        assertEquals("工长李卫东已提交施工排期 2026-12-14 16:05:00", text(submitted, R.id.tv_trace) + " " + text(submitted, R.id.tv_add_time_trace)); // after its contract (签订日期 2026-12-14)
        tap(submitted.findViewById(R.id.tv_operation));
        PlanCheckActivity plan = next(PlanCheckActivity.class);
        TextView days = plan.findViewById(R.id.tv_think_days);
        waitFor(() -> "60天".equals(days.getText().toString()));
        // No stage has started on the second order, so its real days read 未施工.
        assertEquals("未施工", text(plan.getWindow().getDecorView(), R.id.tv_project_total_days));
        tap(plan.findViewById(R.id.btn_ok));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意排期");
        waitFor(plan::isFinishing);

        View agreed = detail(openOrder(orders, 1));
        assertEquals("待开工", text(agreed, R.id.tv_master_status));
        assertEquals("待开工", text(agreed, R.id.tv_price_title));
        assertEquals("您已同意排期，工长将按排期进场施工", text(agreed, R.id.tv_trace));
        assertEquals("预约量房时间：2026-09-29 14:00:00", text(agreed, R.id.tv_reservation_time)); // after its booking (2026-09-28), when its foreman took it
        // Once agreed, the operation bar is gone, so nothing more can be agreed from the detail.
        assertEquals(View.GONE, agreed.findViewById(R.id.ll_operation_info).getVisibility());
        assertEquals("当前没有待确认的排期", backendError("/work/ScheduleOrder/checkSchedulAndMateria.do", "order_id", "2", "check", "1"));
        tap(detail(openOrder(orders, 0)), "施工工期");
        TextView real = next(PlanCheckActivity.class).findViewById(R.id.tv_project_total_days);
        waitFor(() -> "25天".equals(real.getText().toString()));

        tap(detail(openOrder(orders, 4)), "工长施工进度");
        ExpandableListView fifth = next(EnginProgressActivity.class).findViewById(R.id.xlv_progress);
        waitFor(() -> fifth.getExpandableListAdapter().getGroupCount() == 5);
        assertTrue(fifth.isGroupExpanded(2));
        // Each group row reads done/total items; the fifth order has finished both items of group
        // 1 and none of group 2.
        assertEquals("工长已完成 2/2", text(group(fifth, 1), R.id.tv_project_gd));
        assertEquals("还未开始 0/2", text(group(fifth, 2), R.id.tv_project_gd));
        tap(detail(openOrder(orders, 5)), "施工工期");
        PlanCheckActivity sixth = next(PlanCheckActivity.class);
        waitFor(() -> "85天".equals(text(sixth.getWindow().getDecorView(), R.id.tv_project_total_days)));
        assertEquals("90天", text(sixth.getWindow().getDecorView(), R.id.tv_think_days));
        ListView stages = sixth.findViewById(R.id.plan_check_list);
        // rowOf skips headers, so row 3 is the plan's fourth stage.
        assertEquals("2026-12-14", text(rowOf(stages, 3), R.id.tv_start_time));
    }

    /**
     * Delays: accepting a pending delay updates the first order's dates and plan, and the backend
     * refuses to check the same delay again.
     */
    @Test
    public void anAgreedDelayShowsOnTheOrderAndIsNotCheckedTwice() {
        MyOrderActivity orders = myOrders();
        tap(detail(openOrder(orders, 0)), "施工工期");
        PlanCheckActivity plan = next(PlanCheckActivity.class);
        tap(plan.getWindow().getDecorView(), "变更记录");
        ScheduleChangeRecordActivity records = next(ScheduleChangeRecordActivity.class);
        RecyclerView delays = fragmentView(records, 0).findViewById(R.id.recyclerview_change_record);
        assertEquals("待确认", text(row(delays, 0), R.id.tv_status));
        assertEquals("3天", text(row(delays, 0), R.id.tv1));
        tap(row(delays, 0).findViewById(R.id.tv_accept));
        // The accept opens no dialog; the toast confirms the backend took it.
        waitFor(() -> "已同意".equals(latestToast()));

        View first = detail(openOrder(orders, 0));
        assertEquals("延期原因：开关插座面板到货延迟", text(first, R.id.tv_reservation_time));
        assertEquals("水电开始日期：2026-11-23", text(first, R.id.tv_start_time));
        assertEquals("水电预计验收日期：2026-12-07（已延期）", text(first, R.id.tv_end_time));
        tap(first, "施工工期"); // its plan tells the same: 水电 ends then, the stages after it start 3 days later, 3 more days in all
        PlanCheckActivity moved = next(PlanCheckActivity.class);
        ListView stages = moved.findViewById(R.id.plan_check_list);
        waitFor(() -> rows(stages).getCount() == 5);
        // Worked number: the planned 60 days plus the 3-day delay give 63天, and the next stage
        // starts the day after 水电's new end day.
        assertEquals("63天 2026-12-07 2026-12-08", text(moved.getWindow().getDecorView(), R.id.tv_think_days) + " " + text(rowOf(stages, 1), R.id.tv_end_time) + " " + text(rowOf(stages, 2), R.id.tv_start_time));
        assertEquals("该延期申请已处理", backendError("/work/Delay/checkDelay.do", "order_id", "1", "did", "11", "check", "0"));
    }

    /**
     * Accepting the first order's 水电 stage: the foreman's site page and its check report show the
     * owner's check before and after, the next stage starts today with a 24-day plan, and the
     * passed stage can no longer be accepted.
     */
    @Test
    public void acceptingAStagePassesItAndTheOrderGoesOn() {
        // Before the check the site string has no owner's part and its report ends in a single 施工中
        // state, since siteOfOrder1 returns early when no report opens.
        assertEquals("水电阶段 水电阶段 1 水电验收 2026-12-10 16:30:00 / 施工中", siteOfOrder1()); // 水电 handed in, waiting for its owner
        MyOrderActivity orders = myOrders();
        View first = detail(openOrder(orders, 0));
        tap(first.findViewById(R.id.tv_operation));
        ProjectCheckActivity check = next(ProjectCheckActivity.class);
        ViewGroup items = check.findViewById(R.id.content_list);
        waitFor(() -> items.getChildCount() == 3);
        assertNotNull(findByText(items, "强电线路绝缘测试"));
        // supervisorsCheck reads both the header step and the record tab, so both must show the
        // same supervisor time.
        assertEquals("监理·周明 验收通过 2026-12-11 09:20 / 监理：周明 验收时间：2026-12-11 09:20 验收通过", supervisorsCheck(check));
        tap(check.findViewById(R.id.ok_btn));
        next(NewEvaluationActivity.class);
        assertEquals("验收成功", latestToast());

        View accepted = detail(openOrder(orders, 0));
        assertEquals("水电阶段验收已通过", text(accepted, R.id.tv_price_title));
        assertEquals("水电阶段验收已通过", text(accepted, R.id.tv_trace));
        assertEquals(View.GONE, accepted.findViewById(R.id.ll_operation_info).getVisibility());
        // LocalDate prints as yyyy-MM-dd, the format the detail uses; 24 days are 泥木's planned
        // length.
        assertEquals("泥木开始日期：" + today() + " 泥木预计验收日期：" + java.time.LocalDate.now().plusDays(24), text(accepted, R.id.tv_start_time) + " " + text(accepted, R.id.tv_end_time)); // 泥木's planned 24 days from today
        tap(accepted, "施工工期"); // its plan reads the same: 泥木 from today, the stages after it following on
        PlanCheckActivity plan = next(PlanCheckActivity.class);
        ListView planned = plan.findViewById(R.id.plan_check_list);
        waitFor(() -> rows(planned).getCount() == 5);
        // Worked example: the plan's total is 60 days plus the days elapsed since a fixed start
        // day in the code, so ten days after it the page reads 70天; row 2 starts today and ends 24
        // days on, and row 3 starts the day after that.
        assertEquals((60 + java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(2026, 12, 5), java.time.LocalDate.now())) + "天 " + today() + " " + java.time.LocalDate.now().plusDays(24) + " " + java.time.LocalDate.now().plusDays(25),
                text(plan.getWindow().getDecorView(), R.id.tv_think_days) + " " + text(rowOf(planned, 2), R.id.tv_start_time) + " " + text(rowOf(planned, 2), R.id.tv_end_time) + " " + text(rowOf(planned, 3), R.id.tv_start_time));
        assertEquals("泥木阶段 泥木阶段 1 水电验收 2026-12-10 16:30:00 水电验收  合格 " + today() + " / 合格 泥木阶段 施工中 合格 " + today(), siteOfOrder1()); // the house shows his check, its next stage and its report
        tap(accepted, "工序验收");
        ListView stages = next(MainCheckActivity.class).findViewById(R.id.xlist_view);
        waitFor(() -> rows(stages).getCount() == 5);
        // iv_arrow is read as text here, so in this row it is a TextView.
        assertEquals("已验收", text(rowOf(stages, 1), R.id.iv_arrow));
        tapRow(stages, 1 + stages.getHeaderViewsCount()); // the stage passed: nothing to accept or reject
        ProjectCheckActivity passed = next(ProjectCheckActivity.class);
        waitFor(() -> ((ViewGroup) passed.findViewById(R.id.content_list)).getChildCount() > 0);
        // A passed stage shows neither the accept nor the reject button.
        assertFalse(passed.findViewById(R.id.ok_btn).isShown() || passed.findViewById(R.id.cancel_btn).isShown());
        passed.onBackPressed(); // back to the stages: 开工, handed in, checked and passed before its owner's 11-24 acceptance
        // Waits out the app's gap between taps so the next row tap is taken.
        waitOutTheTapGap();
        tapRow(stages, stages.getHeaderViewsCount());
        ProjectCheckActivity start = next(ProjectCheckActivity.class);
        ViewGroup steps = start.findViewById(R.id.head_list);
        waitFor(() -> steps.getChildCount() == 4);
        java.util.List<String> times = new java.util.ArrayList<>();
        for (int i = 0; i < 4; i++) times.add(text(onScreen(steps.getChildAt(i)), R.id.time));
        // The four header steps' times, read in the order the list holds them.
        assertEquals("[2026-11-23 16:00, 2026-11-24 09:00, 2026-11-24 09:30, 2026-11-24 10:00]", times.toString());
        assertEquals("监理·周明 验收通过 2026-11-24 09:00 / 监理：周明 验收时间：2026-11-24 09:00 验收通过", supervisorsCheck(start));
        // The backend refuses acceptance of a stage that is not waiting, both for a later node of
        // order 1 and for node 1 of order 2.
        assertEquals("该阶段暂不能验收", backendError("/work/Nodes/validation.do", "order_id", "1", "node_id", "2"));
        assertEquals("该阶段暂不能验收", backendError("/work/Nodes/validation.do", "order_id", "2", "node_id", "1"));

        tap(detail(openOrder(orders, 5)), "工序验收");
        ListView sixth = next(MainCheckActivity.class).findViewById(R.id.xlist_view);
        waitFor(() -> rows(sixth).getCount() == 5);
        assertEquals("已验收", text(rowOf(sixth, 2), R.id.iv_arrow));
        // A stage not yet reached hides its arrow with INVISIBLE, keeping its space in the row.
        assertEquals(View.INVISIBLE, rowOf(sixth, 3).findViewById(R.id.iv_arrow).getVisibility());
    }

    /**
     * Rejecting 水电 needs a written rectify advice; once sent, the order's statuses turn to
     * rectification and the site string shows the advice with a 不合格 check.
     */
    @Test
    public void rejectingAStageNeedsAnAdviceAndPutsTheOrderToRectify() {
        launchAppAt("32.0580", "118.7960", "南京市"); // the user is in 南京, where 张建国's page lists his sites
        MyOrderActivity orders = myOrders();
        tap(detail(openOrder(orders, 0)).findViewById(R.id.tv_operation));
        ProjectCheckActivity check = next(ProjectCheckActivity.class);
        ViewGroup items = check.findViewById(R.id.content_list);
        waitFor(() -> items.getChildCount() == 3);
        tap(check.findViewById(R.id.cancel_btn));
        UnqualifiedActivity reject = next(UnqualifiedActivity.class);
        ViewGroup rectify = reject.findViewById(R.id.list_view);
        waitFor(() -> rectify.getChildCount() == 3);
        for (int item = 0; item < 3; item++) tap(rectify.getChildAt(item).findViewById(R.id.name)); // each item can be ticked
        tap(reject.getWindow().getDecorView(), "提交");
        // Ticking items alone is not enough: the empty advice is refused with a toast.
        assertEquals("请填写整改建议", latestToast());
        ((EditText) reject.findViewById(R.id.proposal)).setText("客厅强电回路绝缘不达标，请重新穿线");
        tap(reject.getWindow().getDecorView(), "提交");
        // A shown dialog marks the rejection as taken by the backend.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        View rejected = detail(openOrder(orders, 0));
        assertEquals("整改中", text(rejected, R.id.tv_master_status));
        assertEquals("水电阶段整改中", text(rejected, R.id.tv_price_title));
        assertEquals("您已要求水电阶段整改，工长整改后会重新提交验收", text(rejected, R.id.tv_trace));
        assertEquals(View.GONE, rejected.findViewById(R.id.ll_operation_info).getVisibility());
        // The report part ends in 施工中 alone, so no acceptance report opens for the rejected stage.
        assertEquals("水电阶段 水电阶段 1 水电验收 2026-12-10 16:30:00 客厅强电回路绝缘不达标，请重新穿线  不合格 " + today() + " / 施工中", siteOfOrder1());
    }

    /**
     * The track's guide row opens the two-step questionnaire; choosing a style and a house sends
     * both to the backend's user record.
     */
    @Test
    public void theQuestionnaireFromTheTrackSendsTheChosenHouse() {
        MyOrderActivity orders = myOrders();
        tap(((View) detail(openOrder(orders, 1)).findViewById(R.id.tv_trace).getParent()));
        OrderTrackActivity track = next(OrderTrackActivity.class);
        ListView list = track.findViewById(R.id.x_list_view);
        waitFor(() -> rows(list).getCount() == 4);
        View guideRow = rowOf(list, 2);
        assertNotNull(findByText(guideRow, "完善装修需求，工长为您准备更贴合的方案"));
        // The row's time text is the view that opens the guide.
        tap(guideRow.findViewById(R.id.schedule_time_tv));
        QuoteGuideTrackActivity guide = next(QuoteGuideTrackActivity.class);

        View style = fragmentView(guide, 0);
        RecyclerView styles = style.findViewById(R.id.recycler_view);
        waitFor(() -> styles.getAdapter().getItemCount() > 1);
        assertFalse(style.findViewById(R.id.next_btn).isEnabled()); // no style picked yet
        tap(row(styles, 1).findViewById(R.id.card_view));
        tap(style.findViewById(R.id.next_btn));
        // slidIn waits for the pager to come to rest on the house page before its views are read.
        View house = slidIn(fragmentView(guide, 1));
        RecyclerView houses = house.findViewById(R.id.recycler_view);
        waitFor(() -> houses.getAdapter().getItemCount() > 3);
        // Next stays disabled until a house card is picked.
        assertFalse(house.findViewById(R.id.btn_next).isEnabled());
        tap(row(houses, 3).findViewById(R.id.card_view));
        tap(house.findViewById(R.id.btn_next));
        waitFor(guide::isFinishing);
        JsonObject user = backend.records("users").get(0).getAsJsonObject();
        // The fourth house card's id is what is stored as the user's house type.
        assertEquals("6", user.get("house_type").getAsString());
        // The stored style must equal the adapter's own checked-ids string, in whatever format it
        // builds it.
        assertEquals(((GuideAdapter) styles.getAdapter()).getCheckedIds(), user.get("style").getAsString());
    }

    /** The phone turning on the house question keeps the style chosen before it: the guide sends that style. */
    @Test
    public void theQuestionnaireKeepsTheChosenStyleWhenThePhoneTurns() {
        MyOrderActivity orders = myOrders();
        tap(((View) detail(openOrder(orders, 1)).findViewById(R.id.tv_trace).getParent()));
        OrderTrackActivity track = next(OrderTrackActivity.class);
        ListView list = track.findViewById(R.id.x_list_view);
        waitFor(() -> rows(list).getCount() == 4);
        tap(rowOf(list, 2).findViewById(R.id.schedule_time_tv));
        QuoteGuideTrackActivity guide = next(QuoteGuideTrackActivity.class);
        View style = fragmentView(guide, 0);
        RecyclerView styles = style.findViewById(R.id.recycler_view);
        waitFor(() -> styles.getAdapter().getItemCount() > 1);
        tap(row(styles, 1).findViewById(R.id.card_view));
        // The checked ids are read before turning, to compare with what is sent after the screen
        // is rebuilt.
        String chosen = ((GuideAdapter) styles.getAdapter()).getCheckedIds();
        tap(style.findViewById(R.id.next_btn));
        slidIn(fragmentView(guide, 1));

        // the user let the app use the camera and storage (without them a rebuilt screen restarts the app)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        guide.recreate(); // the phone turns: Android builds the screen again
        // recreate destroys the old instance; the test waits for that before looking up the new
        // one.
        waitFor(guide::isDestroyed);
        // The new instance comes from the app's activity stack, because recreate builds a
        // different object.
        QuoteGuideTrackActivity turned = (QuoteGuideTrackActivity) unnamed.ActivityStack.getInstance().currentActivity();
        // The rebuilt guide is expected back on the house page.
        View house = slidIn(fragmentView(turned, 1));
        RecyclerView houses = house.findViewById(R.id.recycler_view);
        waitFor(() -> houses.getAdapter().getItemCount() > 3);
        tap(row(houses, 3).findViewById(R.id.card_view));
        tap(house.findViewById(R.id.btn_next));
        waitFor(turned::isFinishing);
        // The style sent after the rebuild is the one chosen before it.
        assertEquals(chosen, backend.records("users").get(0).getAsJsonObject().get("style").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in, then opens My orders from the account tab's order entry and waits for the user's six orders. */
    private static MyOrderActivity myOrders() {
        return myOrders(launchAppSignedIn());
    }

    /**
     * Opens My orders from a main screen already running, so tests that later check that screen's
     * cards can share it.
     */
    private static MyOrderActivity myOrders(MainActivity main) {
        waitForAnswers(); // signed in, the account tab shows the latest order's card, whose 更多 opens My orders
        tap(main.findViewById(R.id.order_not_empty_layout).findViewById(R.id.tv_normal_more));
        MyOrderActivity orders = next(MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // Six rows are the full fixture; reading by position before they arrive would hit the
        // wrong rows.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // The account tab, first shown signed out, asked for a sign-in of its own; that screen is left unopened.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            waitFor(() -> true);
        }
        return orders;
    }

    /** The rows of a list, without the headers that the list adds around them. */
    private static android.widget.ListAdapter rows(ListView list) {
        // Waits for an adapter so the instanceof check has one to test.
        waitFor(() -> list.getAdapter() != null);
        // A list with headers or footers wraps its adapter in HeaderViewListAdapter; unwrapping
        // gives counts without them, e.g. one header and four entries count 4, not 5.
        return list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    /** The app takes no second tap on a button within 1.5 s (DialogButtonListener); a user retyping a field takes longer. */
    private static void afterATapPause() {
        try {
            // 1600 ms is just past the 1.5 s gap, so the next tap is not dropped.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of letting it run on without the pause.
            throw new AssertionError(e);
        }
    }

    private static NewOrderDetailActivity openOrder(MyOrderActivity orders, int row) {
        // The row is tapped by adapter position; next returns the detail activity that the tap
        // started.
        tap(row((RecyclerView) orders.findViewById(R.id.recycler_view), row));
        return next(NewOrderDetailActivity.class);
    }

    /** Order 1's house as a user finds it (南京's 附近工长, 张建国, 查看全部工地, 翠苑小区): its stage in the list and on its page, its stage rows, its 水电验收 row's
     *  name, the foreman's hand-in time and the owner's check with its date, none while he has not answered; then its 工地验收报告's 水电 row,
     *  and the report that the row opens once passed: its 验收结论 and the date of its 验收时间. */
    private static String siteOfOrder1() {
        // Each call starts the app again at a fixed location, so order 1's house is reached afresh
        // with current backend data.
        ForemanOnlineDetailActivity foreman = ForemanJobsTest.openForeman(ForemanJobsTest.foremen(launchAppAt("32.0580", "118.7960", "南京市")), "张建国");
        // The all-sites button text includes the count 5, so this wait also confirms the full site
        // list.
        waitFor(() -> foreman.findViewById(R.id.ll_view_all_button) != null && "查看全部工地  5".equals(text(foreman.getWindow().getDecorView(), R.id.ll_view_all_button)));
        tap(foreman.findViewById(R.id.ll_view_all_button));
        Gallery sites = next(ForemanAllConstructionLivingActivityNew.class).findViewById(R.id.gl_foreman_list_gy);
        waitFor(() -> sites.getAdapter() != null && sites.getAdapter().getCount() == 5);
        // The list's state is read before the tap, so it reflects the list and not the page.
        String listed = text(row(sites, 4), R.id.tv_constract_state);
        tapRow(sites, 4); // 翠苑小区, the farthest from 南京
        ConstructionDetailActivity site = next(ConstructionDetailActivity.class);
        waitFor(() -> "翠苑小区 (施工中)".equals(text(site.getWindow().getDecorView(), R.id.tv_include_solution_detail_header_info_title)));
        assertEquals("8.50万", onScreen((TextView) site.findViewById(R.id.tv_quotation_info)).getText().toString()); // order 1's contract
        ViewGroup stages = site.findViewById(R.id.construction_progress_layout);
        View water = onScreen(stages.getChildAt(0)); // scrolled to, as a user reads it
        // The owner's part is appended only while his layout is visible; substring(0, 10) keeps
        // the yyyy-MM-dd part of his time.
        String shown = listed + " " + text(site.getWindow().getDecorView(), R.id.tv_stage_name) + " " + stages.getChildCount() + " " + text(water, R.id.stage_name) + " " + text(water, R.id.foreman_info_time) + " "
                + (water.findViewById(R.id.user_layout).getVisibility() == View.VISIBLE ? text(water, R.id.user_info_name) + " " + text(water, R.id.user_info_time).substring(0, 10) + " " : "");
        tap(site.findViewById(R.id.tv_check_report));
        ListView reports = next(CheckReportActivity.class).findViewById(R.id.lv);
        waitFor(() -> reports.getAdapter().getCount() > 0);
        // The first report row adds '/ state' and each later one adds ' key state', e.g. two rows
        // give '/ 合格 泥木阶段 施工中'.
        for (int i = 0; i < reports.getAdapter().getCount(); i++) shown += (i == 0 ? "/ " : " " + text(row(reports, i), R.id.tv_key) + " ") + text(row(reports, i), R.id.tv_state);
        tapRow(reports, 0); // a stage under way has no report to open
        // peek leaves the intent queued for next; no intent means the first row opened nothing and
        // the string is complete.
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) return shown;
        AcceptanceReportActivity report = next(AcceptanceReportActivity.class);
        ViewGroup times = report.findViewById(R.id.linear_list_time);
        // Two time entries are awaited; the second gives the date appended below.
        waitFor(() -> times.getChildCount() == 2);
        // ForemanJobsTest.texts collects the text of each matching id; index 1 takes the second
        // entry of each list, the verdict and its time.
        return shown + " " + ForemanJobsTest.texts(report.findViewById(R.id.linear_list_text), R.id.tv_des, new java.util.ArrayList<>()).get(1) + " " + ForemanJobsTest.texts(times, R.id.status_time_tv, new java.util.ArrayList<>()).get(1).substring(0, 10);
    }

    /** The supervisor's step in the header of a stage's check, and his record under its 验收记录 tab. */
    private static String supervisorsCheck(ProjectCheckActivity check) {
        // Child 1 of the header list is the supervisor's step, read before the tab is switched.
        View step = onScreen(((ViewGroup) check.findViewById(R.id.head_list)).getChildAt(1));
        tap(check.getWindow().getDecorView(), "验收记录");
        // After the tab switch the content list holds the records, the first being the
        // supervisor's.
        View record = onScreen(((ViewGroup) check.findViewById(R.id.content_list)).getChildAt(0));
        return text(step, R.id.name) + " " + text(step, R.id.status) + " " + text(step, R.id.time) + " / " + text(record, R.id.tv_name) + " " + text(record, R.id.tv_approve_time) + " " + text(record, R.id.tv_check_finally_content);
    }

    /** The personal order's detail once it is loaded. */
    private static View detail(NewOrderDetailActivity activity) {
        View page = activity.getWindow().getDecorView();
        // A non-empty master status marks the detail as loaded.
        waitFor(() -> text(page, R.id.tv_master_status).length() > 0);
        return page;
    }

    /** The company order's companies once they are loaded. */
    private static ListView companyShops(NewOrderDetailActivity activity) {
        ListView shops = activity.findViewById(R.id.lv_shop_list);
        // The company order is expected to list exactly two companies.
        waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 2);
        return shops;
    }

    /** The company order's latest trace once its companies are loaded. */
    private static String companyTrace(NewOrderDetailActivity activity) {
        // Loading the companies first makes sure the trace read belongs to the loaded order.
        companyShops(activity);
        return text(activity.getWindow().getDecorView(), R.id.tv_trace);
    }

    /** Back on the main screen, the home's and then the account tab's order card read the order's latest trace. */
    private static void assertOrderCards(MainActivity main, String trace) {
        // Home first, then account; each tab's card is read after waitForAnswers.
        for (int tabId : new int[]{R.id.rb_home, R.id.rb_account}) {
            View card = tab(main, tabId, Fragment.class).getView();
            waitForAnswers();
            assertEquals(trace, onScreen((TextView) card.findViewById(R.id.tv_normal_trace)).getText().toString());
        }
    }

    /** The button of a company row; the adapter reads the row from the view's own tag. */
    private static View button(ListView shops, int row, String name) {
        // The visible text with that name in the row is the button itself.
        return findByText(rowOf(shops, row), name);
    }

    private static RecyclerView historyOf(ListView shops, int row) {
        // Opens the company's dispatch history and waits for its two records.
        tap(button(shops, row, "派单记录"));
        CompanyAppointmentHistoryActivity history = next(CompanyAppointmentHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.rcv_history_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return list;
    }

    private static QuotationActivity quotationOf(MyOrderActivity orders, int row) {
        tap(detail(openOrder(orders, row)), "查看报价");
        QuotationActivity quotation = next(QuotationActivity.class);
        // The total begins with ¥ once loaded, so the wait ends when the quotation is in.
        waitFor(() -> text(quotation.getWindow().getDecorView(), R.id.tv_top_total_price).startsWith("¥"));
        return quotation;
    }

    /** The name, phone and ID number that a quotation's confirmation shows, once its address (with the phone) has come. */
    private static String particulars(QuotationConfirmationOrderActivity confirm) {
        // The address arrives with the phone, so waiting on it means the fields are filled before
        // they are read.
        waitFor(() -> !text(confirm.getWindow().getDecorView(), R.id.quotaion_confirmation_address).isEmpty());
        return ((OrderEditText) confirm.findViewById(R.id.view_quotation_name)).getText() + " " + ((OrderEditText) confirm.findViewById(R.id.view_quotation_phone)).getText()
                + " " + ((OrderEditText) confirm.findViewById(R.id.view_quotation_idcard)).getText();
    }

    /** The add-on sheet tab of a status ("0" to confirm, "1" to pay, "2" paid). */
    private static View sheetPage(CompanyAddSheetActivity activity, String status) {
        // status is an index into the tab titles: "1" selects 待支付项目.
        tap(activity.findViewById(R.id.slidingTabLayout), new String[]{"待确认项目", "待支付项目", "已支付项目"}[Integer.parseInt(status)]);
        waitFor(() -> true);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their status argument, and those without a view are
            // skipped.
            if (status.equals(f.getArguments().getString("status")) && f.getView() != null) return slidIn(f.getView());
        }
        // Reaching here means no fragment for that status has a view yet.
        throw new AssertionError("no sheet page " + status);
    }

    private static Dialog shownDialogWith(String text) {
        // Returns the first showing dialog whose tree holds the text; dismissed dialogs are
        // skipped, and null means none matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && findByText(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    /** The message with which the backend refuses a request, or null when it accepts it. */
    private static String backendError(String path, String... fields) {
        StringBuilder body = new StringBuilder();
        // Pairs become a form body: ("order_id", "2", "check", "1") gives order_id=2&check=1, so
        // fields must come as name-value pairs.
        for (int i = 0; i < fields.length; i += 2) body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(fields[i + 1]);
        try {
            // The leading slash is dropped because the base URL already ends with one, as its
            // other uses here show.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.url() + path.substring(1)).openConnection();
            // setDoOutput makes the connection send its body as a POST.
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            JsonObject reply = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
            // Status 200 means accepted and gives null; any other status returns the msg field.
            return reply.get("status").getAsInt() == 200 ? null : reply.get("msg").getAsString();
        } catch (java.io.IOException e) {
            // A network failure fails the test.
            throw new AssertionError(e);
        }
    }

    /** A pager's page once the pager has come to rest on it, as a user waits for it to slide in. */
    private static View slidIn(View page) {
        // The page's parent is taken to be the ViewPager; settle lets it come to rest there.
        settle((android.support.v4.view.ViewPager) page.getParent());
        return page;
    }

    private static View fragmentView(FragmentActivity activity, int index) {
        // Waits until the fragment at that index exists and has created its view.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > index
                && activity.getSupportFragmentManager().getFragments().get(index).getView() != null);
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** The row of a list at this position of its adapter, headers not counted, as the window shows it. */
    private static View rowOf(ListView list, int position) {
        // Worked example: with one header, position 2 reads list row 3.
        return row(list, position + list.getHeaderViewsCount());
    }

    /** The group row of an expandable list as the window shows it. */
    private static View group(ExpandableListView list, int group) {
        // The group's packed position is turned into a flat one, which counts the expanded
        // children above it.
        return row(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
    }

    private static String text(View root, int id) {
        // The view with that id must be a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view that shows this text, or the row around it that takes the tap. */
    private static void tap(View root, String text) {
        // Fails with the text as its message when no visible view shows it.
        View v = findByText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    /** Taps the wheel's row where the wheel draws this item, as a user taps it; the band between its lines then shows that item alone. */
    private static void pickOnWheel(View wheel, String item) {
        // Looks up where the wheel draws the item; null means it is not drawn within the wheel's
        // height.
        Float at = drawnTexts(onScreen(wheel)).get(item);
        assertNotNull(item + " is not drawn on the wheel", at);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and place make a tap, not a fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, at, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, at, 0));
        StringBuilder band = new StringBuilder(); // the middle one of the wheel's five rows
        // A text counts as centred when its baseline lies within a tenth of the height from the
        // middle, e.g. between 200 and 300 for a 500-pixel wheel; only the picked item may be
        // there.
        drawnTexts(wheel).forEach((text, y) -> band.append(Math.abs(y - wheel.getHeight() / 2f) < wheel.getHeight() / 10f ? text : ""));
        assertEquals(item, band.toString());
    }

    /** The texts that the view draws inside itself, as a phone draws it, each with the height of its baseline in the view. */
    private static java.util.Map<String, Float> drawnTexts(View view) {
        // LinkedHashMap keeps draw order; a text drawn twice keeps its last height.
        java.util.Map<String, Float> drawn = new java.util.LinkedHashMap<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                float[] at = {x, y};
                // The canvas matrix maps the drawing point into the view's own coordinates.
                getMatrix().mapPoints(at);
                // Texts drawn above or below the view, such as the wheel's scrolled-off items, are
                // left out.
                if (at[1] > 0 && at[1] < view.getHeight()) drawn.put(text.subSequence(start, end).toString(), at[1]);
            }
        });
        return drawn;
    }

    /** Taps pay, and the bank's page comes back once the payment is marked paid. */
    private static void paidAtTheBank(CommonPayActivity pay) {
        // The count before the tap is the index of the payment that the tap creates.
        int before = backend.records("payments").size();
        tap(pay.findViewById(R.id.rl_activity_pay_pay));
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        android.content.Intent bank = shadowOf(pay).getNextStartedActivity();
        // markPaid must find that new payment by its pay_id.
        assertTrue(backend.markPaid(backend.records("payments").get(before).getAsJsonObject().get("pay_id").getAsString()));
        // RESULT_OK is handed to the pay page as if the bank's page had finished.
        shadowOf(pay).receiveResult(bank, android.app.Activity.RESULT_OK, null);
    }

    private static View findByText(View root, String text) {
        // Only an exactly equal text on a VISIBLE view matches; the visibility of its parents is
        // not checked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.getVisibility() == View.VISIBLE) return root;
        // Children are searched depth-first in child order, so the first match found wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findByText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
