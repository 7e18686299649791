package com.cylerio.zxsq;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylerio.api.bean.friend.AtlasItem;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyCaseActivity;
import com.cylerio.zxsq.ui.activity.groupBook.SuperGroupBookingActivity;
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity;
import com.cylerio.zxsq.ui.activity.user.UserCompanyCommentActivity;
import com.cylerio.zxsq.ui.activity.user.UserMessageLoginActivity;
import com.cylerio.zxsq.ui.fragment.decorate.mito.DecorateBeautifulFragment;
import com.cylerio.zxsq.ui.fragment.decorate.mito.MultiImageFragment;
import com.cylerio.zxsq.ui.fragment.decorate.mito.SingleImageFragment;
import com.cylerio.zxsq.ui.fragment.home.HomeArticleListFragment;
import com.cylerio.zxsq.ui.fragment.home.HomeCaseListFragment;
import com.cylerio.zxsq.ui.fragment.home.HomeMainFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.FreeConsultDialog;
import unnamed.GroupBuyAlertDialog;
import unnamed.ImageDialog2;
import unnamed.RedEnvelopeDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppTestBase {

    @Test
    public void homeTabListsTheCityCasesAndArticlesAsItOpens() {
        MainActivity main = launchApp();
        HomeMainFragment home = tab(main, R.id.rb_home, HomeMainFragment.class);
        String site = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
        List<String> titles = new ArrayList<>();
        for (JsonElement e : backend.records("home_cases")) {
            if (site.equals(e.getAsJsonObject().get("site_id").getAsString())) {
                titles.add(e.getAsJsonObject().get("title").getAsString());
            }
        }
        RecyclerView cases = rows(home, HomeCaseListFragment.class);
        waitFor(() -> cases.getAdapter().getItemCount() > 0);
        // a finger drags the cases up till the bar above them has scrolled away: the tabs keep a band of their own, the first case whole below it;
        // a drag down brings the bar back with the tabs in it, right above the first case
        AppBarLayout bar = home.getView().findViewById(R.id.abl_appbar_layout);
        View tabs = home.getView().findViewById(R.id.tab_layout);
        waitForAnswers(); // the home's own answer opens the bar
        drag(cases, -bar.getTotalScrollRange());
        assertEquals(R.id.tab_layout_outside, ((View) onScreen(tabs).getParent()).getId());
        assertEquals(top(tabs) + tabs.getHeight(), top(cases.getChildAt(0)));
        drag(cases, 300);
        assertEquals(R.id.tab_layout_inside, ((View) onScreen(tabs).getParent()).getId());
        assertEquals(top(tabs) + tabs.getHeight(), top(cases.getChildAt(0)));
        assertEquals(titles.size(), cases.getAdapter().getItemCount());
        assertEquals(titles.get(0), text(cases, 0, R.id.tv_company_info));
        assertEquals(titles.get(1), text(cases, 1, R.id.tv_ad_title));
        assertEquals("匠心家居 康桥半岛 | 匠心家居 康桥半岛", firstCase(cases)); // a house of 浦东新区 by a company of 浦东新区
        RecyclerView articles = rows(home, HomeArticleListFragment.class);
        waitFor(() -> articles.getAdapter().getItemCount() > 0);
        toCity(main, "南京"); // a city of foremen: its one case, a house that its foreman 张建国 built there
        RecyclerView nanjing = rows(home, HomeCaseListFragment.class);
        waitFor(() -> nanjing.getAdapter().getItemCount() == 1);
        assertEquals("张建国 龙江小区 | 张建国 龙江小区", firstCase(nanjing));
    }

    /** A guest, in no group: the home's group-buy popup shows at the start (上海's), as the city changes to 杭州, whose popup it is, and not for 南京, which has none. */
    @Test
    public void groupBuyPopupIsTheSitesOwn() {
        MainActivity main = launchApp();
        waitFor(() -> closeRedPackets() && groupBuyPopup() != null);
        tap(groupBuyPopup().findViewById(R.id.iv_guarantee_close));
        toCity(main, "杭州");
        waitFor(() -> closeRedPackets() && groupBuyPopup() != null);
        tap(groupBuyPopup().findViewById(R.id.iv_guarantee_close));
        assertNull(groupBuyPopup());
        toCity(main, "南京");
        waitForAnswers();
        assertNull(groupBuyPopup());
    }

    /** The popup's image opens the site's own group-buy page: the people of its groups and its companies; 活动规则 shows the rules, 参与拼团 offers a user with no order the free consult,
     *  which asks for a name and then is sent. */
    @Test
    public void groupBuyPageCountsTheSitesPeople() {
        MainActivity main = launchAppSignedIn("13800000796");
        SuperGroupBookingActivity page = groupBuyPage(main, "杭州");
        assertEquals("已有0人成团 2人正在拼团", text(page, R.id.tv_finish_group) + " " + text(page, R.id.tv_title1));
        assertEquals("[[138****0001, 136****2417], []]", people(page)); // its group's two, by their masked numbers; none done
        tap(page.findViewById(R.id.tv_rule));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialog2 && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(page.findViewById(R.id.tv_participation));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FreeConsultDialog);
        assertEquals("13800000796", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_phone)).getText().toString());
        consult("", "请输入您的称呼");
        consult("周先生", "成功");
        page.finish();

        page = groupBuyPage(main, "上海");
        assertEquals("已有3人成团 0人正在拼团", text(page, R.id.tv_finish_group) + " " + text(page, R.id.tv_title1));
        assertEquals("[[], [137****0031, 137****0032, 137****0033]]", people(page)); // none on; its done group's three
        assertEquals("[匠心家居, 绿城精装, 安居乐业]", companies(page).toString()); // 上海's four in rows of three
    }

    /** With no fix the city list reads 定位失败,点击重试; a retry with the phone in 杭州 shows 杭州 there, and
     *  上海's home (the app's third start, which prompts for the city) offers to switch to it. */
    @Test
    public void homeOffersTheCityLocatedAfterItOpened() {
        launchApp();
        MainActivity main = launchApp();
        clickAgain(tab(main, R.id.rb_home, HomeMainFragment.class).getView().findViewById(R.id.tv_home_header_city));
        TextView located = next(CityListActivity.class).findViewById(R.id.tv_location_city);
        tap(located);
        waitFor(() -> "定位失败,点击重试".equals(located.getText().toString()));
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", 0).edit().putString("latitude", "30.2741")
                .putString("longitude", "120.1551").putString("province", "浙江省").putString("city", "杭州市").commit();
        tap(located);
        waitFor(() -> "杭州".equals(located.getText().toString()));
        waitForAnswers();
        closeRedPackets();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> prompt = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(prompt, "当前定位位置是:杭州,是否切换", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, prompt.size());
    }

    /** Signed out, the start's popup (上海's, offered to a guest too) opens the page, whose 参与拼团 asks the guest to sign in;
     *  signed in (a new user, with no order), the page offers the free consult, which is sent. */
    @Test
    public void groupBuyPageAsksAGuestToSignIn() {
        launchApp();
        waitFor(() -> closeRedPackets() && groupBuyPopup() != null);
        tap(groupBuyPopup().findViewById(R.id.iv_guarantee_show));
        SuperGroupBookingActivity page = next(SuperGroupBookingActivity.class);
        tap(page.findViewById(R.id.tv_participation));
        UserMessageLoginActivity login = next(UserMessageLoginActivity.class);
        assertEquals("手机号登录", text(login, R.id.tv_title));
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000797");
        tap(login.findViewById(R.id.btn_login_send_code));
        waitFor(() -> backend.codeFor("13800000797") != null);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(backend.codeFor("13800000797"));
        tap(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        shadowOf(page).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FreeConsultDialog);
        assertEquals("13800000797", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_phone)).getText().toString());
        consult("吴女士", "成功");
    }

    /** Sends the free consult shown with this name: the toast it shows, the consult stored under the name once sent. */
    private static void consult(String name, String toast) {
        Dialog consult = ShadowDialog.getLatestDialog();
        int before = backend.records("ad_leads").size();
        ((EditText) consult.findViewById(R.id.et_person)).setText(name);
        tap(consult.findViewById(R.id.btn_submit));
        waitFor(() -> toast.equals(latestToast()));
        assertEquals(name.isEmpty(), consult.isShowing());
        assertEquals(name.isEmpty() ? before : before + 1, backend.records("ad_leads").size());
        if (!name.isEmpty()) assertEquals(name, backend.records("ad_leads").get(before).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void orderCardShowsTheUsersLatestOrder() {
        MainActivity main = launchAppSignedIn();
        HomeMainFragment home = tab(main, R.id.rb_home, HomeMainFragment.class);
        JsonObject latest = null;
        for (JsonElement e : backend.records("orders")) {
            JsonObject o = e.getAsJsonObject();
            if ("1".equals(o.get("user_id").getAsString()) && "0".equals(o.get("parent_id").getAsString()) && (latest == null || o.get("add_time").getAsLong() > latest.get("add_time").getAsLong())) {
                latest = o;
            }
        }
        TextView house = home.getView().findViewById(R.id.tv_normal_house);
        waitFor(() -> house.getText().length() > 0);
        String expected = latest.has("house_name") ? latest.get("house_name").getAsString() : latest.get("site_name").getAsString() + " " + latest.get("area_name").getAsString();
        assertEquals(expected, house.getText().toString());
    }

    @Test
    public void picturesTabFiltersAlbumsByStyleAndOpensOne() {
        ListView list = albums(launchApp());
        ViewGroup filter = (ViewGroup) ((View) list.getParent()).getRootView().findViewById(R.id.top_filter_bar);
        List<String> modern = choose(filter, 0, "现代简约", list);
        List<String> nordic = choose(filter, 0, "北欧", list);
        assertEquals(albumsOfStyle("3"), modern);
        assertEquals(albumsOfStyle("4"), nordic);
        assertNotEquals(modern, nordic);

        EffctImgBrowseActivity browser = openAlbum(list);
        assertEquals("1/2", ((TextView) browser.findViewById(R.id.tv_img_count)).getText().toString());
        assertEquals("北欧", ((TextView) browser.findViewById(R.id.albumStyleTv)).getText().toString());
    }

    @Test
    public void anAlbumCollectedShowsCollectedWhenReopenedAndIsUncollected() {
        ListView list = albums(launchAppSignedIn());
        EffctImgBrowseActivity album = openAlbum(list);
        assertEquals(R.drawable.icon_shoucang, collectIcon(album));
        tap(album.findViewById(R.id.iv_collection));
        waitFor(() -> "收藏成功".equals(latestToast()));
        album.finish();

        album = openAlbum(list);
        assertEquals(R.drawable.icon_has_collection, collectIcon(album));
        tap(album.findViewById(R.id.iv_collection));
        waitFor(() -> "取消成功".equals(latestToast()));
        album.finish();
        assertEquals(R.drawable.icon_shoucang, collectIcon(openAlbum(list)));
    }

    /** The pictures tab's 单图 page lists the pictures five a page; the network down as the user taps 点击加载更多, his next tap,
     *  the network back, brings the page that failed (the last two pictures), not the one after it. */
    @Test
    public void singlePicturesLoadThePageThatFailedOnceTheNetworkIsBack() {
        DecorateBeautifulFragment pictures = tab(launchApp(), R.id.rb_picture, DecorateBeautifulFragment.class);
        tapTab(pictures.getView().findViewById(R.id.tabLayout), pictures.getView().findViewById(R.id.viewPager), 1);
        ListView list = null;
        for (Fragment f : pictures.getChildFragmentManager().getFragments()) {
            list = f instanceof SingleImageFragment ? (ListView) f.getView().findViewById(R.id.mXlistview) : list;
        }
        ListView singles = list;
        waitFor(() -> names(singles).size() == 5);
        AppPrefs.getInstance().putString("app_api_test", "http://127.0.0.1:1/"); // the network goes down
        ZxsqApplication.getInstance().initNetWork(20);
        tap(row(singles, singles.getCount() - 1));
        waitForAnswers();
        AppPrefs.getInstance().putString("app_api_test", backend.url()); // and comes back
        ZxsqApplication.getInstance().initNetWork(20);
        tap(row(singles, singles.getCount() - 1));
        waitForAnswers();
        List<String> all = new ArrayList<>();
        for (JsonElement album : backend.records("EffectImgList")) {
            for (JsonElement picture : album.getAsJsonObject().getAsJsonArray("list")) all.add(picture.getAsJsonObject().get("digest").getAsString());
        }
        assertEquals(all, names(singles));
    }

    /** 上海's home tool 业主口碑, signed in, opens the owners' review wall, every owner's reviews: a review reads its owner's masked mobile and name, house, stage,
     *  text and date, none the signed-in user's (138****0001, whose orders have passed no stage they praise); the recommended companies follow the first three,
     *  the others load as the user scrolls to the end; the filters read their words and counts, and 有图 lists only the reviews with pictures. */
    @Test
    public void ownersPraiseToolListsTheOwnersReviewsAndFiltersThem() {
        TextView tool = tab(launchAppSignedIn(), R.id.rb_home, HomeMainFragment.class).getView().findViewById(R.id.tv_home_owner_praise_txt);
        waitFor(() -> "业主口碑".equals(tool.getText().toString()));
        tap(tool);
        UserCompanyCommentActivity wall = next(UserCompanyCommentActivity.class);
        ListView list = wall.findViewById(R.id.xlist);
        assertEquals("[138****0012 设计师很专业，方案改了三次都很耐心。 有图, 138****0002 工地干净整洁，工期按时完成。, 138****0003 水电做得很规范，验收一次通过。 有图, 推荐：安居乐业 筑梦空间 匠心家居, "
                + "138****0004 价格透明，没有增项，推荐。 有图, 138****0005 售后响应快，小问题当天就处理了。, 138****0006 整体效果超出预期，很满意。 有图, 138****0007 工长每天拍照汇报进度。, "
                + "138****0008 材料都是品牌的，环保放心。 有图]", reviews(list).toString());
        assertEquals("138****0012 (吴先生) 金地艺境  【水电阶段】 设计师很专业，方案改了三次都很耐心。 2025-03-05", shown(row(list, list.getHeaderViewsCount()),
                R.id.tv_product_comment_phone, R.id.tv_product_comment_name, R.id.tv_product_comment_area, R.id.tv_product_comment_stage, R.id.tv_product_comment_content, R.id.tv_product_comment_time));
        assertEquals("全部(8) 精选(4) 有图(5)", shown(wall.findViewById(R.id.rg_comment), R.id.rb_all, R.id.rb_careful, R.id.rb_has_image));
        tap(wall.findViewById(R.id.rb_has_image));
        assertEquals("[138****0012 设计师很专业，方案改了三次都很耐心。 有图, 138****0003 水电做得很规范，验收一次通过。 有图, 138****0004 价格透明，没有增项，推荐。 有图, 推荐：安居乐业 筑梦空间 匠心家居, "
                + "138****0006 整体效果超出预期，很满意。 有图, 138****0008 材料都是品牌的，环保放心。 有图]", reviews(list).toString());
    }

    /** The wall's rows as the window shows them, once its answers are in, scrolled to the end (点击加载更多 tapped there while it shows):
     *  a review's masked mobile and text (有图 where its pictures show), the recommended companies' names. */
    private static List<String> reviews(ListView list) {
        waitForAnswers(); // the reviews and the filters' counts
        waitForAnswers(); // the recommended companies, asked once the reviews are in
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            View row = row(list, i);
            if (i == list.getCount() - list.getFooterViewsCount()) { // 点击加载更多: the next page comes under the rows
                tap(row);
                waitForAnswers();
                i--;
            } else rows.add(row.findViewById(R.id.iv_company_name1) != null ? "推荐：" + shown(row, R.id.iv_company_name1, R.id.iv_company_name2, R.id.iv_company_name3)
                    : shown(row, R.id.tv_product_comment_phone, R.id.tv_product_comment_content) + (row.findViewById(R.id.comment_imgs).isShown() ? " 有图" : ""));
        }
        return rows;
    }

    /** The texts of these views of the parent, each on the screen, a space between. */
    static String shown(View parent, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(((TextView) onScreen(parent.findViewById(id))).getText().toString());
        return String.join(" ", texts);
    }

    /** The home's city picked on the city list that its city button opens. */
    static void toCity(MainActivity main, String city) {
        clickAgain(tab(main, R.id.rb_home, HomeMainFragment.class).getView().findViewById(R.id.tv_home_header_city));
        CityListActivity cities = next(CityListActivity.class);
        ListView list = cities.findViewById(R.id.lv_citys);
        waitFor(() -> StartTest.cityNames(list).contains(city));
        StartTest.pickCity(list, city);
        shadowOf(main).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }

    /** The group-buy page that the city's popup image opens, once its counts and companies are in. */
    private static SuperGroupBookingActivity groupBuyPage(MainActivity main, String city) {
        toCity(main, city);
        waitFor(() -> closeRedPackets() && groupBuyPopup() != null);
        tap(groupBuyPopup().findViewById(R.id.iv_guarantee_show));
        SuperGroupBookingActivity page = next(SuperGroupBookingActivity.class);
        waitFor(() -> text(page, R.id.tv_finish_group).length() > 0 && ((ListView) page.findViewById(R.id.lv_company_list)).getAdapter() != null);
        return page;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The numbers of the people that the page's two lists show: 正在拼团's, then 最近成团's. */
    private static String people(SuperGroupBookingActivity page) {
        List<List<String>> lists = new ArrayList<>();
        for (int id : new int[] {R.id.lv_top, R.id.lv_bottom}) {
            ListView list = page.findViewById(id);
            List<String> mobiles = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) mobiles.add(String.valueOf(((TextView) row(list, i).findViewById(R.id.tv_house_mobile)).getText()));
            lists.add(mobiles);
        }
        return lists.toString();
    }

    /** The company and house of the first home case, as its row shows them and as the case page that a tap on it opens does. */
    private static String firstCase(RecyclerView cases) {
        waitOutTheTapGap();
        String shown = text(cases, 0, R.id.tv_company_name) + " " + text(cases, 0, R.id.tv_company_address);
        tap(row(cases, 0));
        CompanyCaseActivity page = next(CompanyCaseActivity.class);
        waitFor(() -> page.findViewById(R.id.tvStyleTitle) != null && text(page, R.id.tvStyleTitle).length() > 0);
        shown += " | " + text(page, R.id.tvStyleTitle) + " " + ((TextView) page.findViewById(R.id.caseHouseName).findViewById(R.id.contentTv)).getText();
        page.finish();
        return shown;
    }

    private static List<String> companies(SuperGroupBookingActivity page) {
        ListView list = page.findViewById(R.id.lv_company_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(String.valueOf(((TextView) row(list, i).findViewById(R.id.tv_name)).getText()));
        }
        return names;
    }

    /** Closes the red packets offered (the site's, where the phone is not located): they come before the home's other prompts. */
    private static boolean closeRedPackets() {
        for (Dialog shown : new ArrayList<>(ShadowDialog.getShownDialogs())) { // a tap lets the app show more
            if (shown instanceof RedEnvelopeDialog && shown.isShowing()) tap(shown.findViewById(R.id.close));
        }
        return true;
    }

    private static Dialog groupBuyPopup() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof GroupBuyAlertDialog && shown.isShowing()) {
                return shown;
            }
        }
        return null;
    }

    /** The pictures tab's album list, once it lists every album. */
    private static ListView albums(MainActivity main) {
        DecorateBeautifulFragment pictures = tab(main, R.id.rb_picture, DecorateBeautifulFragment.class);
        MultiImageFragment albums = null;
        for (Fragment f : pictures.getChildFragmentManager().getFragments()) {
            albums = f instanceof MultiImageFragment ? (MultiImageFragment) f : albums;
        }
        ListView list = albums.getView().findViewById(R.id.mXlistview);
        waitFor(() -> names(list).size() == backend.records("EffectImgList").size());
        return list;
    }

    /** Opens the list's first album, once its images show. */
    private static EffctImgBrowseActivity openAlbum(ListView list) {
        waitOutTheTapGap();
        tapRow(list, list.getHeaderViewsCount());
        EffctImgBrowseActivity browser = next(EffctImgBrowseActivity.class);
        TextView count = browser.findViewById(R.id.tv_img_count);
        waitFor(() -> count.getText().length() > 0);
        return browser;
    }

    private static int collectIcon(EffctImgBrowseActivity album) {
        return shadowOf(((ImageView) album.findViewById(R.id.iv_collection)).getDrawable()).getCreatedFromResId();
    }

    /** Opens a tab of the filter bar, picks an option from its drop-down and returns the list that it reloads. */
    private static List<String> choose(ViewGroup bar, int tab, String option, ListView list) {
        tap(bar.getChildAt(tab));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView();
        int position = 0;
        while (!option.equals(options.getAdapter().getItem(position))) {
            position++;
        }
        tapRow(options, position);
        waitFor(() -> !names(list).isEmpty());
        assertEquals(option, ((TextView) bar.getChildAt(tab)).getText().toString());
        return names(list);
    }

    private static List<String> albumsOfStyle(String style) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : backend.records("EffectImgList")) {
            JsonObject album = e.getAsJsonObject();
            if (album.toString().contains("\"room_style\":\"" + style + "\"")) {
                names.add(album.get("album_name").getAsString());
            }
        }
        return names;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof AtlasItem) {
                names.add(((AtlasItem) list.getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

    private static RecyclerView rows(HomeMainFragment home, Class<? extends Fragment> tab) {
        waitFor(() -> page(home, tab) != null);
        return page(home, tab).getView().findViewById(R.id.base_recycler_view);
    }

    private static Fragment page(HomeMainFragment home, Class<? extends Fragment> tab) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** A finger's slow drag on the view, down (dy > 0) or up: past the touch slop, then dy further, held still at its end so that nothing flings on. */
    private static void drag(View view, int dy) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop() + 1, x = shown.centerX(), y = dy < 0 ? shown.bottom - slop : shown.top + slop;
        long down = SystemClock.uptimeMillis(), at = down;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, at, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int moved = 0, to = dy + Integer.signum(dy) * slop; moved != to; ) {
            moved = moved == 0 ? Integer.signum(dy) * slop : moved + Math.max(-20, Math.min(20, to - moved));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, at += 16, MotionEvent.ACTION_MOVE, x, y + moved, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, at += 200, action, x, y + dy + Integer.signum(dy) * slop, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view's top in its window. */
    static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
