/*
 * Robolectric tests that drive the app's publishing and collecting flows end to end against the
 * test backend. One flow writes diaries through the centre button's title step and editor, another
 * publishes a house show, and another collects companies, diaries and articles and checks what the
 * account tab's "my collections" lists. The diary helpers run in a chain: startDiary, then
 * writeText, then addPhoto, which hands off to pickPhoto. The collection helpers are
 * openCollections, collectTab and uncollectAndGoBack. The tests share the signed-in user and the
 * backend's records, and pickPhoto must run right after a screen has started the image picker for
 * a result.
 */
package com.cylerio.zxsq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.ownerzone.ReleaseDiaryActivity;
import com.cylerio.zxsq.rebuild.ownerzone.ReleaseDiaryTitleActivity;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.MyCollectActivity;
import com.cylerio.zxsq.ui.activity.account.SettingActivity;
import com.cylerio.zxsq.ui.activity.card.HouseShowDetailV2Activity;
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity;
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2;
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity;
import com.cylerio.zxsq.ui.activity.hzone.ArticlePageActivity;
import com.cylerio.zxsq.ui.activity.hzone.HouseShowEditActivity;
import com.cylerio.zxsq.ui.activity.image.ImageSelectActivity;
import com.cylerio.zxsq.ui.activity.user.UserMessageLoginActivity;
import com.cylerio.zxsq.ui.fragment.account.MyCollecCompanyFragment;
import com.cylerio.zxsq.ui.fragment.account.MyCollectArticleFragment;
import com.cylerio.zxsq.ui.fragment.account.MyCollectDiaryFragment;
import com.cylerio.zxsq.ui.fragment.hzone.DiaryListFragment;
import com.cylerio.zxsq.ui.fragment.hzone.ShowHomeFragment;
import com.cylerio.zxsq.widget.imageselect.DiaryImageSelectListView;
import com.cylerio.zxsq.widget.imageselect.ImageSelect;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static com.cylerio.zxsq.CircleJobsTest.circlePage;
import static com.cylerio.zxsq.CircleJobsTest.entries;
import static com.cylerio.zxsq.CircleJobsTest.find;
import static com.cylerio.zxsq.CircleJobsTest.open;
import static com.cylerio.zxsq.CircleJobsTest.signInOn;
import static com.cylerio.zxsq.CircleJobsTest.signedIn;
import static com.cylerio.zxsq.CircleJobsTest.strategyFromHome;
import static com.cylerio.zxsq.CircleJobsTest.strategyList;
import static com.cylerio.zxsq.CircleJobsTest.texts;
import static com.cylerio.zxsq.CircleJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the user writes from the circle tab's centre button, and what the account tab's collections keep. */
public class CirclePublishJobsTest extends AppTestBase {

    @Test
    public void firstDiaryAsksForTheHouseAndEachDiaryOpensWithItsEntries() throws Exception {
        // A user with no diary yet gets the house questions (company, area, budget, style) as rows
        // inside the editor's list, so the fields below are looked up through the grid rather than
        // the activity.
        MainActivity main = signedIn("13900000022"); // a new user, with no diary yet
        circlePage(main, 0, DiaryListFragment.class);

        ReleaseDiaryActivity first = startDiary(main, "新家开工第一天");
        ListView grid = first.findViewById(R.id.gridview_images);
        writeText(first, grid, "今天正式开工，师傅们先做了成品保护，地面和门窗都包好了。");
        addPhoto(first, grid);
        type(grid.findViewById(R.id.diary_company_name), "杭州美家装饰");
        type(grid.findViewById(R.id.diary_house_area), "98");
        type(grid.findViewById(R.id.diary_decoration_money), "150000");
        // The diary count is recorded before the first release so the check after the refusal can
        // show that nothing was stored.
        int stored = backend.records("diaries").size();
        tap(first.findViewById(R.id.rlease));
        // Every field but the style has been filled, so the release is refused on the style alone
        // and the count taken above stays unchanged.
        assertEquals("请选择装修风格,以便让其他人更好的了解你。", latestToast());
        assertEquals(stored, backend.records("diaries").size());
        // The style field opens a choice dialog; confirming it without changing the selection
        // gives the style that the detail page later shows.
        tap(grid.findViewById(R.id.diary_decoration_style));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure));
        Thread.sleep(600); // the editor drops a second tap within half a second
        tap(first.findViewById(R.id.rlease));
        // A successful release opens the new diary's detail page, whose entries load
        // asynchronously, hence the wait.
        DiaryDetailActivityV2 detail = next(DiaryDetailActivityV2.class);
        waitFor(() -> entries(detail).contains("新家开工第一天"));
        String shown = texts(detail);
        // The whole page text is passed as the failure message, so a miss shows what was rendered;
        // the budget appears with a ¥ prefix and the count reads one diary.
        assertTrue(shown, shown.contains("现代简约") && shown.contains("¥150000") && shown.contains("杭州美家装饰") && shown.contains("1篇日记"));
        detail.finish();

        ReleaseDiaryActivity second = startDiary(main, "水电开槽");
        ListView grid2 = second.findViewById(R.id.gridview_images);
        writeText(second, grid2, "水电师傅今天开槽，横平竖直，强弱电分开走，下周打压测试。");
        addPhoto(second, grid2);
        // The second diary by the same user gets no header rows, which shows the house questions
        // are asked only for the first diary.
        assertEquals(0, grid2.getHeaderViewsCount());
        tap(second.findViewById(R.id.rlease));
        DiaryDetailActivityV2 both = next(DiaryDetailActivityV2.class);
        waitFor(() -> entries(both).size() == 2);
        // Entries are listed oldest first: the first title, then the new one.
        assertEquals("[新家开工第一天, 水电开槽]", entries(both).toString());
        assertTrue(texts(both).contains("2篇日记"));
        both.finish();

        // Back on the main screen, the circle tab's diary list must come to show the newest diary
        // too.
        RecyclerView diaries = find(main, DiaryListFragment.class).getView().findViewById(R.id.lv_diary_list);
        waitFor(() -> texts(diaries).contains("水电开槽")); // the rows are cards, the newest below the fold: the list scrolls to it
    }

    @Test
    public void styleChosenBeforeAStepBackIsStillTheDiarysStyle() throws Exception {
        MainActivity main = signedIn("13900000022");
        circlePage(main, 0, DiaryListFragment.class);
        ReleaseDiaryActivity first = startDiary(main, "新家开工第一天");
        ListView grid = first.findViewById(R.id.gridview_images);
        writeText(first, grid, "今天正式开工，师傅们先做了成品保护，地面和门窗都包好了。");
        addPhoto(first, grid);
        type(grid.findViewById(R.id.diary_company_name), "杭州美家装饰");
        type(grid.findViewById(R.id.diary_house_area), "98");
        type(grid.findViewById(R.id.diary_decoration_money), "150000");
        tap(grid.findViewById(R.id.diary_decoration_style));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure));
        TextView back = first.findViewById(R.id.common_action_bar).findViewById(R.id.btn_left);
        // The action bar's left button reads "previous step" and leads back to the title screen
        // rather than closing the flow.
        assertEquals("上一步", back.getText().toString());
        tap(back);
        tap(next(ReleaseDiaryTitleActivity.class).findViewById(R.id.txt_next));
        ReleaseDiaryActivity again = next(ReleaseDiaryActivity.class);
        // The new editor is ready only once its release button is visible and its list has an
        // adapter, the same readiness check that startDiary uses.
        waitFor(() -> again.findViewById(R.id.rlease).getVisibility() == View.VISIBLE && ((ListView) again.findViewById(R.id.gridview_images)).getAdapter() != null);
        tap(again.findViewById(R.id.rlease));
        // String.valueOf turns a missing toast into the text "null", so startsWith never runs on
        // null and the check passes when no toast was shown.
        String toast = String.valueOf(latestToast());
        assertFalse(toast, toast.startsWith("请选择装修风格"));
        DiaryDetailActivityV2 detail = next(DiaryDetailActivityV2.class);
        waitFor(() -> entries(detail).contains("新家开工第一天"));
        assertTrue(texts(detail).contains("现代简约"));
    }

    @Test
    public void houseShowFromThePublishButtonNeedsTextAndOpensWithIt() throws Exception {
        MainActivity main = signedIn();
        circlePage(main, 1, ShowHomeFragment.class);
        TextView publish = main.findViewById(R.id.tv_tab_diary);
        assertEquals("秀家", publish.getText().toString());
        tap(publish);
        HouseShowEditActivity edit = next(HouseShowEditActivity.class);
        ImageSelect grid = edit.findViewById(R.id.houseImageView);
        // The add cell is the grid's last item; onScreen makes it visible before the touches are
        // sent to it.
        View add = onScreen(row(grid, grid.getCount() - 1).findViewById(R.id.img_item));
        // The add cell is driven by a raw down-and-up touch pair at (1, 1) instead of a tap.
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        pickPhoto(edit);
        // Sending is tried only after the single photo is selected and fully uploaded, so the
        // refusal below is caused by the missing description alone.
        waitFor(() -> grid.getSelectCount() == 1 && grid.allUploaded());
        View send = edit.findViewById(R.id.title_layout).findViewById(R.id.btn_right);
        tap(send);
        assertEquals("请填写新家描述，以便让其他人更好的了解你。", latestToast());

        type(edit.findViewById(R.id.mEtContent), "新家终于装好了，餐厅的吊灯是自己淘的。");
        TextView company = edit.findViewById(R.id.tv_select_company);
        waitFor(company::isShown); // once the user's companies, his orders' shops, have answered
        tap(company);
        RecyclerView shops = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The shop dialog lists two shops, one row each, with each row's text followed by a
        // newline.
        assertEquals("杭州美家装饰\n江南名筑装饰\n", texts(shops));
        // Picking the second row and confirming must make the chosen shop the label on the form
        // and later the company on the detail page.
        tap(row(shops, 1));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        waitFor(() -> "江南名筑装饰".equals(company.getText().toString()));
        tap(send);
        HouseShowDetailV2Activity detail = next(HouseShowDetailV2Activity.class);
        waitFor(() -> texts(detail).contains("新家终于装好了，餐厅的吊灯是自己淘的。"));
        // The detail title is built from the signed-in user's nickname followed by the house-show
        // suffix.
        assertEquals(ZxsqApplication.getInstance().getUser().getNick_name() + "的秀家", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("江南名筑装饰", ((TextView) detail.findViewById(R.id.tv_company_name)).getText().toString());
    }

    @Test
    public void collectionsListWhatWasCollectedByTabAndDropWhatWasUncollected() throws Exception {
        // The app starts with a guest, so the first collect tap on a company goes through sign-in.
        MainActivity main = launchApp();
        HouseShowDetailV2Activity show = showOfMeijia(main);
        CompanyDetailActivity meijia = next(CompanyDetailActivity.class);
        TextView collectCompany = meijia.findViewById(R.id.tv_company_detail_collect);
        waitFor(() -> texts(meijia).contains("杭州美家装饰"));
        assertEquals("收藏", collectCompany.getText().toString());
        signInToCollect(meijia); // a guest signs in first
        // After signing in, this user has not collected the company, so the label still reads
        // uncollected until the tap.
        assertEquals("收藏", collectCompany.getText().toString());
        tap(collectCompany);
        waitFor(() -> "已收藏".equals(collectCompany.getText().toString()));
        meijia.finish();
        show.finish();

        RecyclerView diaries = circlePage(main, 0, DiaryListFragment.class).getView().findViewById(R.id.lv_diary_list);
        DiaryDetailActivityV2 zhou = open(diaries, "90平两居室改造全过程", DiaryDetailActivityV2.class);
        TextView collect = zhou.findViewById(R.id.btn_collect);
        // The diary's collect button shows a count, and it goes from zero to one with a success
        // toast.
        waitFor(() -> "0".equals(collect.getText().toString()));
        tap(collect);
        waitFor(() -> "1".equals(collect.getText().toString()));
        assertEquals("收藏成功", latestToast());
        zhou.finish();
        // 周先生 is user 3: 匠心家居 (shop 3) is not collected by a diary collect
        TextView jiangxin = CompanyJobsTest.openCompany(CompanyJobsTest.companyList(main), "匠心家居").findViewById(R.id.tv_company_detail_collect);
        // The company page opened from the company list still reads uncollected.
        assertEquals("收藏", jiangxin.getText().toString());

        MyCollectActivity collections = openCollections(main);
        // Tab 0 lists only the company collected here; the other shop, which was never collected,
        // must be absent.
        View companyTab = collectTab(collections, 0, MyCollecCompanyFragment.class);
        waitFor(() -> texts(companyTab).contains("杭州美家"));
        assertFalse(texts(companyTab).contains("江南名筑"));
        // Tab 3 holds diaries: the diary collected here shows and the other author's does not.
        View diaryTab = collectTab(collections, 3, MyCollectDiaryFragment.class);
        waitFor(() -> texts(diaryTab).contains("周先生"));
        assertFalse(texts(diaryTab).contains("林女士"));
        View articleTab = collectTab(collections, 1, MyCollectArticleFragment.class); // no article collected: the prompt and its 去看看, no row
        waitFor(() -> texts(articleTab).contains("将喜欢的内容收藏起来，方便下次查看"));
        assertEquals("去看看", onScreen((TextView) articleTab.findViewById(R.id.txt_view_appointment)).getText().toString());
        ListView articles = articleTab.findViewById(R.id.lv_listView);
        // An adapter whose count equals its header and footer rows holds no data rows.
        assertEquals(articles.getHeaderViewsCount() + articles.getFooterViewsCount(), articles.getAdapter().getCount());

        // The diary is reopened from its collections row, so going back returns a result to that
        // tab.
        DiaryDetailActivityV2 again = open(collectTab(collections, 3, MyCollectDiaryFragment.class).findViewById(R.id.lv_listView), "周先生", DiaryDetailActivityV2.class);
        // going back hands the diary's result to the tab (1003); it asks again and has none: the prompt shows over the list, with no row of it
        View diaryBack = uncollectAndGoBack(collections, again, again.findViewById(R.id.btn_collect), again.findViewById(R.id.btn_collect), "1", "0", MyCollectDiaryFragment.class);
        assertFalse(texts(diaryBack).contains("周先生"));
        collections.finish();

        Thread.sleep(1600); // the account tab takes one tap in one and a half seconds
        MyCollectActivity reopened = openCollections(main);
        View diaryTabAgain = collectTab(reopened, 3, MyCollectDiaryFragment.class);
        waitFor(() -> texts(diaryTabAgain).contains("将喜欢的内容收藏起来，方便下次查看"));
        assertFalse(texts(diaryTabAgain).contains("周先生"));
        reopened.finish();

        // signed out, a guest's 收藏 on 杭州美家 signs in the user who collected it: the page reads his 已收藏, and a tap cancels it
        Thread.sleep(1600); // the account tab takes one tap in one and a half seconds
        // Signing out goes through the account tab's settings, and logging out starts a fresh main
        // screen, which the rest of the test uses.
        tap(tab(main, R.id.rb_account, Fragment.class).getView().findViewById(R.id.tv_fragment_account_setting));
        tap(next(SettingActivity.class).findViewById(R.id.btn_logout));
        waitFor(() -> !ZxsqApplication.getInstance().isLogged());
        MainActivity home = next(MainActivity.class);
        HouseShowDetailV2Activity showAgain = showOfMeijia(home);
        CompanyDetailActivity guest = next(CompanyDetailActivity.class);
        TextView collectAgain = guest.findViewById(R.id.tv_company_detail_collect);
        waitFor(() -> texts(guest).contains("杭州美家装饰"));
        assertEquals("收藏", collectAgain.getText().toString());
        signInToCollect(guest);
        // Signing in from the guest's collect tap loads the account that already collected the
        // company, so the page reads collected without another tap.
        assertEquals("已收藏", collectAgain.getText().toString());
        tap(collectAgain);
        waitFor(() -> "收藏".equals(collectAgain.getText().toString()));
        guest.finish();
        showAgain.finish();

        // an article collected shows in 文章; uncollected from its row, going back leaves no row, and the prompt shows
        DecorateStrategyActivity strategy = strategyFromHome(home);
        ArticlePageActivity water = open(strategyList(strategy), "水电改造的十个注意事项", ArticlePageActivity.class);
        TextView collects = water.findViewById(R.id.tvCollectionCount);
        // The article's collect count moves from 17 to 18, and the two strings pin both values
        // exactly.
        waitFor(() -> "17".equals(collects.getText().toString()));
        tap(water.findViewById(R.id.btnArticleCollection));
        waitFor(() -> "18".equals(collects.getText().toString()));
        water.finish();
        strategy.finish();
        MyCollectActivity withArticle = openCollections(home);
        View articleTabAgain = collectTab(withArticle, 1, MyCollectArticleFragment.class);
        View articleRows = articleTabAgain.findViewById(R.id.lv_listView);
        waitFor(() -> CircleJobsTest.row(articleRows, "水电改造的十个注意事项") != null);
        // The tap goes to the row found by its title, not to a child view inside it.
        tap(CircleJobsTest.row(articleRows, "水电改造的十个注意事项")); // the row itself takes the tap
        ArticlePageActivity collected = next(ArticlePageActivity.class);
        // going back hands the article's result to the tab (1001)
        View articleBack = uncollectAndGoBack(withArticle, collected, collected.findViewById(R.id.tvCollectionCount), collected.findViewById(R.id.btnArticleCollection), "18", "17", MyCollectArticleFragment.class);
        assertFalse(texts(articleBack).contains("水电改造的十个注意事项"));
    }

    /** 林女士 has collected eleven articles: 文章 lists the ten she collected last, and its footer brings the first one she collected. */
    @Test
    public void collectedArticlesPastTheFirstTenComeFromTheFooter() {
        // This account's ten most recently collected articles fill the first page, so the first
        // article collected appears only after the footer row is tapped.
        MyCollectActivity collections = openCollections(signedIn("13800000020"));
        ListView articles = collectTab(collections, 1, MyCollectArticleFragment.class).findViewById(R.id.lv_listView);
        waitFor(() -> CircleJobsTest.row(articles, "墙砖留缝留多宽") != null);
        // Before the footer is tapped, the earliest collected article is absent from the list.
        assertNull(CircleJobsTest.row(articles, "装修前必看：预算怎么做"));
        tap(CircleJobsTest.row(articles, "点击加载更多"));
        waitFor(() -> CircleJobsTest.row(articles, "装修前必看：预算怎么做") != null);
    }

    /** Uncollects on a page opened from a row of 我的收藏 (its count from before to after, toast 取消收藏) and goes back: the tab's prompt and 去看看 show; answers the tab. */
    private View uncollectAndGoBack(MyCollectActivity collections, Activity page, TextView count, View button, String before, String after, Class<? extends Fragment> tab) throws Exception {
        // Waiting for the before value first makes sure the page has loaded its collect state
        // before the tap.
        waitFor(() -> before.equals(count.getText().toString()));
        tap(button);
        waitFor(() -> after.equals(count.getText().toString()));
        assertEquals("取消收藏", latestToast());
        page.finish();
        // Robolectric does not deliver a result when the page finishes, so the page's result code
        // and data are handed to the collections screen by hand; the page's own start intent lets
        // the shadow match the original request.
        shadowOf(collections).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // The fragment is looked up again after the result, since the tab reloads from that
        // result.
        View back = find(collections, tab).getView();
        waitFor(() -> texts(back).contains("将喜欢的内容收藏起来，方便下次查看"));
        // onScreen checks the go-and-look button is showing along with the empty-list prompt.
        onScreen(back.findViewById(R.id.txt_view_appointment));
        return back;
    }

    /** The house show 新家终于住进来了 with its company's name tapped (杭州美家装饰). */
    private static HouseShowDetailV2Activity showOfMeijia(MainActivity main) {
        // House shows are on the circle tab's second page.
        RecyclerView shows = circlePage(main, 1, ShowHomeFragment.class).getView().findViewById(R.id.lv_list);
        HouseShowDetailV2Activity show = open(shows, "新家终于住进来了", HouseShowDetailV2Activity.class);
        TextView company = show.findViewById(R.id.tv_company_name);
        // The company name loads asynchronously, so it is tapped only once it reads the expected
        // company; the tap leaves the company page as the next activity for the caller.
        waitFor(() -> "杭州美家装饰".equals(company.getText().toString()));
        tap(company);
        return show;
    }

    /** A guest's 收藏 on a company opens the login; signed in, it hands its result back to the company page, whose answers came. */
    private static void signInToCollect(CompanyDetailActivity company) {
        tap(company.findViewById(R.id.tv_company_detail_collect));
        UserMessageLoginActivity login = next(UserMessageLoginActivity.class);
        signInOn(login);
        // The login result is handed back by hand, as in uncollectAndGoBack, so the company page
        // reacts to the sign-in.
        shadowOf(company).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The company page reloads after sign-in, so the caller's checks wait until its loading
        // overlay is gone.
        waitFor(() -> company.findViewById(R.id.data_loading_layout).getVisibility() == View.GONE);
    }

    /** The account tab's "my collections" with its tabs made. */
    private static MyCollectActivity openCollections(MainActivity main) {
        // Each call taps the account tab's collections entry again and waits for the new
        // collections screen to open.
        tap(tab(main, R.id.rb_account, Fragment.class).getView().findViewById(R.id.tv_fragment_account_my_collection));
        MyCollectActivity collections = next(MyCollectActivity.class);
        // The diary collections fragment having a view is the sign that the pager has built its
        // tabs.
        waitFor(() -> find(collections, MyCollectDiaryFragment.class) != null && find(collections, MyCollectDiaryFragment.class).getView() != null);
        return collections;
    }

    /** Taps the collections' tab (0 公司, 1 文章, 3 日记) and returns its page. */
    private static View collectTab(MyCollectActivity collections, int index, Class<? extends Fragment> type) {
        // The tab layout's first child is the strip that holds one view per tab; index 2 is not
        // used by these tests.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) collections.findViewById(R.id.fl_collect_focus).findViewById(R.id.tab_layout)).getChildAt(0);
        tap(tabs.getChildAt(index));
        // Settling the pager lets the page switch finish before the fragment's view is read.
        settle(collections.findViewById(R.id.viewpager));
        return find(collections, type).getView();
    }

    /** The centre button, the title step with the title, then the editor it opens, once it has asked the backend what to ask. */
    private static ReleaseDiaryActivity startDiary(MainActivity main, String title) {
        TextView publish = main.findViewById(R.id.tv_tab_diary);
        // On the diary page the centre button reads write-diary, and this check fails if the
        // circle tab is on another page.
        assertEquals("写日记", publish.getText().toString());
        tap(publish);
        ReleaseDiaryTitleActivity titleStep = next(ReleaseDiaryTitleActivity.class);
        type(titleStep.findViewById(R.id.titleEdt), title);
        tap(titleStep.findViewById(R.id.txt_next));
        ReleaseDiaryActivity editor = next(ReleaseDiaryActivity.class);
        // The editor has answered from the backend once its release button shows and its list has
        // an adapter; the house questions depend on that answer.
        waitFor(() -> editor.findViewById(R.id.rlease).getVisibility() == View.VISIBLE && ((ListView) editor.findViewById(R.id.gridview_images)).getAdapter() != null);
        return editor;
    }

    /** Focusing the text row opens the full-screen editor; its button writes the text back. */
    private static void writeText(ReleaseDiaryActivity editor, ListView grid, String text) {
        // The text row is the first row after the header rows, so its position moves with the
        // house questions.
        onScreen(row(grid, grid.getHeaderViewsCount()).findViewById(R.id.et_content)).requestFocus();
        // Focusing opens a full-screen editor over the list, with its own text field under the
        // publish layout.
        type(editor.findViewById(R.id.rl_publish).findViewById(R.id.et_content), text); // the editor opened over the list
        // The release button is tapped here while the full-screen editor is open, and it writes
        // the text back into the diary.
        tap(editor.findViewById(R.id.rlease));
    }

    /** The add row opens the picker; one photo comes back and is uploaded. */
    private static void addPhoto(ReleaseDiaryActivity editor, ListView grid) throws Exception {
        // The add row is the list's last row.
        tap(row(grid, grid.getCount() - 1).findViewById(R.id.image));
        pickPhoto(editor);
        // The grid is cast to the diary image list to read its upload state; the wait ends when
        // one photo is selected and uploaded.
        waitFor(() -> ((DiaryImageSelectListView) grid).isAllUploaded() && ((DiaryImageSelectListView) grid).getSelectCount() == 1);
    }

    /** Answers the picker the screen opened with one photo, as the picker does ("image_more"). */
    private static void pickPhoto(Activity screen) throws Exception {
        // The picker must have been started for a result by this screen, and its intent is reused
        // below to match the reply.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A real three-byte file stands behind the returned path.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Bundle picked = new Bundle();
        // The path list is stored as an ArrayList, a Serializable type, under the key that the
        // screen reads.
        picked.putSerializable("image_more", new ArrayList<>(Collections.singletonList(photo.getPath())));
        // The picker's start is popped from the application's queue of started activities, so it
        // is not taken for a later screen.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtras(picked));
    }
}
