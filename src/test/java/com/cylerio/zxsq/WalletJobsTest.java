/*
 * Runs the wallet, coupon, bill-book and new-user red packet flows of the app end to end on
 * Robolectric, each test tapping through real screens and checking what they show against the
 * backend's state. Screens are reached by tapping views found by id or by exact text, then taking
 * the started activity with next(...), and slow answers are awaited by polling with waitFor, with
 * accountView's fixed pause the one timed wait. Money is kept as whole fen in longs: balances are
 * read off the screen, rounded to fen, and compared after yuan() formats them back. Expected
 * values that depend on seeded data, such as the invite text and the bill totals, are read from
 * backend.records, so the assertions follow the data. The private helpers at the end search view
 * trees depth first by type or by text, and flatten a subtree's text with '|' separators for
 * substring checks.
 */
package com.cylerio.zxsq;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.keepaccounts.KeepAccountsActivity;
import com.cylerio.zxsq.rebuild.keepaccounts.KeepAccountsEditActivity;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.SettingActivity;
import com.cylerio.zxsq.ui.activity.redPackets.RedPacketsSuccessActivity;
import com.cylerio.zxsq.ui.activity.wallet.MyWalletActivity;
import com.cylerio.zxsq.ui.activity.wallet.cash.SaveBankCardInfoActivity;
import com.cylerio.zxsq.ui.activity.wallet.cash.WithdrawalsActivityV2;
import com.cylerio.zxsq.ui.activity.wallet.cash.WithdrawalsSuccessActivityV2;
import com.cylerio.zxsq.ui.activity.wallet.cash.WithdrawalsVerityActivity;
import com.cylerio.zxsq.ui.activity.wallet.coupon.MyCouponListActivity;
import com.cylerio.zxsq.ui.activity.wallet.coupon.MyCouponsCodeActivity;
import com.cylerio.zxsq.ui.activity.wallet.funddetail.FundDetailActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.GroupBuyAlertDialog;
import unnamed.RedEnvelopeDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Red packets claimed into the coupons, the wallet (withdrawal, fund details, coupons and their invite), the bill book, from the account tab. */
public class WalletJobsTest extends AppTestBase {

    @Test
    public void withdrawalLowersTheBalanceAndShowsInTheFundDetails() {
        MainActivity main = signedIn();
        MyWalletActivity wallet = openWallet(main);
        // openWallet has already waited for this text to be non-empty, so parseDouble is given a
        // number.
        String balance = textOf(wallet, R.id.tv_can_withdraw_money);
        // Rounding rather than casting keeps every fen: 0.29 * 100 is 28.999999999999996 in
        // double, which a cast would turn into 28.
        long fen = Math.round(Double.parseDouble(balance) * 100);
        // The two withdrawals below take 300 and 50 yuan, 35000 fen in all, so the balance must be
        // above that; on failure the message shows the balance.
        assertTrue(balance, fen > 35000);

        WithdrawalsActivityV2 page = startWithdrawal(wallet);
        EditText amount = page.findViewById(R.id.withdrawEt);
        // An amount far above any balance: the assertion below requires the field to read back the
        // whole balance in its place.
        onScreen(amount).setText("99999");
        assertEquals(fen, Math.round(Double.parseDouble(amount.getText().toString()) * 100));
        // Zero must be refused with the toast asking for a valid amount.
        amount.setText("0");
        tap(page.findViewById(R.id.withdrawBtn));
        assertEquals("请输入有效金额", latestToast());
        amount.setText("300");
        tap(page.findViewById(R.id.withdrawBtn));
        confirmWithCode();
        assertEquals("300.00元", textOf(next(WithdrawalsSuccessActivityV2.class), R.id.withdrawAmountTv));
        wallet = openWallet(main);
        // Worked example: a balance of 412.34 is 41234 fen; after 300 yuan it is 11234 fen, which
        // yuan() writes as 112.34.
        assertEquals(yuan(fen - 30000), textOf(wallet, R.id.tv_can_withdraw_money));

        page = startWithdrawal(wallet);
        onScreen((EditText) page.findViewById(R.id.withdrawEt)).setText("50");
        tap(page.findViewById(R.id.withdrawBtn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bcTv));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改银行卡")); // the confirm dialog changes the card
        SaveBankCardInfoActivity card = next(SaveBankCardInfoActivity.class);
        assertEquals("王先生", ((EditText) card.findViewById(R.id.et_user_name)).getText().toString()); // the holder as the owner's orders name him
        // Sixteen digits, inside the 13 to 20 that the card page accepts, ending in 2222, the tail
        // the fund details must quote below.
        onScreen((EditText) card.findViewById(R.id.et_card_num)).setText("6217000011112222");
        tap(card.findViewById(R.id.btn_submit));
        waitFor(card::isFinishing);
        // Robolectric does not route a finished activity's result back by itself; receiveResult
        // calls the withdrawal page's onActivityResult with the card page's result code and data.
        shadowOf(page).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        confirmWithCode(); // the confirm dialog again, with the new card
        assertEquals("50.00元", textOf(next(WithdrawalsSuccessActivityV2.class), R.id.withdrawAmountTv));
        assertEquals(yuan(fen - 35000), textOf(openWallet(main), R.id.tv_can_withdraw_money));

        // accountView pauses first, so this tap falls outside the account tab's 1.5 s pacing.
        tap(accountView(main).findViewById(R.id.tv_account_remaining_money));
        FundDetailActivity funds = next(FundDetailActivity.class);
        // Selects tab 2 and then reads fragment 2, whose list holds the withdrawals checked below.
        tapTab(funds.findViewById(R.id.xslt_activity_fund_detail_title), funds.findViewById(R.id.vp_activity_fund_detail_title), 2);
        ListView withdrawals = fragmentView(funds, 2).findViewById(R.id.lv);
        // More than one row: both withdrawals must be listed before any row is read.
        waitFor(() -> withdrawals.getAdapter() != null && withdrawals.getAdapter().getCount() > 1);
        // Row 0 is the newest: the 50 yuan withdrawal, still under review, to the card ending
        // 2222.
        String latest = allText(row(withdrawals, 0));
        assertTrue(latest, latest.contains("50.00") && latest.contains("审核中") && latest.contains("提现至中国银行（尾号2222）"));
        String earlier = allText(row(withdrawals, 1));
        assertTrue(earlier, earlier.contains("300.00"));
        // On tab 3 the expected row text is the TextViews' texts joined by allText, where an empty
        // TextView leaves two separators in a row.
        tapTab(funds.findViewById(R.id.xslt_activity_fund_detail_title), funds.findViewById(R.id.vp_activity_fund_detail_title), 3);
        ListView rebates = fragmentView(funds, 3).findViewById(R.id.lv);
        waitFor(() -> rebates.getAdapter() != null && rebates.getAdapter().getCount() > 1);
        assertTrue(allText(row(rebates, 0)), allText(row(rebates, 0)).contains("签约返现|200.00||返现金额：|200.00元|存入：|惠装钱包|时间：|2026-12-14 12:00:00")); // on order 2's signing, the newest
    }

    @Test
    public void withdrawalInYuanAndFenKeepsEveryFenAndAShortCardNumberIsRefused() {
        // An amount with fen (19.99, that is 1999 fen) must reach the success page without
        // rounding.
        WithdrawalsActivityV2 page = startWithdrawal(openWallet(signedIn()));
        onScreen((EditText) page.findViewById(R.id.withdrawEt)).setText("19.99");
        tap(page.findViewById(R.id.withdrawBtn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bcTv));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改银行卡"));
        SaveBankCardInfoActivity card = next(SaveBankCardInfoActivity.class);
        EditText number = onScreen((EditText) card.findViewById(R.id.et_card_num));
        number.setText("62170000111"); // 11 digits, shown as "6217 0000 111"
        // Eleven digits must be refused by the card page itself, with a toast asking for 13 to 20
        // digits, and the page must stay open.
        tap(card.findViewById(R.id.btn_submit));
        assertEquals("请输入13～20位卡号", latestToast());
        assertFalse(card.isFinishing());
        number.setText("6217000011112222");
        tap(card.findViewById(R.id.btn_submit));
        waitFor(card::isFinishing);
        // As in the first test, the card page's result is handed to the withdrawal page by hand
        // before the confirm dialog is answered.
        shadowOf(page).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        confirmWithCode();
        assertEquals("19.99元", textOf(next(WithdrawalsSuccessActivityV2.class), R.id.withdrawAmountTv));
    }

    @Test
    public void couponTabsCountWhatTheirListsShowTheInviteIsTheSitesAndARedeemedCodeAddsOne() {
        MainActivity main = signedIn();
        MyCouponListActivity coupons = openCoupons(main);
        // couponCount reads the list's own rows with header rows left out; the first tab's title
        // must show the same number in brackets.
        int unused = couponCount(coupons);
        assertTrue(unused > 0);
        assertEquals("未使用(" + unused + ")", tabTitle(coupons, 0));
        // After tab 2 is selected, the list's size must equal the number in that tab's title.
        tap(tab(coupons, 2));
        assertEquals("已过期(" + couponCount(coupons) + ")", tabTitle(coupons, 2));
        // The invite text and link expected for the current site come from the backend's
        // CouponTextAndBgInfo records; record() fails the test when the site has none.
        JsonObject invite = record("CouponTextAndBgInfo", "site_id", ZxsqApplication.getInstance().getSiteInfo().getSite_id());
        waitFor(() -> invite.get("text").getAsString().equals(textOf(coupons, R.id.tv_coupon_list_info))); // the invite is an answer of its own
        tap(coupons.findViewById(R.id.btn_coupon_list_invite));
        assertEquals(invite.get("btnLink").getAsString().replace("http://127.0.0.1/", backend.url()), shadowOf(coupons).getNextStartedActivity().getStringExtra("hzone_baseurl"));

        // The redeem-code entry is found by its text in the coupon page's action bar.
        tap(withText(coupons.findViewById(R.id.cab_action_bar), "兑换优惠码"));
        MyCouponsCodeActivity redeem = next(MyCouponsCodeActivity.class);
        EditText code = redeem.findViewById(R.id.et_coupons_code);
        onScreen(code).setText("NOSUCHCODE");
        tap(redeem.findViewById(R.id.btn_submit_code));
        // An unknown code must open the state dialog reading that the redemption failed; its
        // button closes it before the next try.
        assertEquals("兑换失败", dialogState());
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_submit_state));
        // A valid code; the same state dialog must now read success.
        code.setText("zxsq888");
        tap(redeem.findViewById(R.id.btn_submit_code));
        assertEquals("兑换成功", dialogState());

        // A fresh coupon page, so the counts come from a load made after the redemption.
        MyCouponListActivity again = openCoupons(main);
        assertEquals("未使用(" + (unused + 1) + ")", tabTitle(again, 0));
        // Both the unused tab's title and its list must count exactly one coupon more than before.
        assertEquals(unused + 1, couponCount(again));
        tap(tab(again, 1)); // with one more coupon the tabs are still on the screen
        assertEquals("已使用(" + couponCount(again) + ")", tabTitle(again, 1));

        HomeJobsTest.toCity(main, "南京"); // 南京 has an invite of its own
        MyCouponListActivity nanjing = openCoupons(main);
        waitFor(() -> "邀请好友装修，好友得400元红包，您得150元现金".equals(textOf(nanjing, R.id.tv_coupon_list_info)));
    }

    @Test
    public void billBookAddsEntriesAndChartsTheTotalsInYuan() {
        MainActivity main = signedIn();
        tap(accountView(main).findViewById(R.id.tv_fragment_account_tally_book));
        KeepAccountsActivity book = next(KeepAccountsActivity.class);
        // The bill book's list must exist and hold more than two rows before any entry is added.
        waitFor(() -> listOf(book) != null && listOf(book).getAdapter().getCount() > 2);

        KeepAccountsEditActivity add = openEditor(book);
        // The second tag is saved with no amount, which must be refused with a toast asking for
        // the amount, so the same editor then takes 12.50.
        tap(tagsOf(add).getChildAt(1));
        tap(saveButtonOf(add));
        assertEquals("请输入具体金额", latestToast());
        onScreen((EditText) add.findViewById(R.id.edit_price)).setText("12.50");
        tap(saveButtonOf(add));
        waitFor(add::isFinishing);
        // A second editor adds 99 on the first tag once the first entry is saved and its editor
        // has closed.
        add = openEditor(book);
        tap(tagsOf(add).getChildAt(0));
        onScreen((EditText) add.findViewById(R.id.edit_price)).setText("99");
        tap(saveButtonOf(add));
        waitFor(add::isFinishing);
        // Two rows more than the more than two waited for at the start.
        waitFor(() -> listOf(book).getAdapter().getCount() > 4);

        // The expected totals come from user 1's bill records in the backend, money in fen: all of
        // them, and those of category 1 with their count, which the hard-decoration row of the
        // chart must show.
        long all = 0;
        long hard = 0;
        int hardCount = 0;
        for (JsonElement e : backend.records("bill_records")) {
            JsonObject record = e.getAsJsonObject();
            if ("1".equals(record.get("user_id").getAsString())) {
                all += record.get("money").getAsLong();
                if ("1".equals(record.get("cid").getAsString())) {
                    hard += record.get("money").getAsLong();
                    hardCount++;
                }
            }
        }
        // Tapping the bill tab switches the book to its chart; the total in yuan must then appear
        // somewhere in the window.
        tap(withText(book.findViewById(R.id.content_page), "账单"));
        String total = yuan(all);
        waitFor(() -> withText(book.getWindow().getDecorView(), total) != null);
        assertFalse("the chart shows alone, not over the entries", listOf(book).isShown());
        // The row is the parent of the TextView labelled hard decoration, flattened so that its
        // amount, share and count can be searched in one string.
        String row = allText((View) onScreen(withText(book.getWindow().getDecorView(), "硬装")).getParent());
        // Worked example: 1250 fen of 5000 gives 1250 * 10000 / 5000 = 2500, then 0.25, then 25.0,
        // printed through float as 25.0%; the share is kept to four places before it becomes a
        // percent.
        String percent = (float) (Math.round(hard * 10000.0 / all) / 10000.0 * 100) + "%";
        assertTrue(row, row.contains(yuan(hard)) && row.contains(percent) && row.contains(hardCount + "笔"));
    }

    /** The home offers the new-user red packet of the city the phone is in; a known (signed-up) user claims it with
     *  a tap, a new user with the mobile's code, and each finds it in the coupons. */
    @Test
    public void eachUserClaimsTheRedPacketOfTheCityHeIsInAndFindsItInTheCoupons() {
        // Signs this mobile in first, so the user already exists when the packet is offered.
        launchAppSignedIn("13900000292");
        // Opened at Hangzhou's coordinates, where the packet offered must be worth 500 yuan.
        MainActivity main = launchAppAt("30.2741", "120.1551", "杭州市");
        // A signed-in user claims it with the confirm button alone, with no code.
        tap(offeredPacket(main, "500").findViewById(R.id.btn_confirm));
        claimed(main, "500");
        main = launchAppAt("30.2741", "120.1551", "杭州市");
        // waitForAnswers comes before the check, so an offer would have had time to show.
        waitForAnswers();
        assertFalse("claimed, the packet is offered no more", ShadowDialog.getLatestDialog() instanceof RedEnvelopeDialog && ShadowDialog.getLatestDialog().isShowing());

        tap(accountView(main).findViewById(R.id.tv_fragment_account_setting));
        tap(next(SettingActivity.class).findViewById(R.id.btn_logout));
        // Logout counts as done once the application reports no signed-in user.
        waitFor(() -> !ZxsqApplication.getInstance().isLogged());
        tap(offeredPacket(next(MainActivity.class), "500").findViewById(R.id.close)); // signed out, the home offers it again
        // Relaunched at Shanghai's coordinates, whose packet must be worth 800 yuan.
        main = launchAppAt("31.2304", "121.4737", "上海市");
        Dialog offer = offeredPacket(main, "800");
        EditText field = offer.findViewById(R.id.mobileAndCodeEdt);
        // The same field first takes the mobile; confirming must turn its hint into a request for
        // the code, which then goes into the same field.
        onScreen(field).setText("13900000291");
        tap(offer.findViewById(R.id.btn_confirm));
        waitFor(() -> "请输入验证码".equals(String.valueOf(field.getHint())));
        // The code the backend issued to that mobile, read back in place of the SMS.
        field.setText(backend.codeFor("13900000291"));
        tap(offer.findViewById(R.id.btn_confirm));
        claimed(main, "800");
    }

    // ---------------------------------------------------------------- helpers

    /** The signed-in main screen, with the screens started on the way (the login page) taken off the queue. */
    private static MainActivity signedIn() {
        MainActivity main = launchAppSignedIn();
        // Each call takes one started intent off Robolectric's queue and returns null once the
        // queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // nothing: a later next() waits for the screen that the test's own tap starts
        }
        return main;
    }

    /** The account tab, a while after the last tap (its entries take one tap in 1.5 s of the wall clock). */
    private static View accountView(MainActivity main) {
        try {
            // 100 ms more than the 1.5 s pacing window.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            // An interrupted wait fails the test instead of reading the tab early.
            throw new AssertionError(e);
        }
        return tab(main, R.id.rb_account, Fragment.class).getView();
    }

    private static MyWalletActivity openWallet(MainActivity main) {
        tap(accountView(main).findViewById(R.id.tv_fragment_account_wallet));
        MyWalletActivity wallet = next(MyWalletActivity.class);
        // The balance is filled in by a later answer, and callers parse it, so an empty text must
        // not be returned.
        waitFor(() -> !textOf(wallet, R.id.tv_can_withdraw_money).isEmpty());
        return wallet;
    }

    private static WithdrawalsActivityV2 startWithdrawal(MyWalletActivity wallet) {
        tap(wallet.findViewById(R.id.btn_withdraw));
        WithdrawalsActivityV2 page = next(WithdrawalsActivityV2.class);
        // Waiting for the loading view to leave keeps the test from typing into the page before
        // its data is in.
        waitFor(() -> page.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
        return page;
    }

    /** Takes the bound card in the confirm dialog, then sends and enters the SMS code. */
    private static void confirmWithCode() {
        // The confirm dialog is the latest one shown; its view with the withdraw-to-this-card text
        // is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(withText(confirm.getWindow().getDecorView(), "提现到这张银行卡"));
        WithdrawalsVerityActivity verify = next(WithdrawalsVerityActivity.class);
        tap(verify.findViewById(R.id.btn_send_verify));
        // The code reaches the backend only after the send tap is answered, so it is polled for
        // before it is typed.
        waitFor(() -> backend.codeFor(MOBILE) != null);
        onScreen((EditText) verify.findViewById(R.id.et_verty_code)).setText(backend.codeFor(MOBILE));
        tap(verify.findViewById(R.id.btn_submit));
    }

    /** The red packet of this amount that the home on the screen offers by itself once the app is opened (after a logout the
     *  signed-out home offers the packet of where the phone was, so an earlier offer may be up). The app's earlier home screens,
     *  which this test leaves open, answer the new location with popups of their own, which a user doesn't see. */
    private static Dialog offeredPacket(MainActivity home, String yuan) {
        // Set from inside the waitFor lambda, which could not assign a plain local variable.
        AtomicReference<Dialog> offer = new AtomicReference<>();
        waitFor(() -> {
            for (Dialog shown : new ArrayList<>(ShadowDialog.getShownDialogs())) { // a tap lets the app show more
                Context owner = shown.getContext();
                while (owner != home && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
                // Dialogs of other activities, and any already dismissed, are skipped.
                if (owner != home || !shown.isShowing()) continue;
                if (shown instanceof GroupBuyAlertDialog) { // the home's group-buy popup, which the app's dialog queue may show first, is closed
                    tap(shown.findViewById(R.id.iv_guarantee_close));
                } else if (shown instanceof RedEnvelopeDialog && yuan.equals(((TextView) shown.findViewById(R.id.money)).getText().toString())) {
                    offer.set(shown);
                }
            }
            // The wait ends only when the wanted packet is found; group-buy popups closed on the
            // way do not end it.
            return offer.get() != null;
        });
        return offer.get();
    }

    /** The success page of a claimed packet, then the packet as the user's only coupon. */
    private static void claimed(MainActivity main, String yuan) {
        String success = ((TextView) next(RedPacketsSuccessActivity.class).findViewById(R.id.tv_red_packets_success)).getText().toString();
        // The success text must begin with the amount followed by the words saying the packet was
        // put into the account.
        assertTrue(success, success.startsWith(yuan + "元红包已放入您的账户"));
        MyCouponListActivity coupons = openCoupons(main);
        // Polled, since the coupon list fills after the page opens.
        waitFor(() -> couponCount(coupons) == 1);
        ListView list = coupons.findViewById(R.id.coupon_list_view);
        // getHeaderViewsCount() skips the header rows, so this is the first coupon row.
        View row = row(list, list.getHeaderViewsCount());
        assertEquals("新人装修红包", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(yuan, ((TextView) row.findViewById(R.id.money)).getText().toString());
    }

    private static MyCouponListActivity openCoupons(MainActivity main) {
        tap(accountView(main).findViewById(R.id.rl_account_favorable));
        MyCouponListActivity coupons = next(MyCouponListActivity.class);
        // The first tab's title gains its bracketed count only after the coupons are in.
        waitFor(() -> tabTitle(coupons, 0).contains("("));
        return coupons;
    }

    private static int couponCount(MyCouponListActivity coupons) {
        Adapter adapter = ((ListView) coupons.findViewById(R.id.coupon_list_view)).getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter when it has headers or footers;
        // counting the wrapped adapter counts coupons only.
        return (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter).getCount();
    }

    private static JsonObject record(String collection, String field, String value) {
        for (JsonElement e : backend.records(collection)) {
            // Field values are compared as strings, and the first matching record is returned.
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no " + collection + " with " + field + " " + value);
    }

    private static String yuan(long fen) {
        // Non-negative fen to yuan with two decimals: 11234 gives 112.34, 5 gives 0.05, 30000
        // gives 300.00.
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static View tab(MyCouponListActivity coupons, int index) {
        // The tabs are the children of the first child of rg_type_select, in tab order.
        return ((ViewGroup) ((ViewGroup) coupons.findViewById(R.id.rg_type_select)).getChildAt(0)).getChildAt(index);
    }

    private static String tabTitle(MyCouponListActivity coupons, int index) {
        // allText ends each TextView's text with '|'; removing the separators joins the tab's
        // texts, a label and its count, into one title.
        return allText(tab(coupons, index)).replace("|", "");
    }

    private static String dialogState() {
        // The state dialog appears only once the code's answer is in, so it is waited for before
        // its text is read.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit_state)).getText().toString();
    }

    private static KeepAccountsEditActivity openEditor(KeepAccountsActivity book) {
        tap(book.findViewById(R.id.btn_add_record_accounts));
        KeepAccountsEditActivity editor = next(KeepAccountsEditActivity.class);
        waitFor(() -> tagsOf(editor) != null && tagsOf(editor).getChildCount() > 1 && tagsOf(editor).getHeight() > 0); // laid out, as a user sees them
        return editor;
    }

    private static FlowTagLayout tagsOf(KeepAccountsEditActivity editor) {
        // The first FlowTagLayout under the editor's view pager, depth first; null while the pager
        // holds none.
        return find(editor.findViewById(R.id.vp_viewpager), FlowTagLayout.class);
    }

    private static ListView listOf(KeepAccountsActivity book) {
        // The first ListView under content_page, or null before one is there, which is why the
        // book's first wait checks for null.
        return find(book.findViewById(R.id.content_page), ListView.class);
    }

    private static View saveButtonOf(KeepAccountsEditActivity editor) {
        // The save button is found by its text in the editor's action bar.
        return withText(editor.findViewById(R.id.action_bar), "完成");
    }

    private static View fragmentView(android.support.v4.app.FragmentActivity activity, int index) {
        // The index is a position in the fragment manager's list; the wait also needs the
        // fragment's view, which is null until that view is created.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > index
                && activity.getSupportFragmentManager().getFragments().get(index).getView() != null);
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static String textOf(android.app.Activity activity, int id) {
        // The view must be a TextView; any other type throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth first, the view itself before its children; the first match in child order wins,
        // and null means none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        // An exact match on the whole text; Buttons and EditTexts count too, being TextViews.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String allText(View view) {
        if (view instanceof TextView) {
            // Each TextView's text ends with '|', so an empty one leaves a lone separator; views
            // that are neither TextView nor ViewGroup add nothing.
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
