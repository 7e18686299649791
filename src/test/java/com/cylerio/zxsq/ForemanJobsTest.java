package com.cylerio.zxsq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.api.bean.foreman.CheckReportBean;
import com.cylerio.zxsq.rebuild.booking.OrderBookingDispatchActivity;
import com.cylerio.zxsq.ui.activity.packageconfig.PackageConfigActivity;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanAllConstructionLivingActivityNew;
import com.cylerio.zxsq.ui.activity.foreman.ForemanLivingConstructionActivity;
import com.cylerio.zxsq.ui.activity.nearby.NearbyForemanListActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity;
import com.cylerio.zxsq.ui.activity.norder.MyOrderActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.activity.norder.OrderNotLoginVerifyPhoneNumerActivity;
import com.cylerio.zxsq.ui.activity.norder.OrderTrackActivity;
import com.cylerio.zxsq.ui.activity.search.SearchAddressActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.input.InputGridCode;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.user.UserMessageLoginActivity;
import com.cylerio.zxsq.ui.activity.solution.AcceptanceReportActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.activity.solution.CheckReportActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;
import com.cylerio.zxsq.ui.activity.solution.QutationListActivity;
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity;
import com.cylerio.zxsq.ui.fragment.home.HomeMainFragment;
import com.cylerio.zxsq.ui.fragment.nearby.NearbyForemanListFragment;
import com.cylerio.zxsq.ui.fragment.order.SecondManagerFragment;

import unnamed.PhoneInputDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ForemanJobsTest extends AppTestBase {

    @Test
    public void foremenTabListsTheForemenNearTheChosenCityEachWithHisOwnCasesCommentsAndSites() {
        ListView list = foremen(launchAppAt("32.0580", "118.7960", "南京市"));
        // the three foremen of 南京, each with the count of his sites; the one working in 杭州 is not near
        assertEquals("[张建国 5 工地, 李卫东 1 工地, 王志强 1 工地]", foremenListed(list).toString());

        // each foreman's own cases, comments and sites; a site's page names its foreman
        ForemanOnlineDetailActivity first = openForeman(list, "张建国");
        assertEquals("[翠苑小区 89㎡水电改造实录, 西溪诚园 95㎡插座布置实录] [135****7702(周女士) 【水电阶段】 2026-10-28 10:00:00 施工工长：张建国 线管走得整齐，验收时监理一项项量给我们看。] [翠苑小区, 西溪诚园, 龙江小区, 清江花苑]",
                shown(first)); // four of his five sites; his review is of 月牙湖花园's passed 水电, none of the user's waiting 翠苑小区
        View booked = first.findViewById(R.id.ll_foreman_detail_customer); // his neighbours' bookings, owners other than the user
        assertEquals("true [139****0101(刘女士), 139****0202(周先生)]", booked.isShown() + " " + texts(booked, R.id.tv_solution_comment_phone, new java.util.ArrayList<>()));
        first.onBackPressed(); // back to the list
        waitOutTheTapGap();
        ForemanOnlineDetailActivity second = openForeman(list, "李卫东");
        assertEquals("[金色家园 76㎡瓷砖铺贴实录] [139****2356(刘先生) 【竣工阶段】 2026-12-04 10:00:00 施工工长：李卫东 油漆刷得均匀，几乎闻不到味道，邻居看了也想找他们。] [金色家园]", shown(second));
        tap(site(second.getWindow().getDecorView(), "金色家园"));
        ConstructionDetailActivity golden = next(ConstructionDetailActivity.class);
        TextView foreman = golden.findViewById(R.id.tv_include_solution_detail_header_info_foremanname);
        waitFor(() -> "工长：李卫东".equals(foreman.getText().toString()));
        // 刘先生's 半包 site quotes its own package, from its own start: not the user's order 2 at 金色家园 (全包标准套餐 ¥699/㎡, booked 2026-09-28)
        tap(golden.findViewById(R.id.tv_foreman_quotation));
        View quoted = next(QutationListActivity.class).getWindow().getDecorView();
        waitFor(() -> ((TextView) quoted.findViewById(R.id.tv_package_address1)).getText().length() > 0);
        assertEquals("[半包基础套餐] [金色家园/76㎡/单价899.00] [工长报价时间：2026-12-02 10:00]", texts(onScreen(quoted.findViewById(R.id.tv_package_title2)), R.id.tv_package_title2, new java.util.ArrayList<>()) + " "
                + texts(quoted, R.id.tv_package_address1, new java.util.ArrayList<>()) + " " + texts(quoted, R.id.tv_budget_time, new java.util.ArrayList<>()));
        assertEquals("[城西银泰公寓 128㎡卫生间防水实录] [139****1313(陈女士) 【水电阶段】 2026-12-05 10:00:00 施工工长：王志强 材料进场都先拍照让我确认，沟通起来很顺畅。] [城西银泰公寓]",
                shown(openForeman(foremen(launchAppAt("32.0580", "118.7960", "南京市")), "王志强"))); // a stage his site has passed (泥木 awaits its re-check), after its acceptance
        MainActivity hangzhou = launchAppAt("30.2741", "120.1301", "杭州市");
        HomeJobsTest.toCity(hangzhou, "杭州"); // 南京 stays chosen on a new start: 杭州 is picked on the city list
        View tile = tab(hangzhou, R.id.rb_home, HomeMainFragment.class).getView().findViewById(R.id.iv_package_right_bottom); // 杭州's home offers 附近工长
        waitFor(tile::hasOnClickListeners);
        tap(tile);
        ListView near = next(NearbyForemanListActivity.class).getSupportFragmentManager().findFragmentByTag("NearbyForemanListFragment").getView().findViewById(R.id.xlistview_vertical);
        waitFor(() -> near.getAdapter() != null && near.getAdapter().getCount() > near.getHeaderViewsCount() + near.getFooterViewsCount());
        assertEquals("[绿城桂花园 142㎡厨房改造实录] [139****1414(张先生) 【竣工阶段】 2026-12-06 10:00:00 施工工长：陈海涛 开关插座位置都按我们的习惯调整了，放心交给他们。] [绿城桂花园]", shown(openForeman(near, "陈海涛")));
    }

    /** Each row of the foremen tab shows its foreman's feature after the 特 badge, the feature all in grey. */
    @Test
    public void foremansRowShowsHisWholeFeatureInGrey() {
        ListView list = foremen(launchAppAt("32.0580", "118.7960", "南京市"));
        Set<String> grey = new TreeSet<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            Spanned trait = (Spanned) ((TextView) row(list, i).findViewById(R.id.tv_foreman_trait)).getText();
            for (ForegroundColorSpan span : trait.getSpans(0, trait.length(), ForegroundColorSpan.class)) grey.add(trait.subSequence(trait.getSpanStart(span), trait.getSpanEnd(span)).toString());
        }
        assertEquals("[工地整洁，按期交付, 木作精细，吊顶平直, 贴砖平整，防水到位]", grey.toString());
    }

    /** On a phone whose language writes decimals with a comma, the foremen tab still shows each foreman's 口碑. */
    @Test
    public void foremansRowShowsHisScoreOnACommaDecimalPhone() {
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            ListView list = foremen(launchAppAt("32.0580", "118.7960", "南京市"));
            java.util.Map<String, String> scores = new java.util.HashMap<>();
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                scores.put(((TextView) row(list, i).findViewById(R.id.tv_item_foreman_name)).getText().toString(), ((TextView) row(list, i).findViewById(R.id.construction_site_rating_nums)).getText().toString());
            }
            assertEquals("口碑：4.9分 口碑：4.8分", scores.get("张建国") + " " + scores.get("王志强"));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    /** 上海's home offers 附近工长: the foremen near 上海, each with his own cases, comments and sites. */
    @Test
    public void shanghaisHomeTileListsTheForemenNearShanghai() {
        View tile = tab(launchApp(), R.id.rb_home, HomeMainFragment.class).getView().findViewById(R.id.iv_package_right_bottom);
        waitFor(tile::hasOnClickListeners);
        tap(tile);
        Fragment near = next(NearbyForemanListActivity.class).getSupportFragmentManager().findFragmentByTag("NearbyForemanListFragment");
        ListView list = near.getView().findViewById(R.id.xlistview_vertical);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        assertEquals("[吴德明 1 工地, 周立新 1 工地]", foremenListed(list).toString());
        // sorted by 口碑 the better first, each listed once: the list holds one page, so no more is loaded
        waitForAnswers(); // the page's two first loads (its own and the list's auto refresh) both answered, as a user sees before he sorts
        tap(near.getView().findViewById(R.id.rb_comment_no1));
        waitFor(() -> "周立新".equals(((ForemanBean) list.getAdapter().getItem(list.getHeaderViewsCount())).realName));
        long at = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > at);
        java.util.List<String> sorted = new java.util.ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) sorted.add(((TextView) row(list, i).findViewById(R.id.tv_item_foreman_name)).getText().toString());
        assertEquals("[周立新, 吴德明]", sorted.toString());
        assertEquals(0, list.getFooterViewsCount()); // no 点击加载更多 under them
        ForemanOnlineDetailActivity zhou = openForeman(list, "周立新");
        assertEquals("[世茂滨江花园 135㎡全屋收纳改造实录] [139****1010(沈女士) 【竣工阶段】 2026-07-03 10:00:00 施工工长：周立新 收纳柜做到顶，家里一下子宽敞了，工期也没拖。] [世茂滨江花园]", shown(zhou));
        zhou.onBackPressed(); // back to the list
        waitOutTheTapGap();
        ForemanOnlineDetailActivity wu = openForeman(list, "吴德明");
        assertEquals("[中远两湾城 88㎡老房水电翻新实录] [139****1111(顾先生) 【水电阶段】 2026-11-03 10:00:00 施工工长：吴德明 老房子的水电全换了新的，每天都拍照告诉我进度。] [中远两湾城]", shown(wu));
        View neighbours = wu.findViewById(R.id.ll_foreman_detail_customer); // his neighbours' bookings, each owner by a masked mobile
        assertEquals("true [139****1111(顾先生)]", neighbours.isShown() + " " + texts(neighbours, R.id.tv_solution_comment_phone, new java.util.ArrayList<>()));
        // his one site names no other sites of his
        tap(site(wu.getWindow().getDecorView(), "中远两湾城"));
        ConstructionDetailActivity site = next(ConstructionDetailActivity.class);
        TextView title = site.findViewById(R.id.tv_include_solution_detail_header_info_title);
        waitFor(() -> title.getText().toString().startsWith("中远两湾城"));
        assertEquals(View.GONE, site.findViewById(R.id.include_other_site).getVisibility());
    }

    @Test
    public void foremansSiteShowsItsOwnDetailAndAcceptanceReports() {
        ForemanOnlineDetailActivity foreman = openForeman(foremen(launchAppAt("32.0580", "118.7960", "南京市")), "张建国");
        waitFor(() -> site(foreman.getWindow().getDecorView(), "西溪诚园") != null);
        // his live site 西溪诚园: its house type, area, house style, decoration style and budget
        tap(foreman.findViewById(R.id.fl_2));
        ForemanLivingConstructionActivity live = next(ForemanLivingConstructionActivity.class);
        TextView house = live.findViewById(R.id.tv_house_info);
        waitFor(() -> "三室两厅/95㎡/平层/日式/13.6万".equals(house.getText().toString()));
        // its stages so far, each with its photos and their notes
        View stagesSoFar = onScreen(live.findViewById(R.id.lv_stage_info));
        assertEquals("[水电阶段, 泥木阶段] [水电验收：线路走向横平竖直, 水电验收：打压测试无渗漏, 泥木验收：墙地砖铺贴平整无空鼓, 泥木验收：木作柜体垂直牢固]",
                texts(stagesSoFar, R.id.tv_construction_stage, new java.util.ArrayList<>()) + " " + texts(stagesSoFar, R.id.tv_second_text, new java.util.ArrayList<>()));
        live.onBackPressed(); // back to his page
        // four of his five sites show, and the link to all of them, which lists them nearest 南京 first
        TextView all = foreman.findViewById(R.id.ll_view_all_button);
        assertEquals("查看全部工地  5", all.getText().toString());
        tap(all);
        android.widget.Gallery sites = next(ForemanAllConstructionLivingActivityNew.class).findViewById(R.id.gl_foreman_list_gy);
        waitFor(() -> sites.getAdapter() != null && sites.getAdapter().getCount() == 5);
        java.util.List<String> listed = new java.util.ArrayList<>();
        for (int i = 0; i < 5; i++) {
            View row = row(sites, i);
            listed.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_constract_state)).getText() + " " + ((TextView) row.findViewById(R.id.tv_distance)).getText());
        }
        assertEquals("[月牙湖花园 施工中 泥木阶段 3.0km, 龙江小区 已完工 竣工阶段 4.9km, 清江花苑 施工中 水电阶段 5.0km, 西溪诚园 施工中 泥木阶段 235.5km, 翠苑小区 施工中 水电阶段 237.1km]", listed.toString());
        assertEquals("89㎡ | 三室两厅 | 现代简约 | 8.5万", ((TextView) row(sites, 4).findViewById(R.id.tv_description)).getText().toString()); // 翠苑小区 at order 1's contract
        tapRow(sites, 3); // 西溪诚园 opens
        ConstructionDetailActivity site = next(ConstructionDetailActivity.class);
        TextView title = site.findViewById(R.id.tv_include_solution_detail_header_info_title);
        waitFor(() -> title.getText().toString().equals("西溪诚园 (施工中)"));
        assertEquals("工长：张建国", ((TextView) site.findViewById(R.id.tv_include_solution_detail_header_info_foremanname)).getText().toString());
        assertEquals("半包  ·  95㎡", ((TextView) site.findViewById(R.id.tv_include_solution_detail_header_info_style)).getText().toString());
        // at 泥木: its 水电验收 passed, each check with its result; its 泥木验收 under way, with the foreman's own check
        assertEquals("泥木阶段", ((TextView) site.findViewById(R.id.tv_stage_name)).getText().toString());
        ViewGroup groups = site.findViewById(R.id.construction_progress_layout);
        assertEquals("水电验收 水电管路打压测试  合格", ((TextView) groups.getChildAt(0).findViewById(R.id.stage_name)).getText() + " " + ((TextView) groups.getChildAt(0).findViewById(R.id.foreman_info_name)).getText());
        assertEquals("泥木验收 " + View.GONE, ((TextView) groups.getChildAt(1).findViewById(R.id.stage_name)).getText() + " " + groups.getChildAt(1).findViewById(R.id.jl_layout).getVisibility());

        tap(site.findViewById(R.id.tv_foreman_quotation));
        QutationListActivity quotation = next(QutationListActivity.class);
        TextView quoted = quotation.findViewById(R.id.tv_package_address1);
        waitFor(() -> "西溪诚园/95㎡/单价899.00".equals(quoted.getText().toString()));
        quotation.onBackPressed(); // back to the site

        tap(site.findViewById(R.id.tv_check_report));
        CheckReportActivity reports = next(CheckReportActivity.class);
        ListView stages = reports.findViewById(R.id.lv);
        waitFor(() -> stages.getAdapter().getCount() == 2);
        assertEquals("泥木阶段", ((CheckReportBean) stages.getAdapter().getItem(1)).getNode_name());
        // a stage still under way has no report to open
        tapRow(stages, 1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        waitOutTheTapGap();
        tapRow(stages, 0);
        AcceptanceReportActivity report = next(AcceptanceReportActivity.class);
        TextView points = report.findViewById(R.id.tv_construct_point_count);
        waitFor(() -> "验收点位：4项".equals(points.getText().toString())); // two photographed points and two written ones
        assertEquals("施工阶段：水电阶段", ((TextView) report.findViewById(R.id.tv_construct_state)).getText().toString());
        assertEquals("[2026-12-05 10:00, 2026-12-05 15:00]", texts(report.findViewById(R.id.linear_list_time), R.id.status_time_tv, new java.util.ArrayList<>()).toString()); // in its 工期, as its check
        assertEquals("水电阶段验收报告", ((TextView) report.findViewById(R.id.common_action_bar).findViewById(R.id.tv_title)).getText().toString());
        // its points and times stand off the page's edge as its header does; a written point shows its heading over its content
        int[] edge = new int[2], left = new int[2];
        points.getLocationOnScreen(edge);
        for (int id : new int[]{R.id.linear_list_photo, R.id.linear_list_text, R.id.linear_list_time}) {
            ((ViewGroup) ((ViewGroup) report.findViewById(id)).getChildAt(0)).getChildAt(0).getLocationOnScreen(left);
            assertEquals(edge[0], left[0]);
        }
        assertEquals("验收点位：验收人员", ((TextView) ((ViewGroup) ((ViewGroup) report.findViewById(R.id.linear_list_text)).getChildAt(0)).getChildAt(0)).getText().toString());
        // a photographed point's photo opens under its point's name, with no link on to a next group
        View point = ((ViewGroup) report.findViewById(R.id.linear_list_photo)).getChildAt(0);
        tap(point.findViewById(R.id.rl_example));
        ImageSimpleBrowseActivity photo = next(ImageSimpleBrowseActivity.class);
        assertEquals(((TextView) point.findViewById(R.id.tv_title)).getText() + " false",
                ((TextView) photo.findViewById(R.id.tv_image_simple_browse_title)).getText() + " " + photo.findViewById(R.id.tv_next).isShown());
    }

    @Test
    public void liveSitesPhotoOpensAtTheOneTapped() {
        ForemanOnlineDetailActivity foreman = openForeman(foremen(launchAppAt("32.0580", "118.7960", "南京市")), "张建国");
        waitFor(() -> site(foreman.getWindow().getDecorView(), "西溪诚园") != null);
        tap(foreman.findViewById(R.id.fl_2));
        ListView stages = next(ForemanLivingConstructionActivity.class).findViewById(R.id.lv_stage_info);
        waitFor(() -> stages.getAdapter().getCount() > stages.getHeaderViewsCount());
        // 水电阶段's second photo opens the browser at that photo
        AdapterView<?> photos = row(stages, stages.getHeaderViewsCount()).findViewById(R.id.live_construction_show_img);
        tapRow(photos, 1);
        ImageSimpleBrowseActivity browser = next(ImageSimpleBrowseActivity.class);
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.tv_photo_number)).getText().toString());
    }

    @Test
    public void bookingAForemanChecksTheMobileThenOffersTheCitysPackages() {
        MainActivity main = launchAppAt("32.0580", "118.7960", "南京市");
        ForemanOnlineDetailActivity foreman = openForeman(foremen(main), "张建国");
        TextView appoint = foreman.findViewById(R.id.tv_appoint_decorate);
        waitFor(appoint::isShown);
        tap(appoint);
        PhoneInputDialog phone = (PhoneInputDialog) ShadowDialog.getLatestDialog();
        // the seeded user's mobile has an order under way
        onScreen(phone.getPhoneEdit()).setText(MOBILE);
        tap(phone.getPositiveBtn());
        waitFor(() -> "您已有订单，不能重复预约哦~".equals(latestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        clickAgain(appoint);
        onScreen(phone.getPhoneEdit()).setText("13800000791");
        tap(phone.getPositiveBtn());
        // 南京 offers two part-renovation packages and no whole-house one, so the user picks
        PackageConfigActivity packages = next(PackageConfigActivity.class);
        ListView list = packages.findViewById(R.id.lv_package);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("¥299元/m²", ((TextView) row(list, 1).findViewById(R.id.tv_package_price)).getText().toString());
        tapRow(list, 1);
        OrderBookingDispatchActivity booking = next(OrderBookingDispatchActivity.class);
        TextView chosen = booking.findViewById(R.id.tv_booking_package);
        waitFor(() -> chosen != null && "厨卫翻新套餐".equals(chosen.getText().toString()));
        // a house in 栖霞区, one of 南京's districts, is booked there
        fillBooking(booking, "仙林");
        OrderNotLoginVerifyPhoneNumerActivity verify = next(OrderNotLoginVerifyPhoneNumerActivity.class);
        waitFor(() -> String.valueOf(latestToast()).startsWith("验证码"));
        typeCode(verify, backend.codeFor("13800000791"));
        assertBooked(main, "厨卫翻新套餐", "地址：栖霞区仙林大道88号", "栖霞区  仙林新村", "工长：张建国 明星工长");
    }

    @Test
    public void packageIsBookedFromItsPageWithItsButton() {
        // signed out in 杭州: its home's second package is 半包基础套餐; the mobile is confirmed with a code, a wrong one refused
        MainActivity main = launchAppAt("30.2741", "120.1551", "杭州市");
        fillBooking(openBooking(main, R.id.iv_package_right_top, "半包基础套餐", "[139****2356(刘先生) 金色家园 【泥木阶段】 施工工长：李卫东 2026-12-04]"), "闻涛");
        OrderNotLoginVerifyPhoneNumerActivity verify = next(OrderNotLoginVerifyPhoneNumerActivity.class);
        // the mobile given on the package page is filled in and its code asked for at once
        assertEquals("13800000791", ((EditText) verify.findViewById(R.id.edtTxt_login_message_phonenumber)).getText().toString());
        waitFor(() -> String.valueOf(latestToast()).startsWith("验证码"));
        String code = backend.codeFor("13800000791");
        typeCode(verify, code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "验证码错误".equals(latestToast()));
        typeCode(verify, code);
        assertBooked(main, "半包基础套餐", "地址：滨江区闻涛路1888号", "滨江区  闻涛苑", null);
    }

    @Test
    public void packageIsBookedSignedIn() {
        // signed in in 上海 (the first hot city): its home's first package is its own 旧房翻新套餐
        MainActivity main = launchAppSignedIn("13800000793");
        View tile = tab(main, R.id.rb_home, HomeMainFragment.class).getView().findViewById(R.id.iv_package_right_top);
        waitFor(tile::hasOnClickListeners);
        tap(tile); // its second tile is its own company
        TextView company = next(CompanyDetailActivity.class).findViewById(R.id.tv_company_detail_name);
        waitFor(() -> "匠心家居设计".equals(company.getText().toString()));
        fillBooking(openBooking(main, R.id.iv_package_left, "旧房翻新套餐", "[138****6021(赵女士) 康桥半岛 【水电阶段】 2026-11-26, 136****8835(钱先生) 静安花苑 【竣工】 2026-12-05]"), "世茂");
        assertBooked(main, "旧房翻新套餐", "地址：浦东新区潍坊西路1弄", "浦东新区  世茂滨江花园", null);
    }

    /** The package page's 业主评价 tab shows the company's reply under each owner's comment that has one, also under 钱先生's, which has no pictures. */
    @Test
    public void packageCommentsShowTheirRepliesAlsoWithoutPictures() {
        View page = packagePage(launchApp(), R.id.iv_package_left);
        waitFor(() -> page.findViewById(R.id.comment_list_view) != null && !reviews(page.findViewById(R.id.comment_list_view), new java.util.ArrayList<>()).isEmpty());
        tap(page.findViewById(R.id.mShow_all_comments));
        ListView all = page.findViewById(R.id.xlist);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() - all.getHeaderViewsCount() - all.getFooterViewsCount() == 2);
        java.util.List<String> replies = new java.util.ArrayList<>();
        for (int i = all.getHeaderViewsCount(); i < all.getAdapter().getCount() - all.getFooterViewsCount(); i++) {
            TextView reply = row(all, i).findViewById(R.id.tv_write_back);
            replies.add(((TextView) row(all, i).findViewById(R.id.tv_product_comment_name)).getText() + " " + (reply.isShown() ? reply.getText() : ""));
        }
        assertEquals("[(赵女士) 感谢认可，后面的阶段我们同样用心。, (钱先生) 保洁排期已调整，给您添麻烦了。]", replies.toString());
    }

    /** The package page's call button asks a guest for a mobile and its code (a wrong one refused), which sends the number and signs
     *  the guest in; signed in, it sends the user's own mobile with no code. */
    @Test
    public void thePackagePagesCallSendsTheMobile() {
        View page = packagePage(launchApp(), R.id.iv_package_left);
        tap(page.findViewById(R.id.product_btn_call));
        Dialog call = ShadowDialog.getLatestDialog();
        ((EditText) onScreen(call.findViewById(R.id.edtTxt_login_message_phonenumber))).setText("13800000792");
        tap(call.findViewById(R.id.btn_login_message_send_verify));
        waitFor(() -> backend.codeFor("13800000792") != null);
        String code = backend.codeFor("13800000792");
        ((EditText) onScreen(call.findViewById(R.id.edtTxt_login_message_verify))).setText(code.equals("0000") ? "1111" : "0000");
        tap(call.findViewById(R.id.tv_dialog_positive));
        waitFor(() -> "验证码错误".equals(latestToast()));
        ((EditText) call.findViewById(R.id.edtTxt_login_message_verify)).setText(code);
        clickAgain(call.findViewById(R.id.tv_dialog_positive));
        waitFor(() -> "号码已经提交，请等待客服联系".equals(latestToast()) && !call.isShowing());
        assertEquals("13800000792", ZxsqApplication.getInstance().getUser().getMobile());

        tap(page.findViewById(R.id.product_btn_call));
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("13800000792", ((EditText) again.findViewById(R.id.edtTxt_login_message_phonenumber)).getText().toString());
        assertEquals(View.GONE, ((View) again.findViewById(R.id.edtTxt_login_message_verify).getParent()).getVisibility());
        tap(again.findViewById(R.id.tv_dialog_positive));
        waitFor(() -> !again.isShowing());
        assertEquals(2, backend.records("ad_leads").size());
    }

    /** The home's package tile opens its page (its owners' comments: their owners, communities, stages, foremen and dates, the site's own), whose 立即预约
     *  (a mobile asked first when signed out) opens the booking of that package. */
    private static OrderBookingDispatchActivity openBooking(MainActivity main, int tile, String name, String comments) {
        View page = packagePage(main, tile);
        TextView button = page.findViewById(R.id.product_btn_appointment);
        java.util.List<String> at = new java.util.ArrayList<>();
        waitFor(() -> page.findViewById(R.id.comment_list_view) != null && !reviews(page.findViewById(R.id.comment_list_view), at).isEmpty());
        assertEquals(comments, at.toString());
        tap(page.findViewById(R.id.mShow_all_comments)); // 更多: the 业主评价 tab lists the same owners' comments
        ListView all = page.findViewById(R.id.xlist);
        java.util.List<String> listed = new java.util.ArrayList<>();
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() - all.getHeaderViewsCount() - all.getFooterViewsCount() == at.size());
        for (int i = all.getHeaderViewsCount(); i < all.getAdapter().getCount() - all.getFooterViewsCount(); i++) reviews(row(all, i), listed);
        assertEquals(at, listed);
        View tapped = button;
        while (!tapped.hasOnClickListeners()) tapped = (View) tapped.getParent();
        tap(tapped);
        if (!ZxsqApplication.getInstance().isLogged()) {
            PhoneInputDialog phone = (PhoneInputDialog) ShadowDialog.getLatestDialog();
            onScreen(phone.getPhoneEdit()).setText("13800000791");
            tap(phone.getPositiveBtn());
        }
        OrderBookingDispatchActivity booking = next(OrderBookingDispatchActivity.class);
        TextView chosen = booking.findViewById(R.id.tv_booking_package);
        waitFor(() -> chosen != null && name.equals(chosen.getText().toString()));
        return booking;
    }

    /** The house found by this word, 96㎡, 王先生; sent. */
    private static void fillBooking(OrderBookingDispatchActivity booking, String word) {
        tap(booking.findViewById(R.id.tv_booking_house));
        SearchAddressActivity search = next(SearchAddressActivity.class);
        ListView places = search.findViewById(R.id.xlistview);
        onScreen(((CommonActionBar) search.findViewById(R.id.rl_search)).getSearchEdt()).setText(word);
        waitFor(() -> places.getAdapter().getCount() > places.getHeaderViewsCount() && places.getAdapter().getItem(places.getHeaderViewsCount()) != null);
        tapRow(places, places.getHeaderViewsCount());
        shadowOf(booking).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        ((EditText) onScreen(booking.findViewById(R.id.et_booking_area))).setText("96");
        ((EditText) onScreen(booking.findViewById(R.id.et_booking_name))).setText("王先生");
        tap(booking.findViewById(R.id.btn_booking_submit));
    }

    /** The page that the home's package tile opens, once its buttons show. */
    private static View packagePage(MainActivity main, int tile) {
        View slot = tab(main, R.id.rb_home, HomeMainFragment.class).getView().findViewById(tile);
        waitFor(slot::hasOnClickListeners);
        tap(slot);
        View page = next(NewProductDetailsAActivity.class).getWindow().getDecorView();
        TextView button = page.findViewById(R.id.product_btn_appointment);
        waitFor(button::isShown);
        assertEquals("立即预约", button.getText().toString());
        return page;
    }

    /** Each review under this view as shown: its owner (masked mobile and name), its community and stage, its foreman (when shown) and its date. */
    private static java.util.List<String> reviews(View view, java.util.List<String> into) {
        if (view.getId() == R.id.rl_product_comment) {
            TextView foreman = view.findViewById(R.id.tv_product_comment_foreman_name);
            into.add(((TextView) view.findViewById(R.id.tv_product_comment_phone)).getText() + "" + ((TextView) view.findViewById(R.id.tv_product_comment_name)).getText() + " "
                    + ((TextView) view.findViewById(R.id.tv_product_comment_area)).getText() + "" + ((TextView) view.findViewById(R.id.tv_product_comment_stage)).getText()
                    + (foreman.isShown() ? " " + foreman.getText() : "") + " " + ((TextView) view.findViewById(R.id.tv_product_comment_time)).getText());
        } else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) reviews(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    private static void typeCode(Activity activity, String code) {
        InputGridCode input = activity.findViewById(R.id.edtTxt_login_message_verify);
        for (char c : code.toCharArray()) input.getEditText().setText(String.valueOf(c));
    }

    /** The order's page (booked today, the house's address, the package, the foreman booked) and its My orders row (area and house). */
    private static void assertBooked(MainActivity main, String name, String address, String area, String foreman) {
        NewOrderDetailActivity order = next(NewOrderDetailActivity.class);
        TextView at = order.findViewById(R.id.tv_add_time_trace);
        waitFor(() -> at.getText().length() > 0);
        assertEquals(today(), at.getText().toString().substring(0, 10));
        assertEquals(address, ((TextView) order.findViewById(R.id.tv_user_address)).getText().toString());
        assertEquals(name, ((TextView) order.findViewById(R.id.tv_priceAndArea)).getText().toString().split("\n")[0]);
        ViewGroup foremen = order.findViewById(R.id.my_lv); // the foreman booked, none for a package
        View row = foremen.isShown() ? onScreen(foremen.getChildAt(0)) : null; // with his tag where he has one, as the seeded orders' rows show it
        TextView tag = row == null ? null : row.findViewById(R.id.level_tag);
        assertEquals(foreman, row == null ? null : ((TextView) row.findViewById(R.id.foreman_name)).getText() + (tag.isShown() ? " " + tag.getText() : ""));
        View track = next(OrderTrackActivity.class).getWindow().getDecorView(); // the order's track, opened over its page, lists the step that the page tells
        waitFor(() -> ((TextView) track.findViewById(R.id.order_num_tv)).getText().length() > 0);
        waitForAnswers();
        assertEquals("[" + ((TextView) order.findViewById(R.id.tv_trace)).getText() + "]", texts(track, R.id.schedule_info_tv, new java.util.ArrayList<>()).toString());
        View account = tab(main, R.id.rb_account, Fragment.class).getView();
        waitFor(() -> account.findViewById(R.id.order_not_empty_layout).isShown());
        tap(account.findViewById(R.id.tv_normal_more)); // the latest order's card: 更多 opens My orders
        RecyclerView rows = next(MyOrderActivity.class).findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals(area, ((TextView) row(rows, 0).findViewById(R.id.tv_area)).getText().toString());
    }

    @Test
    public void nanjingsForemanPacketIsClaimedFromAForemansPage() {
        MainActivity main = launchAppAt("32.0580", "118.7960", "南京市");
        waitForAnswers(); // the home's packet, a foreman one, is offered on the foremen's pages only
        ForemanOnlineDetailActivity foreman = openForeman(foremen(main), "李卫东");
        assertEquals("南京新人专享300元工长红包", ((TextView) foreman.findViewById(R.id.red_package_title)).getText().toString());
        assertEquals(" ¥300", ((TextView) foreman.findViewById(R.id.red_package_amount)).getText().toString());
        waitFor(() -> ((ListView) foreman.findViewById(R.id.live_detail_listView)).getAdapter() != null);
        assertEquals("his one comment is all there is", View.GONE, foreman.findViewById(R.id.tv_check_all_comment).getVisibility());
        // signed out, the claim asks for a sign-in first
        tap(foreman.findViewById(R.id.red_package_arrow));
        next(UserMessageLoginActivity.class);

        launchAppSignedIn("13900000294");
        main = launchAppAt("32.0580", "118.7960", "南京市");
        waitForAnswers(); // the home's packet, a foreman one, is offered on the foremen's pages only
        ForemanOnlineDetailActivity signedIn = openForeman(foremen(main), "李卫东");
        tap(signedIn.findViewById(R.id.red_package_arrow));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sub_title) != null);
        assertEquals("您已成功领取红包 ¥300", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, signedIn.findViewById(R.id.red_package_layout).getVisibility());
    }

    /** The foremen tab's list, once it has its rows. */
    static ListView foremen(MainActivity main) {
        SecondManagerFragment second = tab(main, R.id.rb_nearby, SecondManagerFragment.class);
        Fragment foremen = second.getChildFragmentManager().findFragmentByTag("NearbyForemanListFragment");
        ListView list = foremen.getView().findViewById(R.id.xlistview_vertical);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        return list;
    }

    /** The foremen that the list's rows show, each with his count of sites, in name order. */
    private static Set<String> foremenListed(ListView list) {
        Set<String> names = new TreeSet<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tv_item_foreman_name)).getText() + " " + ((TextView) row(list, i).findViewById(R.id.tv_foreman_construct_num)).getText());
        }
        return names;
    }

    /** Opens the foreman of this name from the list. */
    static ForemanOnlineDetailActivity openForeman(ListView list, String name) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            if (name.equals(((ForemanBean) list.getAdapter().getItem(i)).realName)) tapRow(list, i);
        }
        return next(ForemanOnlineDetailActivity.class);
    }

    /** The foreman page's cases (and its link to all of them, when shown), comments (their owner's masked mobile and name, stage and time, the foreman they name and their text) and sites, once shown. */
    static String shown(ForemanOnlineDetailActivity foreman) {
        ListView comments = foreman.findViewById(R.id.live_detail_listView);
        waitFor(() -> comments.getAdapter() != null && !texts(foreman.findViewById(R.id.fl_site), R.id.tv_name, new java.util.ArrayList<>()).isEmpty());
        java.util.List<String> said = new java.util.ArrayList<>();
        for (int i = 0; i < comments.getAdapter().getCount(); i++) {
            View row = row(comments, i);
            said.add(((TextView) row.findViewById(R.id.tv_product_comment_phone)).getText() + "" + ((TextView) row.findViewById(R.id.tv_product_comment_name)).getText() + ((TextView) row.findViewById(R.id.tv_product_comment_stage)).getText() + " " + ((TextView) row.findViewById(R.id.tv_product_comment_time)).getText() + " " + ((TextView) row.findViewById(R.id.tv_product_comment_foreman_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_product_comment_content)).getText());
        }
        TextView all = foreman.findViewById(R.id.fl_foremancase).findViewById(R.id.tv_viewAll); // shown with the count of cases when there are more than two
        return texts(foreman.findViewById(R.id.fl_foremancase), R.id.tv_site_desc, new java.util.ArrayList<>()) + (all.getVisibility() == View.VISIBLE ? all.getText().toString() : "") + " " + said + " "
                + texts(foreman.findViewById(R.id.fl_site), R.id.tv_name, new java.util.ArrayList<>());
    }

    static java.util.List<String> texts(View view, int id, java.util.List<String> into) {
        if (view instanceof TextView && view.getId() == id) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), id, into);
        return into;
    }

    /** The foreman page's site item named so, or null. */
    private static View site(View view, String name) {
        if (view instanceof TextView && view.getId() == R.id.tv_name && name.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = site(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

}
