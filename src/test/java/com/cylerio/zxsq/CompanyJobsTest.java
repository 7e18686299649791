package com.cylerio.zxsq;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyListResult;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.norder.selecttime.OrderSelectTime;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.api.bean.company.CompanyDesign;
import com.cylerio.zxsq.ui.activity.company.CompanyBookingActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyBookingRecommendActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyCaseActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyCommentActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyListRecommendActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyOrderSuccessActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyProductDetailActivity;
import com.cylerio.zxsq.ui.activity.company.SearchACompanyActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.activity.norder.MyOrderActivity;
import com.cylerio.zxsq.ui.activity.norder.OrderCompanyNotLoginVerifyPhoneActivity;
import com.cylerio.zxsq.ui.activity.search.SearchArticleActivity;
import com.cylerio.zxsq.ui.fragment.home.HomeMainFragment;
import com.cylerio.zxsq.ui.fragment.decorate.mito.CompanyDesignImageFragment;
import com.cylerio.zxsq.ui.fragment.decorate.mito.DecorateBeautifulFragment;
import com.cylerio.zxsq.ui.fragment.order.SecondManagerFragment;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.input.InputGridCode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompanyJobsTest extends AppTestBase {

    @Test
    public void secondTabCompaniesShowTheirOwnDetailAndProducts() {
        MainActivity main = launchApp();
        ListView list = companyList(main);
        // the chosen city's companies
        java.util.Set<String> names = new java.util.TreeSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tv_company_short_name)).getText().toString());
        }
        assertEquals("[匠心家居, 安居乐业, 筑梦空间, 绿城精装]", names.toString());

        CompanyDetailActivity first = openCompany(list, "匠心家居");
        assertEquals("匠心家居设计", text(first, R.id.tv_company_detail_name));
        assertEquals("500元优惠券  2000元优惠券", text(first, R.id.tv_company_detail_coupon));
        LinearLayout products = first.findViewById(R.id.ll_company_detail_products);
        assertEquals(2, products.getChildCount());
        assertEquals("轻奢全屋定制", ((TextView) products.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("¥999/㎡  全屋定制柜体与硬装施工", ((TextView) products.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
        tap(products.getChildAt(1));
        CompanyProductDetailActivity product = next(CompanyProductDetailActivity.class);
        waitFor(() -> findText(product.getWindow().getDecorView(), "现代简约半包") != null);
        String told = "138****0004 【竣工阶段】 仁恒滨江园 开关插座位置都按我们的习惯调整了，给五星好评。 匠心家居：感谢支持，下个工地也会这样做。";
        assertEquals(told, review(((ViewGroup) product.findViewById(R.id.lll_company_comment_list)).getChildAt(0)));
        assertEquals("96分 施工细致 设计师专业 " + told, reviewsHead(first));

        CompanyDetailActivity second = openCompany(list, "绿城精装");
        assertEquals("绿城精装工程", text(second, R.id.tv_company_detail_name));
        products = second.findViewById(R.id.ll_company_detail_products);
        assertEquals(1, products.getChildCount());
        assertEquals("精装全包套餐", ((TextView) products.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("93分 施工细致 设计师专业 工期准时 138****0006 【竣工阶段】 万科城市花园 监理每个节点都来验收，没有增项，很透明。 绿城精装：收到您的评价，质保期内随叫随到。", reviewsHead(second));

        HomeJobsTest.toCity(main, "杭州"); // 杭州美家's package page and its 全部评价 tell its first review alike
        CompanyDetailActivity third = openCompany(companyList(main), "杭州美家");
        tap(((LinearLayout) third.findViewById(R.id.ll_company_detail_products)).getChildAt(0));
        ViewGroup reviews = next(CompanyProductDetailActivity.class).findViewById(R.id.lll_company_comment_list);
        waitFor(() -> reviews.getChildCount() > 0);
        told = "138****0012 【水电阶段】 金地艺境 水电走线横平竖直，打压测试一次通过，值得推荐给朋友。 杭州美家：谢谢您的认可，欢迎朋友来工地参观。";
        assertEquals(told, review(reviews.getChildAt(0)));
        assertEquals("95分 施工细致 设计师专业 " + told, reviewsHead(third));
    }

    /** A review as a page tells it: its owner, by a masked mobile, the stage that it was written at, the house, the follow-up and the shop's reply. */
    private static String review(View review) {
        return ((TextView) onScreen(review.findViewById(R.id.tv_product_comment_phone))).getText() + ""
                + ((TextView) onScreen(review.findViewById(R.id.tv_product_comment_stage))).getText() + " "
                + ((TextView) onScreen(review.findViewById(R.id.tv_product_comment_area))).getText() + " "
                + ((TextView) onScreen(review.findViewById(R.id.appendComment))).getText() + " "
                + ((TextView) onScreen(review.findViewById(R.id.shopReply))).getText();
    }

    /** The head of the reviews page that the company's detail opens: its score and its tags; and its first review as it tells it. */
    private static String reviewsHead(CompanyDetailActivity detail) {
        tap(detail.findViewById(R.id.tv_company_detail_comment));
        CompanyCommentActivity reviews = next(CompanyCommentActivity.class);
        TextView score = reviews.findViewById(R.id.tv_comment_company_score);
        waitFor(() -> score.getText().length() > 0);
        ListView rows = reviews.findViewById(R.id.xlist);
        return (onScreen(score).getText() + shown(onScreen(reviews.findViewById(R.id.flow_impress_layout)))).trim().replaceAll("\\s+", " ")
                + " " + review(row(rows, rows.getHeaderViewsCount()));
    }

    @Test
    public void couponClaimedOnceAndShownClaimedAfterwards() {
        MainActivity main = launchAppSignedIn();
        CompanyDetailActivity detail = openCompany(companyList(main), "匠心家居");
        tap(detail.findViewById(R.id.tv_company_detail_coupon));
        Dialog coupons = ShadowDialog.getLatestDialog();
        TextView submit = coupons.findViewById(R.id.tv_submit);
        assertEquals("全部领取", submit.getText().toString());
        tap(submit);
        waitFor(() -> "领取成功".equals(latestToast()));
        assertEquals("已领取", submit.getText().toString());

        detail = openCompany(companyList(main), "匠心家居");
        tap(detail.findViewById(R.id.tv_company_detail_coupon));
        assertEquals("已领取", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit)).getText().toString());
    }

    @Test
    public void companyDesignsAreTheCitysOwnAndTheirCasesShowTheirDateAndCost() {
        MainActivity main = launchApp();
        ListView designs = designs(main);
        assertEquals("[新中式风格 110㎡ 三居室]", titles(designs));
        View design = row(designs, designs.getHeaderViewsCount());
        assertEquals("康桥半岛", ((TextView) design.findViewById(R.id.tv_design_house)).getText().toString()); // a community of 上海
        assertEquals("匠心家居 2026-12-03 7万元 1篇案例", caseOf(designs, "新中式风格 110㎡ 三居室")); // its company's one case
        // 杭州 picked on the home's city list: the next start's pictures tab lists 杭州's designs
        HomeJobsTest.toCity(main, "杭州");
        designs = designs(launchApp());
        assertEquals("[现代简约风格 90㎡ 三居室, 北欧风格 100㎡ 三居室, 美式风格 120㎡ 三居室]", titles(designs));
        assertEquals("杭州美家 2026-12-01 5万元 2篇案例", caseOf(designs, "现代简约风格 90㎡ 三居室"));
    }

    /** The company designs page of the pictures tab, once its designs are in. */
    private static ListView designs(MainActivity main) {
        DecorateBeautifulFragment pictures = tab(main, R.id.rb_picture, DecorateBeautifulFragment.class);
        tapText(pictures.getView().findViewById(R.id.tabLayout), "案例图");
        ListView designs = null;
        for (android.support.v4.app.Fragment f : pictures.getChildFragmentManager().getFragments()) {
            designs = f instanceof CompanyDesignImageFragment ? (ListView) f.getView().findViewById(R.id.mXlistview) : designs;
        }
        ListView list = designs;
        ViewPager pages = pictures.getView().findViewById(R.id.viewPager);
        settle(pages);
        waitFor(() -> !titles(list).equals("[]") && pages.getScrollX() == 2 * pages.getWidth());
        return list;
    }

    private static String titles(ListView designs) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; designs.getAdapter() != null && i < designs.getAdapter().getCount(); i++) {
            if (designs.getAdapter().getItem(i) instanceof CompanyDesign) titles.add(((CompanyDesign) designs.getAdapter().getItem(i)).getTitle());
        }
        return titles.toString();
    }

    /** Opens the company design with this title: the company, date, cost and count of the company's cases its case page shows. */
    private static String caseOf(ListView designs, String title) {
        CompanyCaseActivity page = openCase(designs, title);
        waitFor(() -> page.findViewById(R.id.caseDateTv) != null && text(page, R.id.caseDateTv).length() > 0);
        ViewGroup cost = page.findViewById(R.id.caseCostName);
        return text(page, R.id.tvStyleTitle) + " " + text(page, R.id.caseDateTv) + " " + ((TextView) cost.findViewById(R.id.contentTv)).getText() + " " + text(page, R.id.tvStyleIntroduce);
    }

    /** The case page of the company design with this title. */
    private static CompanyCaseActivity openCase(ListView designs, String title) {
        for (int i = 0; i < designs.getAdapter().getCount(); i++) {
            if (designs.getAdapter().getItem(i) instanceof CompanyDesign && title.equals(((CompanyDesign) designs.getAdapter().getItem(i)).getTitle())) {
                tapRow(designs, i);
            }
        }
        return next(CompanyCaseActivity.class);
    }

    /** A flick up the case page flings it to its end, its recommended cases in sight: once it comes to rest, they are reported as seen. */
    @Test
    public void caseRecommendsFlungIntoSightAreReportedWhenThePageRests() {
        CompanyCaseActivity page = openCase(designs(launchApp()), "新中式风格 110㎡ 三居室");
        RecyclerView recommends = page.findViewById(R.id.recyclerView);
        waitFor(() -> recommends.getAdapter() != null && recommends.getAdapter().getItemCount() == 1);
        android.support.v4.widget.NestedScrollView scroll = page.findViewById(R.id.nestedScrollView);
        android.graphics.Rect shown = new android.graphics.Rect();
        scroll.getGlobalVisibleRect(shown);
        long down = android.os.SystemClock.uptimeMillis(), at = down;
        View window = scroll.getRootView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, at, android.view.MotionEvent.ACTION_DOWN, shown.centerX(), shown.bottom - 100, 0));
        for (int moved = 60; moved <= 480; moved += 60) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, at += 10, android.view.MotionEvent.ACTION_MOVE, shown.centerX(), shown.bottom - 100 - moved, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, at + 10, android.view.MotionEvent.ACTION_UP, shown.centerX(), shown.bottom - 580, 0));
        for (int frame = 0; frame < 120; frame++) { // a phone draws a frame each 16 ms, and each frame moves the fling on (draw calls computeScroll)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            scroll.computeScroll();
        }
        assertEquals(scroll.getChildAt(0).getHeight() - scroll.getHeight(), scroll.getScrollY()); // at its end
        waitForAnswers();
        assertEquals(1, backend.records("reportArticleExposure").size());
        JsonObject seen = backend.records("reportArticleExposure").get(0).getAsJsonObject(); // its one recommend, case 3, seen on a case page
        assertEquals("3 1 3", seen.get("ids").getAsString() + " " + seen.get("type").getAsString() + " " + seen.get("position").getAsString());
    }

    /** A booking in 上海, then one in 杭州 with a measuring time picked: My orders lists both as company orders by their areas,
     *  the account tab shows the latest one's site and area, and each order's page its own measuring time. */
    @Test
    public void bookingsInTwoCitiesShowInMyOrdersAndTheAccountTab() {
        String mobile = "13800000781";
        MainActivity main = launchApp();
        CompanyOrderSuccessActivity success = book(companyList(main), "匠心家居", "浦东新区", "已交房", null, mobile, "王先生");
        assertEquals("匠心家居设计将在24小时内联系您，为您位于浦东新区的房子免费量房", text(success, R.id.tv_tips));
        assertEquals("1", orderOf(mobile, "3").get("is_possession").getAsString());

        HomeJobsTest.toCity(main, "杭州");
        success = book(companyList(main), "江南名筑", "上城区", "已交房", "11:00", mobile, "王先生");
        assertEquals("江南名筑装饰将在24小时内联系您，为您位于上城区的房子免费量房", text(success, R.id.tv_tips));

        View account = tab(main, R.id.rb_account, Fragment.class).getView();
        waitFor(() -> "杭州 上城区".equals(((TextView) account.findViewById(R.id.tv_normal_house)).getText().toString()));
        tap(account.findViewById(R.id.tv_normal_more)); // the latest order's card: 更多 opens My orders
        MyOrderActivity orders = next(MyOrderActivity.class);
        RecyclerView rows = orders.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        String[][] shown = {{"上城区  ", "量房时间：" + tomorrow + " 11:00", "江南名筑"}, {"浦东新区  ", "量房时间：待确认", "匠心家居"}};
        for (int i = 0; i < 2; i++) {
            View row = row(rows, i);
            assertEquals("装修公司订单", ((TextView) row.findViewById(R.id.tv_package_name)).getText().toString());
            assertEquals(shown[i][0], ((TextView) row.findViewById(R.id.tv_area)).getText().toString());
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the screens the bookings opened
            tap(row);
            NewOrderDetailActivity detail = next(NewOrderDetailActivity.class);
            TextView time = detail.findViewById(R.id.tv_measuring_time);
            waitFor(() -> time.getText().length() > 5);
            assertEquals(shown[i][1], time.getText().toString());
            ListView shops = detail.findViewById(R.id.lv_shop_list); // the booked company, from its own (child) order
            waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 1);
            assertEquals(shown[i][2], ((TextView) row(shops, 0).findViewById(R.id.tv_name)).getText().toString());
        }
    }

    @Test
    public void emptyMobileAndWrongCodeAreRefused() {
        int clues = backend.records("clues").size();
        MainActivity main = launchApp();
        OrderCompanyNotLoginVerifyPhoneActivity verify = fillBooking(companyList(main), "匠心家居", "徐汇区", "未交房", "李女士");
        tap(verify.findViewById(R.id.btn_login_message_send_verify));
        assertEquals("请输入正确的手机号码", latestToast());
        assertEquals(clues, backend.records("clues").size());

        String mobile = "13800000782";
        OrderCompanyNotLoginVerifyPhoneActivity again = fillBooking(companyList(main), "匠心家居", "徐汇区", "未交房", "李女士");
        sendCode(again, mobile);
        typeCode(again, backend.codeFor(mobile).equals("0000") ? "1111" : "0000");
        waitFor(() -> "验证码错误".equals(latestToast()));
        assertNull(orderOf(mobile, "3"));
    }

    /** A mobile that has booked the company is refused with a tip; the mobile typed after it is the one checked and booked, its code not shown. */
    @Test
    public void mobileRefusedAsBookedGivesWayToTheNextOneTyped() throws InterruptedException {
        MainActivity main = launchApp();
        HomeJobsTest.toCity(main, "杭州");
        OrderCompanyNotLoginVerifyPhoneActivity verify = fillBooking(companyList(main), "江南名筑", "上城区", "已交房", "11:00", "王先生");
        ((EditText) onScreen(verify.findViewById(R.id.edtTxt_login_message_phonenumber))).setText("13800000001");
        tap(verify.findViewById(R.id.btn_login_message_send_verify));
        pick("×"); // closes the tip
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您已预约过这家装修公司，装修顾问会尽快与您联系，请耐心等待。"));
        Thread.sleep(1600); // the send button takes no second tap within 1.5 s
        String mobile = "13800000783";
        sendCode(verify, mobile);
        assertEquals("验证码发送成功!", latestToast());
        typeCode(verify, backend.codeFor(mobile));
        waitFor(() -> orderOf(mobile, "2") != null);
    }

    /** A measuring time picked and then cancelled is not taken: the picker opened again asks for a time, and the form shows none. */
    @Test
    public void timeCancelledInThePickerIsNotTheBookingsTime() {
        MainActivity main = launchApp();
        HomeJobsTest.toCity(main, "杭州");
        tap(openCompany(companyList(main), "江南名筑").findViewById(R.id.tv_company_detail_booking));
        CompanyBookingActivity booking = next(CompanyBookingActivity.class);
        waitFor(() -> ((AdapterView<?>) booking.findViewById(R.id.decoration_type_list)).getAdapter() != null);
        tap(booking.findViewById(R.id.tv_address));
        pick("上城区");
        tap(findText(booking.findViewById(R.id.rg_deliver), "已交房"));
        tap(booking.findViewById(R.id.rl_measure_time_layout));
        Dialog picker = ShadowDialog.getLatestDialog();
        tapRow((GridView) picker.findViewById(R.id.gdv_date), 1);
        tapRow((GridView) picker.findViewById(R.id.gdv_time), 1);
        tap(picker.findViewById(R.id.bt_cancel));
        tap(booking.findViewById(R.id.rl_measure_time_layout));
        tap(picker.findViewById(R.id.btn_ensure));
        assertEquals("", text(booking, R.id.tv_measure_time_text));
        assertEquals("请选择时间", latestToast());
    }

    @Test
    public void companySearchNeedsAreaAndHouseTypeThenListsTheCompaniesThatTakeTheHouse() {
        MainActivity main = launchApp();
        companyList(main);
        tap(secondTab(main).getView().findViewById(R.id.tv_company_list_head));
        SearchACompanyActivity search = next(SearchACompanyActivity.class);
        tap(search.findViewById(R.id.tv_select_search));
        assertEquals("请选择区域", latestToast());

        tap(search.findViewById(R.id.tv_address));
        pick("浦东新区");
        tap(search.findViewById(R.id.tv_select_search));
        assertEquals("请选择房型", latestToast());

        tap(search.findViewById(R.id.tv_house_type));
        pick("3室 1厅");
        assertEquals("3室1厅", text(search, R.id.tv_house_type));
        // those that serve 浦东新区, 徐汇区's 绿城精装 too; nearest first to the site's centre, the phone not located
        assertEquals("[筑梦空间, 匠心家居, 绿城精装]", found(search));
        // 匠心家居 takes flats and duplexes only
        tap(search.findViewById(R.id.tv_house_type));
        pick("别墅");
        assertEquals("[筑梦空间, 绿城精装]", found(search));
        // every district of the site is offered: none sits in 黄浦区, 筑梦空间 serves every district
        tap(search.findViewById(R.id.tv_address));
        pick("黄浦区");
        assertEquals("[筑梦空间]", found(search));
        // a price applies once confirmed; 清空 then 确定 takes it off
        tap(search.findViewById(R.id.tv_select_price));
        pick("10-20万");
        assertEquals("", text(search, R.id.tv_select_price));
        pick("确定");
        assertEquals("10-20万", text(search, R.id.tv_select_price));
        tap(search.findViewById(R.id.tv_select_price));
        pick("清空");
        pick("确定");
        assertEquals("", text(search, R.id.tv_select_price));
    }

    /** The strategy page's 搜索 opens with its bar at the top; a word lists its articles, a word with none says so under the bar. */
    @Test
    public void articleSearchFollowsTheWord() {
        tap(CircleJobsTest.strategyFromHome(launchApp()).findViewById(R.id.common_action_bar).findViewById(R.id.tv_title));
        Activity activity = next(SearchArticleActivity.class);
        assertEquals(0, activity.findViewById(R.id.search_actionBar).getTop()); // the bar opens at the top
        EditText word = onScreen(((CommonActionBar) activity.findViewById(R.id.search_actionBar)).getSearchEdt());
        word.setText("装修");
        ListView list = activity.findViewById(R.id.search_list);
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 1);
        assertNotNull(findText(list, "厨房装修避坑"));
        word.setText("量子");
        waitFor(() -> findText(activity.getWindow().getDecorView(), "暂时没有找到量子的搜索结果") != null);
        int[] field = new int[2], message = new int[2];
        word.getLocationOnScreen(field);
        onScreen(findText(activity.getWindow().getDecorView(), "暂时没有找到量子的搜索结果")).getLocationOnScreen(message);
        assertTrue("the message shows under the search field", message[1] >= field[1] + word.getHeight());
    }

    /** The home tool 低价装修: the search refuses no house type, then lists the companies that serve the area and take the house, whatever their level. */
    @Test
    public void lowPriceSearchListsTheCompaniesOfTheAreaAndHouse() {
        TextView tool = tab(launchApp(), R.id.rb_home, HomeMainFragment.class).getView().findViewById(R.id.tv_home_low_decoration_txt);
        waitFor(() -> "低价装修".equals(tool.getText().toString()));
        tap(tool);
        CompanyBookingRecommendActivity search = next(CompanyBookingRecommendActivity.class);
        TextView title = onScreen(search.findViewById(R.id.tv_title));
        assertEquals(title.getText() + " is cut", 0, title.getLayout().getEllipsisCount(0)); // the title reads whole
        tap(search.findViewById(R.id.tv_address));
        pick("静安区");
        tap(search.findViewById(R.id.tv_select_search));
        assertEquals("请选择房型", latestToast());
        // 安居乐业 and the two that its booking form says serve 静安区 too
        assertEquals("[安居乐业, 筑梦空间, 绿城精装]", lowPriceFound(search, "3室 1厅"));

        tap(search.findViewById(R.id.tv_address));
        pick("浦东新区");
        assertEquals("[匠心家居, 筑梦空间]", lowPriceFound(search, "2室 1厅"));
        // no company sits in 黄浦区; 筑梦空间 serves every district
        tap(search.findViewById(R.id.tv_address));
        pick("黄浦区");
        assertEquals("[筑梦空间]", lowPriceFound(search, "2室 1厅"));
    }

    // ---------------------------------------------------------------- the user's steps

    /** Picks the house and searches; the names the result list's rows show, in order of name. */
    private static String lowPriceFound(CompanyBookingRecommendActivity search, String house) {
        tap(search.findViewById(R.id.tv_house_type));
        pick(house);
        tap(search.findViewById(R.id.tv_select_search));
        CompanyListRecommendActivity result = next(CompanyListRecommendActivity.class);
        ListView list = result.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tv_company_short_name)).getText().toString());
        }
        java.util.Collections.sort(names);
        result.finish();
        return names.toString();
    }

    private static SecondManagerFragment secondTab(MainActivity main) {
        return tab(main, R.id.rb_nearby, SecondManagerFragment.class);
    }

    static ListView companyList(MainActivity main) {
        ListView list = secondTab(main).getView().findViewById(R.id.lv_company_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    /** Searches; the names the result list's rows show. */
    private static String found(SearchACompanyActivity search) {
        tap(search.findViewById(R.id.tv_select_search));
        CompanyListActivity result = next(CompanyListActivity.class);
        ListView list = result.findViewById(R.id.lv_company_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tv_company_short_name)).getText().toString());
        }
        result.finish();
        return names.toString();
    }

    private static CompanyListResult.CompanyListBean company(ListView list, int position) {
        return (CompanyListResult.CompanyListBean) list.getAdapter().getItem(position);
    }

    static CompanyDetailActivity openCompany(ListView list, String shortName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shortName.equals(company(list, i).getShort_name())) {
                tapRow(list, i);
                CompanyDetailActivity detail = next(CompanyDetailActivity.class);
                waitFor(() -> ((TextView) detail.findViewById(R.id.tv_company_detail_name)).getText().length() > 0);
                return detail;
            }
        }
        throw new AssertionError("no row " + shortName);
    }

    /** The company's booking form filled in for a house in the area (a whole decoration, 3室1厅, the delivery choice of that word), sent by a user not signed in. */
    private static OrderCompanyNotLoginVerifyPhoneActivity fillBooking(ListView list, String company, String area, String house, String name) {
        return fillBooking(list, company, area, house, null, name);
    }

    /** With a time, the form asks for a measuring time (the company's form for a delivered house): tomorrow at that time. */
    private static OrderCompanyNotLoginVerifyPhoneActivity fillBooking(ListView list, String company, String area, String house, String time, String name) {
        CompanyDetailActivity detail = openCompany(list, company);
        tap(detail.findViewById(R.id.tv_company_detail_booking));
        CompanyBookingActivity booking = next(CompanyBookingActivity.class);
        waitFor(() -> ((AdapterView<?>) booking.findViewById(R.id.decoration_type_list)).getAdapter() != null);
        ((EditText) onScreen(booking.findViewById(R.id.ed_name))).setText(name);
        tap(booking.findViewById(R.id.tv_address));
        pick(area);
        AdapterView<?> types = booking.findViewById(R.id.decoration_type_list);
        tapRow(types, 0);
        pick("3室 1厅");
        tap(findText(booking.findViewById(R.id.rg_deliver), house));
        if (time != null) {
            tap(booking.findViewById(R.id.rl_measure_time_layout));
            Dialog picker = ShadowDialog.getLatestDialog();
            tapRow((GridView) picker.findViewById(R.id.gdv_date), 0);
            GridView times = picker.findViewById(R.id.gdv_time);
            for (int i = 0; i < times.getCount(); i++) if (time.equals(((OrderSelectTime) times.getItemAtPosition(i)).getTime())) tapRow(times, i);
            tap(picker.findViewById(R.id.btn_ensure));
        }
        // the other companies that serve the house
        waitFor(() -> booking.findViewById(R.id.lv_company_recommend).getVisibility() == View.VISIBLE);
        tap(booking.findViewById(R.id.btn_submit));
        return ZxsqApplication.getInstance().isLogged() ? null : next(OrderCompanyNotLoginVerifyPhoneActivity.class);
    }

    /** Books as the user does: a user not signed in confirms the mobile with a code first; the order's page and the success page open. */
    private static CompanyOrderSuccessActivity book(ListView list, String company, String area, String house, String time, String mobile, String name) {
        OrderCompanyNotLoginVerifyPhoneActivity verify = fillBooking(list, company, area, house, time, name);
        if (verify != null) {
            sendCode(verify, mobile);
            typeCode(verify, backend.codeFor(mobile));
        }
        // the order's own page opens under the success page
        Activity page = next(Activity.class);
        CompanyOrderSuccessActivity success = page instanceof NewOrderDetailActivity ? next(CompanyOrderSuccessActivity.class) : (CompanyOrderSuccessActivity) page;
        waitFor(() -> text(success, R.id.tv_tips).length() > 0);
        return success;
    }

    private static boolean idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Taps the row or tag with this text in the dialog on top, once it shows (a list still loading shows a loading dialog first)
     *  and the answers in flight are in: an answer may build the dialog's rows or tags anew (the company search's house tags, on each getShopChoice answer). */
    private static void pick(String label) {
        waitForAnswers();
        AtomicReference<View> row = new AtomicReference<>();
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) return false;
            row.set(findText(dialog.getWindow().getDecorView(), label));
            return row.get() != null;
        });
        tapText(row.get(), label);
    }

    /** Taps the view that shows this text under the root, or the row or tag around it that takes the tap. */
    private static void tapText(View root, String label) {
        View v = findText(root, label);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        tap(v);
        idle();
    }

    /** The texts that the view's shown children show, each after a space. */
    private static String shown(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        String out = view instanceof TextView ? " " + ((TextView) view).getText() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out += shown(((ViewGroup) view).getChildAt(i));
        return out;
    }

    /** Asks for a code for the mobile; the code boxes show once the app has the answer (typed earlier, a code is refused as not asked for). */
    private static void sendCode(OrderCompanyNotLoginVerifyPhoneActivity verify, String mobile) {
        ((EditText) onScreen(verify.findViewById(R.id.edtTxt_login_message_phonenumber))).setText(mobile);
        tap(verify.findViewById(R.id.btn_login_message_send_verify));
        waitFor(() -> verify.findViewById(R.id.tv_sms_verification).getVisibility() == View.VISIBLE);
    }

    private static void typeCode(Activity activity, String code) {
        InputGridCode input = activity.findViewById(R.id.edtTxt_login_message_verify);
        for (char c : code.toCharArray()) {
            input.getEditText().setText(String.valueOf(c));
        }
    }

    private static JsonObject orderOf(String mobile, String shopId) {
        for (JsonElement order : backend.records("orders")) {
            JsonObject o = order.getAsJsonObject();
            if (mobile.equals(o.get("mobile").getAsString()) && shopId.equals(o.get("shop_id").getAsString())) {
                return o;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
