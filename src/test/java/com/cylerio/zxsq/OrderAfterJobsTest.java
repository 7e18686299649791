/*
 * Drives the app's after-order flows end to end under Robolectric: reviewing a company and a
 * foreman, confirming, cancelling, paying and refunding fee-change sheets, filing a complaint,
 * refunding a deposit, paying stages with wallet, coupon or a part payment, and the order lottery
 * campaigns. Each test starts from a signed-in main screen and walks the screens by tapping views
 * and taking the next started activity. It checks both what the screens show and the records held
 * by the test backend. Every payment returns from the bank's page twice: first while its record is
 * still unpaid, which shows the failure page, then after the test marks the record paid, which
 * shows the success or follow-up page. Taps on the account tab and on the same list are spaced by
 * a 1.6 s sleep because those entries ignore a second tap within 1.5 s of wall-clock time.
 */
package com.cylerio.zxsq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity;
import com.cylerio.zxsq.ui.activity.user.UserCompanyCommentActivity;
import com.cylerio.zxsq.ui.fragment.home.HomeMainFragment;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.account.CommentDetailActivity;
import com.cylerio.zxsq.ui.activity.account.CommentWaitListActivity;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;
import com.cylerio.zxsq.widget.RatingBarView;
import com.cylerio.zxsq.ui.activity.complaint.ComplaintsListActivity;
import com.cylerio.zxsq.ui.activity.complaint.ComplaintsSucessActivity;
import com.cylerio.zxsq.ui.activity.complaint.NewMyComplaintsListActivity;
import com.cylerio.zxsq.ui.activity.complaint.NewMyComplaintsResultsActivity;
import com.cylerio.zxsq.ui.activity.engin.feemodify.FeeModifyActivity;
import com.cylerio.zxsq.ui.activity.norder.MyOrderActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.activity.npay.ApplyRefundActivity;
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity;
import com.cylerio.zxsq.ui.activity.npay.CouponListByPayActivity;
import com.cylerio.zxsq.ui.activity.npay.NewOrderPayFailureActivity;
import com.cylerio.zxsq.ui.activity.npay.PaySuccessActivity;
import com.cylerio.zxsq.ui.activity.norder.WangWangActivity;
import com.cylerio.zxsq.ui.activity.order.OrderLotteryActivity;
import com.cylerio.zxsq.ui.activity.wallet.MyWalletActivity;
import com.cylerio.zxsq.ui.activity.wallet.funddetail.FundDetailActivity;
import com.cylerio.zxsq.ui.activity.wallet.coupon.MyCouponListActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;

import unnamed.ImageDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying, fee changes, reviews, complaints, campaigns. */
public class OrderAfterJobsTest extends AppTestBase {

    /**
     * Reviews two pending jobs from the waiting list, the company's first and then the foreman's.
     * A submit before any rating must toast and leave the page open. The company review gets 5
     * stars, a label and text, and the foreman review gets 4 stars and text. The test then checks
     * the done tab's status and counts, the detail page, the reopened evaluation, the home praise
     * wall, the company page preview, the foreman's page and his review count on the order detail.
     */
    @Test
    public void reviewWithStarsAndTextIsStoredAndShownInMyReviews() {
        MainActivity main = signedIn();
        tap(accountView(main).findViewById(R.id.layout_account_comment));
        CommentWaitListActivity reviews = next(CommentWaitListActivity.class);
        RecyclerView waiting = fragmentView(reviews, 0).findViewById(R.id.recyclerView);
        // The seeded list may show either company name and either foreman name, so the test waits
        // until one of each pair has a row and then keeps whichever name was found.
        waitFor(() -> name(waiting, "杭州美家装饰", "江南名筑装饰") != null && name(waiting, "张建国", "李卫东") != null);
        String company = name(waiting, "杭州美家装饰", "江南名筑装饰");
        String foreman = name(waiting, "张建国", "李卫东");
        tap(row(waiting, company).findViewById(R.id.tv_comment));
        NewEvaluationActivity shop = next(NewEvaluationActivity.class);
        ViewGroup persons = shop.findViewById(R.id.lv_comment_list);
        waitFor(() -> persons.getChildCount() > 0);
        // Submitting with no stars set proves an unrated review is refused with a toast rather
        // than sent.
        tap(shop.findViewById(R.id.btn_evaluation_submit));
        assertEquals("请对公司进行评分", latestToast());
        rate(persons.getChildAt(0), 5);
        ViewGroup labels = persons.getChildAt(0).findViewById(R.id.my_flow_layout);
        // The label tags appear only after a rating is set, so the test waits for the tag before
        // tapping it.
        waitFor(() -> withText(labels, "量房专业") != null);
        tap(tag(labels, "量房专业"));
        String text = "量房师傅非常专业，测量仔细，还给了很多实用的装修建议";
        type(shop, R.id.et_evaluation, text);
        tap(shop.findViewById(R.id.btn_evaluation_submit));
        // closeSuccessDialog also asserts that the evaluation page finishes once its dialog is
        // dismissed.
        String thanks = closeSuccessDialog(shop);
        assertTrue(thanks, thanks.startsWith("评价成功！") && thanks.contains("元返现将在24小时内到账"));

        // Once the first review is in, the waiting list refreshes. The company row must leave and
        // the foreman row must stay, so the second tap cannot land on a stale row.
        waitFor(() -> row(waiting, company) == null && row(waiting, foreman) != null);
        tap(row(waiting, foreman).findViewById(R.id.tv_comment));
        NewEvaluationActivity site = next(NewEvaluationActivity.class);
        ViewGroup workers = site.findViewById(R.id.lv_comment_list);
        waitFor(() -> workers.getChildCount() > 0);
        rate(workers.getChildAt(0), 4);
        type(site, R.id.et_evaluation, "水电走线规整，每天都拍照反馈进度，就是收尾慢了两天");
        tap(site.findViewById(R.id.btn_evaluation_submit));
        assertTrue(closeSuccessDialog(site).startsWith("评价成功！感谢"));

        // Tab 1 of the same pager holds reviewed jobs; its fragment view is fetched by index only
        // once the tab has been shown.
        tapTab(reviews.findViewById(R.id.tabLayout), reviews.findViewById(R.id.viewPager), 1);
        RecyclerView done = fragmentView(reviews, 1).findViewById(R.id.recyclerView);
        waitFor(() -> row(done, company) != null && row(done, foreman) != null);
        assertEquals("已评价", ((TextView) row(done, company).findViewById(R.id.tvStatus)).getText().toString());
        // Both counts are joined with a space so that one assertion covers both. The company
        // stands at 3 reviews and the foreman at 2 after this test's additions.
        assertEquals("已收到3条评价 已收到2条评价", ((TextView) row(done, company).findViewById(R.id.tvReserveCount)).getText() + " " + ((TextView) row(done, foreman).findViewById(R.id.tvReserveCount)).getText());
        // On a reviewed row, the phone icon is the control that opens the review detail.
        tap(row(done, company).findViewById(R.id.iv_phone));
        CommentDetailActivity detail = next(CommentDetailActivity.class);
        waitFor(() -> withText(detail.getWindow().getDecorView(), text) != null);
        // Waits out the 1.5 s tap guard before tapping the done list a second time.
        pause();
        tap(row(done, company).findViewById(R.id.tv_comment));
        NewEvaluationActivity again = next(NewEvaluationActivity.class);
        // Reopening the reviewed job shows the chosen label between # signs, which proves the
        // label was saved with the review.
        waitFor(() -> withText(again.getWindow().getDecorView(), "#量房专业#") != null);

        // the company's review tops 业主口碑 with the user's house and stage; the foreman's is not there, but on his own page
        tap(tab(main, R.id.rb_home, HomeMainFragment.class).getView().findViewById(R.id.tv_home_owner_praise_txt));
        UserCompanyCommentActivity wall = next(UserCompanyCommentActivity.class);
        ListView list = wall.findViewById(R.id.xlist);
        waitForAnswers();
        // The wall counts 9 reviews including the new one. The first row after the list's header
        // views must be the new company review, with the masked phone, the user's community, the
        // stage in brackets, the text and today's date.
        assertEquals("全部(9)", ((TextView) wall.findViewById(R.id.rb_all)).getText().toString());
        assertEquals("138****0001 (装修业主) 江南春晓  【量房阶段】 " + text + " " + today(), HomeJobsTest.shown(row(list, list.getHeaderViewsCount()), R.id.tv_product_comment_phone,
                R.id.tv_product_comment_name, R.id.tv_product_comment_area, R.id.tv_product_comment_stage, R.id.tv_product_comment_content, R.id.tv_product_comment_time));
        HomeJobsTest.toCity(main, "杭州"); // the company's page counts it as my reviews do and previews it first
        CompanyDetailActivity meijia = CompanyJobsTest.openCompany(CompanyJobsTest.companyList(main), "杭州美家");
        waitForAnswers();
        // The first child of the comments container is the preview of the newest review, whose two
        // standard text views hold the reviewer label and the text.
        View preview = ((ViewGroup) meijia.findViewById(R.id.ll_company_detail_comments)).getChildAt(0);
        assertEquals("业主评价(3) 装修业主 " + text, onScreen((TextView) meijia.findViewById(R.id.tv_company_detail_comment)).getText() + " "
                + onScreen((TextView) preview.findViewById(android.R.id.text1)).getText() + " " + ((TextView) preview.findViewById(android.R.id.text2)).getText());
        HomeJobsTest.toCity(main, "南京"); // the new review's time reads as the others' do, date and time
        // The new review's time carries seconds that depend on when the test ran, so replaceFirst
        // swaps today's time for a fixed hh:mm:ss before comparing. The brackets hold his cases,
        // his reviews newest first, and his sites, while the older review keeps its seeded
        // timestamp.
        assertEquals("[翠苑小区 89㎡水电改造实录, 西溪诚园 95㎡插座布置实录] [138****0001(装修业主) 【开工阶段】 " + today() + " hh:mm:ss 施工工长：张建国 水电走线规整，每天都拍照反馈进度，就是收尾慢了两天, "
                + "135****7702(周女士) 【水电阶段】 2026-10-28 10:00:00 施工工长：张建国 线管走得整齐，验收时监理一项项量给我们看。] [翠苑小区, 西溪诚园, 龙江小区, 清江花苑]",
                ForemanJobsTest.shown(ForemanJobsTest.openForeman(ForemanJobsTest.foremen(main), foreman)).replaceFirst(today() + " \\d\\d:\\d\\d:\\d\\d", today() + " hh:mm:ss"));
        accountView(main); // and his row on his order's page counts it as his page does
        NewOrderDetailActivity order = openOrder(myOrders(main), 0);
        // Row 0's detail lists one foreman; the wait makes sure that row is laid out before his
        // review count is read.
        waitFor(() -> ((ViewGroup) order.findViewById(R.id.my_lv)).getChildCount() == 1);
        assertEquals("2 评价", ((TextView) onScreen(order.findViewById(R.id.tv_construction_foreman_comment))).getText().toString());
    }

    /**
     * Works order row 0's fee sheet: it unticks one item and cancels the other, then confirms all
     * and pays the new sheet through the bank page twice. It then confirms order row 1's negative
     * sheet and refunds it into the wallet. Last, it checks how the fund details list the paid
     * sheet, the contract's start payment and the refund.
     */
    @Test
    public void eachOrderShowsItsOwnFeeChangesAndConfirmingThenPayingMovesThemOn() {
        MainActivity main = signedIn();
        MyOrderActivity orders = myOrders(main);
        // feeChanges waits for this exact sum text on the detail page, so the call also pins the
        // sheet's total before anything is cancelled.
        RecyclerView cancel = feeChanges(openOrder(orders, 0), "¥1200.00").findViewById(R.id.recyclerview);
        waitFor(() -> cancel.getAdapter().getItemCount() == 1 && withText(card(cancel), "水电-增加五孔插座") != null);
        assertEquals("待确认", statusOf(cancel));
        tap(itemRow(card(cancel), "水电-增加五孔插座").findViewById(R.id.id_check_box)); // only 水电-取消双控开关 stays ticked
        // Cancelling acts on the ticked items only. The confirm dialog's button must be tapped
        // before the sheet turns cancelled.
        tap(withText(card(cancel), "取消项目"));
        tap(withText(shownDialog().getWindow().getDecorView(), "确定取消"));
        waitFor(() -> cancel.getAdapter().getItemCount() == 1 && "已取消".equals(statusOf(cancel))); // the page turns to 已取消
        assertNull(allText(card(cancel)), withText(card(cancel), "水电-增加五孔插座")); // which holds only the ticked item
        FeeModifyActivity sheets = feeChanges(openOrder(myOrders(main), 0), "¥1320.00"); // the order's sum less the cancelled −120
        RecyclerView list = sheets.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && withText(card(list), "水电-增加五孔插座") != null);
        assertEquals("待确认", statusOf(list));
        // The new pending sheet holds only the item that was left out of the cancellation, and it
        // shows 320.00 as the amount due after merging.
        assertTrue(allText(card(list)), withText(card(list), "水电-取消双控开关") == null && allText(card(list)).contains("合并确认后需支付: ¥320.00"));
        // Unticking an item before confirming makes the dialog warn that every item must be
        // confirmed. Its confirm-all button then confirms the whole sheet anyway.
        tap(itemRow(card(list), "水电-增加五孔插座").findViewById(R.id.id_check_box));
        tap(withText(card(list), "确认项目"));
        assertTrue(allText(shownDialog().getWindow().getDecorView()).contains("确认时请全部选择确认"));
        tap(withText(shownDialog().getWindow().getDecorView(), "全部确认"));
        waitFor(() -> withText(card(list), "去支付") != null);
        assertEquals("已确认，待支付", statusOf(list));
        assertTrue(allText(card(list)), allText(card(list)).contains("合并后实际支付: ¥320.00"));
        tap(withText(card(list), "去支付"));
        CommonPayActivity pay = next(CommonPayActivity.class);
        TextView needPay = pay.findViewById(R.id.tv_need_pay_money);
        waitFor(() -> "¥320.00".equals(needPay.getText().toString()));

        // The payment record count before the tap is the index of the record that this payment
        // adds, which the test reads back after the bank page opens.
        int before = backend.records("payments").size();
        tap(pay.findViewById(R.id.rl_activity_pay_pay));
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent bank = shadowOf(pay).getNextStartedActivity();
        JsonObject payment = backend.records("payments").get(before).getAsJsonObject();
        // While the bank page is open, the new record's status is still "0", the state before any
        // result arrives.
        assertEquals("0", payment.get("status").getAsString());
        // The first bank result comes back while the record is unpaid, so the app opens the
        // failure page. Idling the main looper for 2 s lets the app's delayed posts run before the
        // page is taken.
        shadowOf(pay).receiveResult(bank, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(NewOrderPayFailureActivity.class);
        // markPaid must find and update the record. The same bank result is then delivered again
        // and this time leads to the success page.
        assertTrue(backend.markPaid(payment.get("pay_id").getAsString()));
        shadowOf(pay).receiveResult(bank, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(PaySuccessActivity.class);
        waitFor(() -> shownDialog() != null && withText(shownDialog().getWindow().getDecorView(), "分享给好友，一起领红包") != null);
        // After payment the sheet list holds two cards, and the first one is the paid sheet with
        // no pay button left.
        RecyclerView paid = feeChanges(openOrder(myOrders(main), 0), "¥1320.00").findViewById(R.id.recyclerview);
        waitFor(() -> paid.getAdapter().getItemCount() == 2 && withText(card(paid), "水电-增加五孔插座") != null);
        assertEquals("已支付", statusOf(paid));
        assertNull(withText(card(paid), "去支付"));

        // Order row 1's sheet sums to −300.00, so once confirmed it offers a refund instead of a
        // payment.
        sheets = feeChanges(openOrder(myOrders(main), 1), "-¥300.00");
        RecyclerView refunds = sheets.findViewById(R.id.recyclerview);
        waitFor(() -> refunds.getAdapter().getItemCount() == 1 && withText(card(refunds), "泥木-取消客厅吊顶") != null);
        tap(withText(card(refunds), "确认项目"));
        tap(withText(shownDialog().getWindow().getDecorView(), "全部确认"));
        waitFor(() -> withText(card(refunds), "马上退款") != null);
        // The expected balance comes from the backend before the refund, since the refund adds
        // 30000 fen. For example, a wallet of 42000 fen would make this "720.00".
        String expected = yuan(walletFen() + 30000);
        tap(withText(card(refunds), "马上退款"));
        waitFor(() -> withText(shownDialog().getWindow().getDecorView(), "马上去提现") != null);
        tap(withText(shownDialog().getWindow().getDecorView(), "马上去提现"));
        TextView balance = next(MyWalletActivity.class).findViewById(R.id.tv_can_withdraw_money);
        waitFor(() -> expected.equals(balance.getText().toString()));
        tap(accountView(main).findViewById(R.id.tv_account_remaining_money)); // 资金明细: order 1's 开工款 as its contract has it and its paid fee sheet, the refund under its order and foreman
        FundDetailActivity funds = next(FundDetailActivity.class);
        ListView pays = fragmentView(funds, 0).findViewById(R.id.lv);
        // Waits for more than two rows because rows 2 and 3 are read next.
        waitFor(() -> pays.getAdapter() != null && pays.getAdapter().getCount() > 2);
        // allText ends every text view's text with a bar, so each substring matches labels and
        // values in layout order; an empty field shows as "||".
        assertTrue(allText(row(pays, 2)), allText(row(pays, 2)).contains("增减项|1000.00||支付宝支付|1000.00元|工长|张建国|订单号|HZ202608100001")); // its paid 开工 sheet, newest first below its draw
        String start = allText(row(pays, 3)); // paid on signing, before the 11-20 start, with the user's one used coupon
        // The start payment splits as 24500.00 paid by WeChat plus 1000.00 from the coupon, which
        // makes 25500.00.
        assertTrue(start, start.contains("开工款|25500.00||微信支付|24500.00元|优惠券支付|1000.00元") && start.contains("付款时间|2026-11-13 10:00:00"));
        // Tab 1 of the fund detail pager lists refunds, newest first.
        tapTab(funds.findViewById(R.id.xslt_activity_fund_detail_title), funds.findViewById(R.id.vp_activity_fund_detail_title), 1);
        ListView refunded = fragmentView(funds, 1).findViewById(R.id.lv);
        waitFor(() -> refunded.getAdapter() != null && refunded.getAdapter().getCount() > 0);
        String refund = allText(row(refunded, 0));
        assertTrue(refund, refund.contains("增减项退款|300.00") && refund.contains("工长|李卫东|订单号|HZ202609280002"));
    }

    /**
     * Files a complaint from order row 0 by picking a category, then a reason, then typing a
     * message. It checks the result page, then checks that the order's complaint button now opens
     * the filed complaint. Last, it checks the dates and foremen that the complaint list shows
     * against the two orders' own pages.
     */
    @Test
    public void filedComplaintIsListedAndTheOrderThenShowsIt() {
        MainActivity main = signedIn();
        NewOrderDetailActivity order = openOrder(myOrders(main), 0);
        waitFor(() -> withText(order.getWindow().getDecorView(), "投诉") != null);
        tap(withText(order.getWindow().getDecorView(), "投诉"));
        ComplaintsListActivity form = next(ComplaintsListActivity.class);
        ViewGroup selects = form.findViewById(R.id.ll_selects);
        // The first tag level offers three categories, and choosing one adds a second level with
        // its reasons, so each wait covers one level appearing.
        waitFor(() -> selects.getChildCount() > 0 && tags(selects, 0).getChildCount() == 3);
        tap(tag(tags(selects, 0), "施工问题"));
        waitFor(() -> selects.getChildCount() > 1 && withText(tags(selects, 1), "工期延误") != null);
        for (int i = 0; i < tags(selects, 1).getChildCount(); i++) onScreen(tags(selects, 1).getChildAt(i)); // every reason can be tapped
        tap(tag(tags(selects, 1), "工期延误"));
        // The submit action sits in the action bar and stays disabled until the message field has
        // text.
        View submit = withText(form.findViewById(R.id.action_bar), "提交");
        assertFalse(submit.isEnabled());
        type(form, R.id.et_msg, "水电阶段比约定晚了十天还没完工");
        assertTrue(submit.isEnabled());
        tap(submit);
        // Submitting shows an image dialog, and tapping its image opens the result page.
        waitFor(() -> shownDialog() instanceof ImageDialog);
        clickImage(shownDialog());
        NewMyComplaintsResultsActivity result = next(NewMyComplaintsResultsActivity.class);
        waitFor(() -> withText(result.getWindow().getDecorView(), "订单号: HZ202608100001") != null);
        assertNotNull(withText(result.getWindow().getDecorView(), "待处理"));

        // Waits out the tap guard before the order page's complaint button is tapped again. With a
        // complaint on file, the button now opens the filed complaint instead of the form.
        pause();
        tap(withText(order.getWindow().getDecorView(), "投诉"));
        ComplaintsSucessActivity filed = next(ComplaintsSucessActivity.class);
        String shown = allText(filed.getWindow().getDecorView());
        assertTrue(shown, shown.contains("施工问题") && shown.contains("工期延误"));

        tap(accountView(main).findViewById(R.id.tv_fragment_account_mycomplain));
        ListView complaints = next(NewMyComplaintsListActivity.class).findViewById(R.id.x_list_view);
        // Waits until exactly three complaint rows show, leaving the header and footer views out
        // of the count.
        waitFor(() -> complaints.getAdapter() != null && complaints.getCount() - complaints.getHeaderViewsCount() - complaints.getFooterViewsCount() == 3);
        java.util.List<String> dates = new java.util.ArrayList<>();
        for (int i = complaints.getHeaderViewsCount(); i < complaints.getHeaderViewsCount() + 3; i++) {
            dates.add(((TextView) row(complaints, i).findViewById(R.id.order_date)).getText() + " " + ((TextView) row(complaints, i).findViewById(R.id.foreman_name)).getText());
        }
        // the seeded complaint of order 1 and the new one (last) show its time as its page does and its foreman at work, order 2's its own and its measuring foreman
        String placed = "下单时间: " + text(order, R.id.tv_order_time).substring("下单时间：".length(), "下单时间：".length() + 16);
        NewOrderDetailActivity two = openOrder(myOrders(main), 1);
        // Order row 1's page fills its time after loading, so the wait makes sure the substring
        // has text to cut.
        waitFor(() -> text(two, R.id.tv_order_time).length() > "下单时间：".length());
        String second = "下单时间: " + text(two, R.id.tv_order_time).substring("下单时间：".length(), "下单时间：".length() + 16);
        assertEquals(java.util.Arrays.asList(placed + " 施工工长: 张建国", second + " 工长: 李卫东", placed + " 施工工长: 张建国"), dates);
    }

    /**
     * Refunds order row 3's deposit. Confirming with no reason must toast. The user picks one
     * reason and then another, and accepts the confirm dialog. The test then checks the wallet,
     * the order's status, its hidden operation area and its latest trace.
     */
    @Test
    public void depositRefundNeedsAReasonAndIsSubmittedAfterItsConfirmation() {
        MainActivity main = signedIn();
        // The wallet is read before the refund, and 200000 fen is added, so the expected text is
        // 2000.00 more than now.
        String balance = yuan(walletFen() + 200000);
        NewOrderDetailActivity order = openOrder(myOrders(main), 3);
        waitFor(() -> "申请退款".equals(text(order, R.id.tv_operation)));
        tap(order.findViewById(R.id.tv_operation));
        ApplyRefundActivity refund = next(ApplyRefundActivity.class);
        ListView reasons = refund.findViewById(R.id.refund_list_view);
        // The refund page lists four reasons, and the wait makes sure all of them are laid out
        // before any is tapped.
        waitFor(() -> reasons.getAdapter().getCount() == 4);
        tap(refund.findViewById(R.id.tv_refund_ensure));
        assertEquals("您还未选择原因呢", latestToast());
        tap(reason(reasons, "暂时不装修了"));
        clickAgain(reason(reasons, "预算不够")); // the user changes his mind a while later (the list drops a tap within 1.5 s)
        tap(refund.findViewById(R.id.tv_refund_ensure));
        assertTrue(allText(shownDialog().getWindow().getDecorView()).contains("您确认要退款吗？"));
        tap(withText(shownDialog().getWindow().getDecorView(), "确定"));
        // The page closes itself when the refund succeeds, so the test waits on isFinishing rather
        // than on a fixed delay.
        waitFor(refund::isFinishing);
        assertEquals("退款成功！", latestToast());

        tap(accountView(main).findViewById(R.id.tv_fragment_account_wallet));
        TextView wallet = next(MyWalletActivity.class).findViewById(R.id.tv_can_withdraw_money);
        waitFor(() -> balance.equals(wallet.getText().toString()));
        NewOrderDetailActivity again = openOrder(myOrders(main), 3);
        // After the refund the order shows its measured status again and drops the operation area.
        waitFor(() -> "已量房".equals(text(again, R.id.tv_master_status)));
        assertEquals(View.GONE, again.findViewById(R.id.ll_operation_info).getVisibility());
        assertEquals("您已申请退款，订金已退还至钱包", text(again, R.id.tv_trace));
    }

    /**
     * Pays order row 5's paint stage with the wallet's balance and order row 4's wood stage with
     * the one usable coupon. It checks each order's schedule and foreman lines, the emptied
     * wallet, both fund rows and the used-coupon count.
     */
    @Test
    public void twoOrdersArePaidFromTheirPayButtonsTheWalletPartAndTheCouponShowInTheWallet() {
        MainActivity main = signedIn();
        NewOrderDetailActivity paintOrder = openOrder(myOrders(main), 5);
        CommonPayActivity paint = payPage(paintOrder, "¥6200.00");
        assertEquals("油漆开始日期：2026-12-14 油漆预计验收日期：2026-12-18", text(paintOrder, R.id.tv_start_time) + " " + text(paintOrder, R.id.tv_end_time)); // its schedule's
        waitFor(() -> "暂无可用的红包".equals(text(paint, R.id.tv_discount_total)));
        tap(paint.findViewById(R.id.cb_use_wallet));
        // The wallet covers 420.00, so 6200.00 − 420.00 leaves 5780.00 to pay.
        assertEquals("¥5780.00", text(paint, R.id.tv_need_pay_money)); // less the wallet's ¥420, what its fund details leave
        // The failure page's remaining sum is checked against the full stage amount of 6200.00,
        // not against the 5780.00 left after the wallet part.
        paid(paint, "6200.00", PaySuccessActivity.class);
        NewOrderDetailActivity woodOrder = openOrder(myOrders(main), 4);
        CommonPayActivity wood = payPage(woodOrder, "¥21600.00");
        assertEquals("泥木开始日期：2026-12-13 泥木预计验收日期：2027-01-08", text(woodOrder, R.id.tv_start_time) + " " + text(woodOrder, R.id.tv_end_time));
        assertEquals("工长：陈海涛 1 评价 好评 97%", text(woodOrder, R.id.foreman_name) + " " + text(woodOrder, R.id.tv_construction_foreman_comment)
                + " " + text(woodOrder, R.id.tv_construction_foreman_good_comment)); // his own
        // The pay page counts one usable coupon for this order, and that coupon is the one chosen
        // on the coupon page.
        waitFor(() -> "1张可用".equals(text(wood, R.id.tv_canuse_coupon_num)));
        tap(wood.findViewById(R.id.rl_coupon));
        CouponListByPayActivity coupons = next(CouponListByPayActivity.class);
        ListView list = coupons.findViewById(R.id.coupon_list_view);
        View row = row(list, list.getHeaderViewsCount());
        assertTrue(allText(row), allText(row).contains("新人装修红包"));
        tapRow(list, list.getHeaderViewsCount());
        // Back on the coupon page sets its result. The test hands that result code and intent to
        // the pay page with receiveResult, so the pay page applies the chosen coupon.
        coupons.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(wood).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The coupon takes off 500.00, so 21600.00 − 500.00 leaves 21100.00.
        assertEquals("¥21100.00", text(wood, R.id.tv_need_pay_money));
        paid(wood, "21600.00", PaySuccessActivity.class);
        NewOrderDetailActivity paidWood = openOrder(myOrders(main), 4);
        waitFor(() -> !text(paidWood, R.id.tv_master_status).isEmpty());
        assertEquals(View.GONE, paidWood.findViewById(R.id.ll_operation_info).getVisibility());
        assertEquals("泥木阶段款已支付", text(paidWood, R.id.tv_trace)); // the payment is the order's latest trace

        tap(accountView(main).findViewById(R.id.tv_fragment_account_wallet));
        TextView balance = next(MyWalletActivity.class).findViewById(R.id.tv_can_withdraw_money);
        // The wallet reads 0.00 because its whole 420.00 went into the paint payment.
        waitFor(() -> "0.00".equals(balance.getText().toString()));
        tap(accountView(main).findViewById(R.id.tv_account_remaining_money));
        FundDetailActivity funds = next(FundDetailActivity.class);
        ListView pays = fragmentView(funds, 0).findViewById(R.id.lv);
        waitFor(() -> pays.getAdapter() != null && pays.getAdapter().getCount() > 3);
        // Newest payments come first, so row 0 is the wood stage with its coupon part and row 1 is
        // the paint stage with its wallet part.
        String coupon = allText(row(pays, 0));
        assertTrue(coupon, coupon.contains("泥木阶段款|21600.00") && coupon.contains("优惠券支付|500.00"));
        String wallet = allText(row(pays, 1));
        assertTrue(wallet, wallet.contains("油漆阶段款|6200.00") && wallet.contains("钱包支付|420.00"));
        tap(accountView(main).findViewById(R.id.rl_account_favorable));
        MyCouponListActivity mine = next(MyCouponListActivity.class);
        // The used tab counts two, and the coupon used here is one of them.
        waitFor(() -> allText(mine.findViewById(R.id.rg_type_select)).contains("已使用(2)"));
    }

    /**
     * Opens the lottery from each order's adviser page. Order row 0's draw is already done, and
     * its button opens the coupon that it paid out. Order row 1's draw costs 9.90: backing out
     * asks first, paying leads to the draw page, and the payment then shows in the fund details as
     * an activity.
     */
    @Test
    public void eachOrdersLotteryFromItsAdviserAndTheDrawPaysTheActivitysAmount() {
        MainActivity main = signedIn();
        OrderLotteryActivity drawn = lottery(openOrder(myOrders(main), 0), "活动： 开工抽奖，您的300元装修红包已到账");
        waitFor(() -> "查看红包".equals(text(drawn, R.id.tv_get_bonus)));
        assertEquals("您已抽中300元装修红包，可在我的红包中查看", text(drawn, R.id.tv_order_tips));
        tap(drawn.findViewById(R.id.tv_get_bonus));
        MyCouponListActivity packets = next(MyCouponListActivity.class);
        // The unused count of two includes the 300 packet the draw paid out.
        waitFor(() -> allText(packets.findViewById(R.id.rg_type_select)).contains("未使用(2)"));
        String unused = allText(packets.findViewById(R.id.coupon_list_view));
        assertTrue(unused, unused.contains("300|平台发放|抽奖红包|"));

        OrderLotteryActivity open = lottery(openOrder(myOrders(main), 1), "活动： 签约成功，9.9元抽最高3万装修红包");
        waitFor(() -> "工长李卫东将在24小时内联系您确认开工时间".equals(text(open, R.id.tv_order_tips)));
        assertEquals("仅9.9最高抽3万", text(open, R.id.tv_get_bonus));
        // Back on an undrawn lottery asks before leaving. Choosing to think again must keep the
        // page open.
        open.onBackPressed();
        String warning = allText(shownDialog().getWindow().getDecorView());
        assertTrue(warning, warning.contains("确定放弃抽奖吗？") && warning.contains("放弃抽奖后，您将损失300元红包。"));
        tap(withText(shownDialog().getWindow().getDecorView(), "我再想想"));
        assertFalse(open.isFinishing());
        tap(open.findViewById(R.id.tv_get_bonus));
        CommonPayActivity pay = next(CommonPayActivity.class);
        waitFor(() -> "¥9.90".equals(text(pay, R.id.tv_need_pay_money)) && "暂无可用的红包".equals(text(pay, R.id.tv_discount_total)));
        // Paying 9.90 for the draw leads to the web article page rather than the usual success
        // page.
        paid(pay, "9.90", WebArticleDetailActivity.class);
        OrderLotteryActivity paid = lottery(openOrder(myOrders(main), 1), "活动： 签约成功，9.9元抽最高3万装修红包");
        waitFor(() -> "前往抽奖".equals(text(paid, R.id.tv_get_bonus)));
        tap(paid.findViewById(R.id.tv_get_bonus));
        // The web page gets its URL from the article detail parcel in the intent, read with the
        // key that the activity itself provides.
        com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail draw = next(WebArticleDetailActivity.class).getIntent().getParcelableExtra(WebArticleDetailActivity.IntentConstants.getArticleDetailKey());
        // The draw page's URL must end with the turntable page for order id 2.
        assertTrue(draw.getUrl(), draw.getUrl().endsWith("/h5/lottery/turntable.html?order_id=2"));
        tap(accountView(main).findViewById(R.id.tv_account_remaining_money)); // 资金明细: the draw paid as an activity, with the activity's icon
        ListView pays = fragmentView(next(FundDetailActivity.class), 0).findViewById(R.id.lv);
        waitFor(() -> pays.getAdapter() != null && pays.getAdapter().getCount() > 0);
        TextView draws = row(pays, 0).findViewById(R.id.tv_key);
        assertEquals("抽奖活动", draws.getText().toString());
        // getDrawable gives a new drawable each call, so the icon is compared through the shared
        // constant state of the resource rather than by identity.
        assertEquals(draws.getResources().getDrawable(R.drawable.fund_active).getConstantState(), draws.getCompoundDrawables()[0].getConstantState());
        assertTrue(allText(row(pays, 1)), allText(row(pays, 1)).contains("抽奖活动|9.90||微信支付|9.90元|工长|张建国|订单号|HZ202608100001|付款时间|2026-11-22 20:00:00")); // order 1's, drawn: paid before its packet came (11-23)
    }

    /** The paint stage's ¥6200.00 paid in part through 分批支付: the success page shows the part's share of the stage and what is left. */
    @Test
    public void partOfAStagePaidInABatchShowsItsShareOnTheSuccessPage() {
        // Opens order row 5's paint stage and splits the payment, with 3100 typed as the part in
        // yuan. The part's record is marked paid before the bank result returns, so the success
        // page shows at once. The page shows this part, what is left and the part's share of the
        // stage.
        CommonPayActivity pay = payPage(openOrder(myOrders(signedIn()), 5), "¥6200.00");
        // The split tip opens a dialog whose field takes the part amount.
        tap(pay.findViewById(R.id.tv_split_tips));
        View batch = shownDialog().getWindow().getDecorView();
        ((EditText) batch.findViewById(R.id.ed_dialog_pay_money)).setText("3100");
        // As in the other payments, the count before the tap is the index of the record this part
        // adds.
        int before = backend.records("payments").size();
        tap(batch.findViewById(R.id.tv_dialog_positive));
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent bank = shadowOf(pay).getNextStartedActivity();
        assertTrue(backend.markPaid(backend.records("payments").get(before).getAsJsonObject().get("pay_id").getAsString()));
        shadowOf(pay).receiveResult(bank, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PaySuccessActivity part = next(PaySuccessActivity.class);
        // Both values read 3100.00 because 6200.00 − 3100.00 leaves the same amount as the part.
        assertEquals("¥3100.00 ¥3100.00", text(part, R.id.tv_this_pay_money) + " " + text(part, R.id.tv_lave_pay_money));
        // A second idle lets the page set its percentage before the test reads it; 3100 of 6200
        // gives 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("50", text(part, R.id.tv_pro_percent)); // half the stage
    }

    // ---------------------------------------------------------------- helpers

    /** The signed-in main screen, with the screens started on the way (the login page) taken off the queue. */
    private static MainActivity signedIn() {
        // getNextStartedActivity removes each started intent from the application's queue, and the
        // empty loop runs until it returns null. This leaves the queue empty before the first tap.
        MainActivity main = launchAppSignedIn();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // nothing: a later next() waits for the screen that the test's own tap starts
        }
        return main;
    }

    /** The account tab, a while after the last tap (its entries take one tap in 1.5 s of the wall clock). */
    private static View accountView(MainActivity main) {
        try {
            // The 1600 ms sleep clears the 1.5 s guard with a 100 ms margin. An interrupt becomes
            // an AssertionError, so the test fails instead of tapping too early.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Fragment.class matches whatever fragment the account tab holds, since only its view is
        // used.
        return tab(main, R.id.rb_account, Fragment.class).getView();
    }

    /** Taps the star of a person's rating bar. */
    private static void rate(View person, int stars) {
        // The bar and the chosen star are brought on screen first, so their positions are laid out
        // before the touch is built.
        RatingBarView bar = onScreen(person.findViewById(R.id.rbv));
        // Star child index is stars − 1, so 5 stars taps child 4 and 4 stars taps child 3.
        View star = onScreen(bar.getChildAt(stars - 1));
        // The touch lands at the star's center in the bar's coordinates, worked out from its left,
        // top, width and height.
        float x = star.getLeft() + star.getWidth() / 2f, y = star.getTop() + star.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a plain tap with no movement.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The bar's count must equal the requested stars, which proves the tap hit the right star.
        assertEquals(stars, bar.getCount());
    }

    /** The message of the success dialog, which is then closed as the user does. */
    private static String closeSuccessDialog(Activity page) {
        // Waits until the latest dialog is showing and holds the close button, so the message is
        // read only once it is complete.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = allText(dialog.getWindow().getDecorView());
        tap(withText(dialog.getWindow().getDecorView(), "我知道了"));
        assertTrue(page.isFinishing());
        // Drops any text before the success wording, so callers compare from that wording on.
        return message.substring(message.indexOf("评价成功"));
    }

    /**
     * Same 1.6 s wait as accountView, used between taps on a screen that was already tapped within
     * the guard.
     */
    private static void pause() {
        try {
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** My orders, from the account tab's order entry. */
    private static MyOrderActivity myOrders(MainActivity main) {
        // Waits out the tap guard and the pending answers before tapping, so the account tab's
        // order card is present.
        pause();
        waitForAnswers(); // signed in, the account tab shows the latest order's card, whose 更多 opens My orders
        tap(main.findViewById(R.id.order_not_empty_layout).findViewById(R.id.tv_normal_more));
        MyOrderActivity orders = next(MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // Waits for at least two rows before returning, because callers open rows by index.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        return orders;
    }

    private static NewOrderDetailActivity openOrder(MyOrderActivity orders, int row) {
        // Taps the row at this adapter position and takes the detail page it starts.
        tap(row((RecyclerView) orders.findViewById(R.id.recycler_view), row));
        return next(NewOrderDetailActivity.class);
    }

    /** The order detail's fee-change line (加减单 and its sum), which opens the order's fee changes. */
    private static FeeModifyActivity feeChanges(NewOrderDetailActivity order, String sum) {
        // Waits for the exact sum text, so a sum that never shows fails inside waitFor instead of
        // tapping the wrong line.
        waitFor(() -> withText(order.getWindow().getDecorView(), sum) != null);
        View line = withText(order.getWindow().getDecorView(), sum);
        while (!line.hasOnClickListeners()) line = (View) line.getParent();
        tap(line);
        return next(FeeModifyActivity.class);
    }

    private static View card(RecyclerView list) {
        // The first row is the card that statusOf and itemRow read.
        return row(list, 0);
    }

    /** The row of a sheet's item, by its title. */
    private static View itemRow(View card, String title) {
        // Child 1 of the card holds the item rows. A title with no row fails with its name in the
        // message.
        ViewGroup items = (ViewGroup) ((ViewGroup) card).getChildAt(1);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (withText(items.getChildAt(i), title) != null) return items.getChildAt(i);
        }
        throw new AssertionError("no item " + title);
    }

    private static String statusOf(RecyclerView list) {
        // Child 0 of the card is the status text view.
        return ((TextView) ((ViewGroup) card(list)).getChildAt(0)).getText().toString();
    }

    /** The order's pay button (去支付) and the pay page it opens, with the sum due. */
    private static CommonPayActivity payPage(NewOrderDetailActivity order, String due) {
        // The operation button shows the pay text once the order detail has loaded, so the wait
        // keeps the tap from hitting an empty button.
        waitFor(() -> "去支付".equals(text(order, R.id.tv_operation)));
        tap(order.findViewById(R.id.tv_operation));
        CommonPayActivity pay = next(CommonPayActivity.class);
        // Waits for the exact due text, which also pins the amount each caller expects.
        waitFor(() -> due.equals(text(pay, R.id.tv_need_pay_money)));
        return pay;
    }

    /** Pays on the bank's page: back from it unpaid, the failure page shows the sum due (yuan); the payment is paid once the test marks it paid. */
    private static void paid(CommonPayActivity pay, String due, Class<? extends Activity> then) {
        // The count before the tap is the index of the record this payment adds.
        int before = backend.records("payments").size();
        tap(pay.findViewById(R.id.rl_activity_pay_pay));
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent bank = shadowOf(pay).getNextStartedActivity();
        // The first result arrives while the record is unpaid, so the failure page must show with
        // the given sum as its remaining amount.
        shadowOf(pay).receiveResult(bank, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(due, text(next(NewOrderPayFailureActivity.class), R.id.tv_lave_pay_money));
        // After markPaid succeeds, the same bank intent is delivered again and the app opens the
        // page class passed in as then.
        assertTrue(backend.markPaid(backend.records("payments").get(before).getAsJsonObject().get("pay_id").getAsString()));
        shadowOf(pay).receiveResult(bank, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(then);
    }

    /** The order detail's adviser (旺旺), its page's campaign line, and the lottery that it opens. */
    private static OrderLotteryActivity lottery(NewOrderDetailActivity order, String campaign) {
        View adviser = order.findViewById(R.id.img_wang_wang);
        // Waits for the master status so the detail has loaded before the adviser icon is tapped.
        waitFor(() -> !text(order, R.id.tv_master_status).isEmpty());
        tap(adviser);
        WangWangActivity page = next(WangWangActivity.class);
        ListView list = page.findViewById(R.id.x_list_view);
        // The campaign line lives in the list's header, which appears only after layout. The wait
        // also matches its text against the campaign passed in.
        waitFor(() -> list.findViewById(R.id.active_layout) != null && list.findViewById(R.id.active_layout).getVisibility() == View.VISIBLE
                && campaign.equals(text(page, R.id.active_text))); // the list's header, once the window lays it out
        tap(list.findViewById(R.id.active_layout));
        return next(OrderLotteryActivity.class);
    }

    /** The reason's radio button on the refund page. */
    private static View reason(ListView reasons, String name) {
        // Returns the text view with the reason's name, the control the refund page reacts to. A
        // name that is missing fails with that name.
        for (int i = 0; i < reasons.getCount(); i++) {
            View row = row(reasons, i);
            if (withText(row, name) != null) return withText(row, name);
        }
        throw new AssertionError("no reason " + name);
    }

    private static long walletFen() {
        // Finds the wallet record whose user_id is "1" and returns its amount in fen. No such
        // record fails the test.
        for (com.google.gson.JsonElement e : backend.records("wallet")) {
            if ("1".equals(e.getAsJsonObject().get("user_id").getAsString())) return e.getAsJsonObject().get("amount").getAsLong();
        }
        throw new AssertionError("no wallet");
    }

    private static String yuan(long fen) {
        // Splits fen into yuan and two-digit cents, for example 230050 gives "2300.50".
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog is showing, so wait conditions can test it. Callers that
        // read its window directly expect a dialog on screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void clickImage(Dialog dialog) {
        // Taps the first ImageView found depth-first in the dialog's window.
        tap(find(dialog.getWindow().getDecorView(), android.widget.ImageView.class));
    }

    private static View tag(ViewGroup tags, String text) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Returns the direct child of the tag layout that contains the text, not the inner
            // text view. A missing tag fails with its text.
            if (withText(tags.getChildAt(i), text) != null) return tags.getChildAt(i);
        }
        throw new AssertionError("no tag " + text);
    }

    private static ViewGroup tags(ViewGroup selects, int level) {
        // Each level row under the selects container holds its own flow tag layout.
        return selects.getChildAt(level).findViewById(R.id.flow_tag_layout);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Preorder, depth-first: the view itself is checked before its children, and the first
        // match wins. No match gives null.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first of the names that a row of the list shows. */
    private static String name(RecyclerView list, String... names) {
        // Checks the names in argument order and returns the first one that has a row, or null if
        // none has.
        for (String n : names) if (row(list, n) != null) return n;
        return null;
    }

    /** The row that shows this text, the list scrolled through as a user scrolls; null when none does. */
    private static View row(RecyclerView list, String text) {
        // The loop ends at once while the list has no laid-out children. That gives null, so wait
        // conditions retry until the rows are shown.
        for (int i = 0; i < list.getAdapter().getItemCount() && list.getChildCount() > 0; i++) { // once the window lays the rows out
            if (withText(row(list, i), text) != null) return row(list, i);
        }
        return null;
    }

    /** Types into a field of the page, as a user does once it is on the screen. */
    private static void type(Activity page, int id, String text) {
        ((EditText) onScreen(page.findViewById(id))).setText(text);
    }

    private static View fragmentView(FragmentActivity activity, int index) {
        // Waits until the fragment at this index exists and has a view, since pager fragments are
        // added after the activity starts.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > index
                && activity.getSupportFragmentManager().getFragments().get(index).getView() != null);
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static View withText(View view, String text) {
        // Needs the whole text to match exactly and returns the first match found depth-first.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String allText(View view) {
        // Every text view adds its text and a bar, empty ones included, so the order and gaps of
        // fields stay visible in the joined string.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
