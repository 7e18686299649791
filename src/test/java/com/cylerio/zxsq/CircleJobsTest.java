/*
 * Drives the app under Robolectric as a user would, against the seeded backend that AppTestBase
 * resets before each test, so counts seen here start from the seed in every test. A test reaches
 * its screen through signedIn or launchApp, then circlePage, strategyFromHome or a banner, and
 * opens a row with open, which taps it and builds the started screen through next(). Most checks
 * read texts(), which walks the whole window, reads each list in sight row by row by scrolling to
 * it, and then puts every scroll position back. Answers arrive on the main looper, so each check
 * that depends on one runs inside waitFor. The static helpers are package-visible so other tests
 * in the package can reuse them.
 */
package com.cylerio.zxsq;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.diary.DiaryDetailContentBeanV2;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity;
import com.cylerio.zxsq.ui.activity.home.ArticleListActivity;
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity;
import com.cylerio.zxsq.ui.activity.hzone.ArticlePageActivity;
import com.cylerio.zxsq.ui.adapter.home.DecorateStrategyPagerAdapter;
import com.cylerio.zxsq.ui.fragment.home.DecorateStrategyListFragment;
import com.cylerio.zxsq.ui.fragment.home.HomeMainFragment;
import com.cylerio.zxsq.ui.activity.card.CardListActivity;
import com.cylerio.zxsq.ui.activity.card.HouseShowDetailV2Activity;
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2;
import com.cylerio.zxsq.ui.activity.diary.HouseShowCommentListActivity;
import com.cylerio.zxsq.ui.activity.hzone.HouseShowActiveActivity;
import com.cylerio.zxsq.ui.activity.hzone.HouseShowRankActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.fragment.hzone.DiaryListFragment;
import com.cylerio.zxsq.ui.fragment.hzone.OwnerCircleHomePagerFragment;
import com.cylerio.zxsq.ui.fragment.hzone.ShowHomeFragment;
import com.cylerio.zxsq.ui.activity.user.UserMessageLoginActivity;

import unnamed.ActivityStack;
import unnamed.DiaryDetailAdapterV2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner circle tab's diaries and house shows, and the strategy articles from the home tab, read, praised, collected and commented as a user does. */
public class CircleJobsTest extends AppTestBase {

    /**
     * Each diary's detail lists only its own entries and comments; a praise moves the count from 3
     * to 4, and on reopening the backend's 4 shows and a second praise is refused.
     */
    @Test
    public void diariesOpenWithTheirOwnEntriesAndCommentsAndAPraiseLasts() {
        // signedIn drains the starts that sign-in left queued, so the next() inside open() takes
        // the diary detail rather than a second login screen.
        MainActivity main = signedIn();
        // Page 0 of the circle is the diary list; circlePage returns only once the list has rows,
        // so open() can look for a title in it.
        RecyclerView diaries = circlePage(main, 0, DiaryListFragment.class).getView().findViewById(R.id.lv_diary_list);

        // open waits until some row shows the title, taps it and builds the screen the tap
        // started; the entries and comments then load as separate answers.
        DiaryDetailActivityV2 lin = open(diaries, "我家的新中式装修日记", DiaryDetailActivityV2.class);
        // entries reads the adapter's data, not the screen, so this check does not depend on how
        // far the list is scrolled.
        waitFor(() -> entries(lin).contains("水电改造完工"));
        assertTrue(entries(lin).contains("我家的新中式装修日记"));
        waitFor(() -> texts(lin).contains("设计费含在全包里了，没有另外收。")); // the comments are an answer of their own
        // A comment of the other diary must not appear, which shows the comments are fetched for
        // this diary only.
        assertFalse(texts(lin).contains("开放式厨房油烟大不大"));
        TextView praise = lin.findViewById(R.id.btn_praise);
        // 3 is the seeded praise count; the tap sends a request and the count changes only on its
        // answer, hence the waitFor.
        assertEquals("3", praise.getText().toString());
        tap(praise);
        waitFor(() -> "4".equals(praise.getText().toString()));
        // The detail is finished before the list is tapped again; whatever this test leaves
        // undestroyed is closed by closeScreens.
        lin.finish();

        DiaryDetailActivityV2 zhou = open(diaries, "90平两居室改造全过程", DiaryDetailActivityV2.class);
        waitFor(() -> texts(zhou).contains("开放式厨房油烟大不大？我也在纠结。"));
        // The list's toString is "[title, ...]", so "[90平两居室改造全过程]" means exactly one entry, with
        // none of the first diary's entries mixed in.
        waitFor(() -> "[90平两居室改造全过程]".equals(entries(zhou).toString()));
        zhou.finish();

        // Reopened, the detail reads the praise count again from the backend, so the earlier
        // praise must have been stored.
        DiaryDetailActivityV2 again = open(diaries, "我家的新中式装修日记", DiaryDetailActivityV2.class);
        TextView praiseAgain = again.findViewById(R.id.btn_praise);
        waitFor(() -> "4".equals(praiseAgain.getText().toString()));
        tap(praiseAgain);
        // Asserted right after the tap, with no looper run in between, so the refusal toast comes
        // from the tap itself and not from an answer.
        assertEquals("已点赞", latestToast());
        assertEquals("4", praiseAgain.getText().toString());
    }

    /**
     * Each house show opens its own detail; a posted comment shows in the list, its author cannot
     * reply to it, and the count goes from 2 to 3 both on the open detail and after reopening.
     */
    @Test
    public void houseShowsOpenTheirOwnDetailAndACommentShowsAndCounts() {
        MainActivity main = signedIn();
        // Page 1 of the circle is the house-show list, whose RecyclerView has the id lv_list.
        RecyclerView shows = circlePage(main, 1, ShowHomeFragment.class).getView().findViewById(R.id.lv_list);

        HouseShowDetailV2Activity zhou = open(shows, "九十平的两居室", HouseShowDetailV2Activity.class);
        // The title is filled in from the detail's answer, so the test waits for it before reading
        // the rest.
        waitFor(() -> "周先生的秀家".equals(((TextView) zhou.findViewById(R.id.tv_title)).getText().toString()));
        assertTrue(texts(zhou).contains("开放式厨房做完比想象的还好用"));
        assertTrue(zhou.findViewById(R.id.tv_content).getHeight() > 0); // the text is on the screen, over the images
        zhou.finish();

        HouseShowDetailV2Activity lin = open(shows, "新家终于住进来了", HouseShowDetailV2Activity.class);
        TextView count = lin.findViewById(R.id.tv_comment_num);
        waitFor(() -> "林女士的秀家".equals(((TextView) lin.findViewById(R.id.tv_title)).getText().toString()));
        // 2 is the seeded comment count of this show.
        assertEquals("2", count.getText().toString());
        tap(lin.findViewById(R.id.ll_comment));
        // The comment area starts the comment list screen; next() waits for that start and opens
        // it.
        HouseShowCommentListActivity comments = next(HouseShowCommentListActivity.class);
        waitFor(() -> texts(comments).contains("原木色真耐看，柜子是定做的吗？"));
        ActivityStack.getInstance().finishAllOfClass(UserMessageLoginActivity.class); // the login screen closed after signing in
        TextView input = onScreen(comments.findViewById(R.id.reply_content));
        // A bare ACTION_UP at (1,1), down time and event time both 0, touches the input before
        // typing, the same touch the reply test uses.
        input.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        input.setText("客厅的灯是在哪里买的？很好看");
        tap(comments.findViewById(R.id.btn_reply));
        View list = comments.findViewById(R.id.commentLv);
        // The new comment shows only once the post has been answered and the list reloaded.
        waitFor(() -> texts(list).contains("客厅的灯是在哪里买的？很好看"));

        View mine = row(list, "客厅的灯是在哪里买的？很好看");
        // Tapping one's own comment would make it the reply target; the app refuses that with a
        // toast.
        tap(mine);
        assertEquals("不能回复自己的评论！", latestToast());
        comments.finish();
        // The open detail's count reaches 3 after the comment list finishes, without reopening;
        // the waitFor lets the app's update arrive.
        waitFor(() -> "3".equals(count.getText().toString()));
        lin.finish();

        HouseShowDetailV2Activity reopened = open(shows, "新家终于住进来了", HouseShowDetailV2Activity.class);
        // The fresh detail reads 3 from the backend, so the comment was stored and not only shown.
        waitFor(() -> "3".equals(((TextView) reopened.findViewById(R.id.tv_comment_num)).getText().toString()));
    }

    /** 周先生's show: its first photo, a tall one, fills its page; its second, a wide one (1920x1440), shows whole, not cropped to the page's height. */
    @Test
    public void houseShowsWidePhotoShowsWhole() {
        // Signed out: launchApp alone is enough, since viewing the photos needs no account.
        RecyclerView shows = circlePage(launchApp(), 1, ShowHomeFragment.class).getView().findViewById(R.id.lv_list);
        HouseShowDetailV2Activity zhou = open(shows, "九十平的两居室", HouseShowDetailV2Activity.class);
        ViewPager photos = zhou.findViewById(R.id.view_pager1);
        // The pager's adapter is set once the detail answers; the seeded show has two photos.
        waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
        // page() returns the child that is aligned with the pager's scroll, that is, the photo in
        // view; onScreen fails unless it is at least 24 px a side on the screen.
        assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) onScreen(page(photos).findViewById(R.id.iv_image))).getScaleType());
        // swipe scrolls smoothly and settle drives computeScroll until the pager rests, so page()
        // then finds the second photo.
        swipe(photos, 1);
        assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) onScreen(page(photos).findViewById(R.id.iv_image))).getScaleType());
    }

    /** Signed in, opens 林女士's house show from the show list, then its comment list, once 周先生's comment shows. */
    private HouseShowCommentListActivity linsShowComments() {
        MainActivity main = signedIn();
        RecyclerView shows = circlePage(main, 1, ShowHomeFragment.class).getView().findViewById(R.id.lv_list);
        HouseShowDetailV2Activity lin = open(shows, "新家终于住进来了", HouseShowDetailV2Activity.class);
        waitFor(() -> "林女士的秀家".equals(((TextView) lin.findViewById(R.id.tv_title)).getText().toString()));
        tap(lin.findViewById(R.id.ll_comment));
        HouseShowCommentListActivity comments = next(HouseShowCommentListActivity.class);
        // Waits on the comment list view itself, so the seeded comment is known to be a row the
        // tests can tap.
        waitFor(() -> texts(comments.findViewById(R.id.commentLv)).contains("原木色真耐看，柜子是定做的吗？"));
        ActivityStack.getInstance().finishAllOfClass(UserMessageLoginActivity.class); // the login screen closed after signing in
        return comments;
    }

    /**
     * Tapping a comment makes it the reply target, touching the input afterwards keeps that
     * target, and the stored reply names the comment's author as the user replied to.
     */
    @Test
    public void replyToACommentStaysOnItWhenTheInputIsTouched() {
        HouseShowCommentListActivity comments = linsShowComments();
        View list = comments.findViewById(R.id.commentLv);
        tap(row(list, "原木色真耐看，柜子是定做的吗？")); // 周先生's comment, to answer him
        TextView input = onScreen(comments.findViewById(R.id.reply_content));
        input.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0)); // a touch to place the cursor
        input.setText("是的，在杭州美家定做的");
        tap(comments.findViewById(R.id.btn_reply));
        waitFor(() -> texts(list).contains("是的，在杭州美家定做的"));
        // records returns the backend's stored comments as a Gson array; the last element is taken
        // as the reply just posted.
        com.google.gson.JsonArray stored = backend.records("comments");
        assertEquals("周先生", stored.get(stored.size() - 1).getAsJsonObject().get("reply_user_name").getAsString()); // the reply went to his comment
    }

    /** A house show liked twice within its one-second like animation counts once: the second tap is told it is liked. */
    @Test
    public void showLikedTwiceWithinItsAnimationCountsOnce() {
        // The praise count is read from the row in the list, not from a detail screen.
        MainActivity main = signedIn();
        RecyclerView shows = circlePage(main, 1, ShowHomeFragment.class).getView().findViewById(R.id.lv_list);
        TextView count = row(shows, "新家终于住进来了").findViewById(R.id.tv_house_praise_count);
        // 128 is the seeded praise count of this show.
        assertEquals("128", count.getText().toString());
        // Two taps back to back, both well inside the one-second animation.
        tap(count);
        tap(count);
        // Waits 1.5 s, past the animation, so a late second increment would have time to show.
        long at = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > at);
        // 129 is one increment over 128: the second tap counted nothing.
        assertEquals("129", count.getText().toString());
        assertEquals("已点赞", latestToast());
    }

    /** A house show's comment liked twice within its one-second like animation counts once. */
    @Test
    public void commentLikedTwiceWithinItsAnimationCountsOnce() {
        // The comment list is reached through linsShowComments, signed in, with the seeded comment
        // already a row.
        HouseShowCommentListActivity comments = linsShowComments();
        View list = comments.findViewById(R.id.commentLv);
        View comment = row(list, "原木色真耐看，柜子是定做的吗？");
        TextView count = comment.findViewById(R.id.tv_comment_items_praise_count);
        // With no praises the count view shows a label instead of a number.
        assertEquals("赞", count.getText().toString());
        tap(comment.findViewById(R.id.tv_comment_items_praise));
        tap(comment.findViewById(R.id.tv_comment_items_praise));
        // Read with no waitFor, so the count changes on the tap itself; "1" means the second tap
        // added nothing.
        assertEquals("1", count.getText().toString());
        assertEquals("已点赞", latestToast());
    }

    /**
     * The campaign screen shows only its own prize, its ranking orders the shows by praise, and
     * the header reports the signed-in user's own place and name.
     */
    @Test
    public void campaignShowsItsOwnPrizesAndRanksItsShowsByPraise() {
        MainActivity main = signedIn();
        ShowHomeFragment shows = circlePage(main, 1, ShowHomeFragment.class);
        TextView tip = shows.getView().findViewById(R.id.tv_house_show_tips);
        // The tip's text comes from the backend, so the test waits for it before tapping.
        waitFor(() -> tip.getText().toString().equals("晒新家赢扫地机器人，点击参加"));
        tap(tip);
        HouseShowActiveActivity campaign = next(HouseShowActiveActivity.class);
        waitFor(() -> texts(campaign).contains("扫地机器人"));
        // A prize of another campaign must not show on this one.
        assertFalse(texts(campaign).contains("绿植套装"));

        tap(campaign.findViewById(R.id.tv_active_rank));
        HouseShowRankActivity rank = next(HouseShowRankActivity.class);
        RecyclerView ranks = rank.findViewById(R.id.rcv_list);
        // The seed ranks two shows; the adapter count confirms both before the texts are read.
        waitFor(() -> ranks.getAdapter().getItemCount() == 2);
        String shown = texts(rank);
        // texts lists rows from top to bottom, so the smaller index is the higher rank; on failure
        // the message is the whole screen's text.
        assertTrue(shown, shown.contains("林女士") && shown.indexOf("林女士") < shown.indexOf("周先生"));
        ViewGroup header = rank.findViewById(R.id.ctl_my_rank);
        // own looks only at the header's direct children, so a rank row in the list with the same
        // id is never matched.
        assertEquals("未上榜", own(header, R.id.tv_rank_num).getText().toString());
        assertEquals("装修业主", own(header, R.id.tv_rank_name).getText().toString());
    }

    /**
     * Each strategy tab lists its own articles, a tag narrows the tab's list to that tag, and
     * swiping to page 0 shows the other category.
     */
    @Test
    public void strategyTabsAndTagsListTheirOwnArticles() {
        // strategyFromHome switches the home city so that its banner leads to the strategy screen,
        // then opens it.
        DecorateStrategyActivity strategy = strategyFromHome(launchApp());
        // The tab shown first is not page 0: its list holds one category's articles and none of
        // another's.
        RecyclerView water = strategyList(strategy);
        waitFor(() -> texts(water).contains("水电改造的十个注意事项"));
        assertTrue(texts(water).contains("插座位置怎么定不后悔"));
        assertFalse(texts(water).contains("瓷砖铺贴的工艺和验收"));

        // The tags are a grid in the shown tab's fragment; row finds the tag cell by its text.
        View tags = strategyTab(strategy).getView().findViewById(R.id.gv_tags);
        tap(row(tags, "瓷砖铺贴").findViewById(R.id.tv_content));
        // The same RecyclerView is read again, so the tag refills the shown list in place rather
        // than opening a new screen.
        waitFor(() -> texts(water).contains("瓷砖铺贴的工艺和验收"));
        assertTrue(texts(water).contains("卫生间防水怎么做"));
        assertFalse(texts(water).contains("水电改造的十个注意事项"));

        // After the swipe the shown fragment changes, so strategyList is called anew each time
        // instead of reusing water.
        swipe(strategy.findViewById(R.id.viewpager), 0);
        waitFor(() -> texts(strategyList(strategy)).contains("装修前必看：预算怎么做"));
        assertTrue(texts(strategyList(strategy)).contains("90平米装修预算清单"));
        assertFalse(texts(strategyList(strategy)).contains("卫生间防水怎么做"));
    }

    /**
     * Collecting needs an account: signed out, it opens the login screen; once signed in it
     * collects, and reopening shows the stored counts and a disabled praise button; a second
     * collect takes the collection back.
     */
    @Test
    public void articlesCollectOnceSignedInAndListTheirOwnCategory() {
        DecorateStrategyActivity strategy = strategyFromHome(launchApp());
        // Signed out: launchApp only, so the collect tap below starts the login screen.
        ArticlePageActivity water = open(strategyList(strategy), "水电改造的十个注意事项", ArticlePageActivity.class);
        TextView collects = water.findViewById(R.id.tvCollectionCount);
        waitFor(() -> "17".equals(collects.getText().toString()));
        tap(water.findViewById(R.id.btnArticleCollection));
        // signInOn fills in the login screen the tap opened and waits until it finishes signed in.
        signInOn(next(UserMessageLoginActivity.class));
        // The tap made while signed out collected nothing: the count is still the seeded 17.
        assertEquals("17", collects.getText().toString());
        tap(water.findViewById(R.id.btnArticleCollection));
        // 17 to 18 once the collect request is answered.
        waitFor(() -> "18".equals(collects.getText().toString()));
        assertEquals("收藏成功", latestToast());
        TextView praises = water.findViewById(R.id.tvPraiseCount);
        tap(water.findViewById(R.id.btnArticlePraise));
        // The praise count reaches 42 once its answer arrives.
        waitFor(() -> "42".equals(praises.getText().toString()));

        // The button's two texts, one a line: the category name and its count of 2 articles.
        assertEquals("水电改造\n文章(2篇)\n", texts(water.findViewById(R.id.btnStyleList)));
        tap(water.findViewById(R.id.btnStyleList));
        ArticleListActivity category = next(ArticleListActivity.class);
        RecyclerView articles = category.findViewById(R.id.mListView);
        waitFor(() -> texts(articles).contains("插座位置怎么定不后悔"));
        // Both the screen's title and the list are checked, the list holding the other article of
        // the same category.
        assertTrue(texts(category).contains("水电改造文章列表") && texts(articles).contains("水电改造的十个注意事项"));
        assertFalse(texts(articles).contains("装修前必看：预算怎么做"));
        category.finish();
        water.finish();

        // A fresh screen reads both counts from the backend.
        ArticlePageActivity again = open(strategyList(strategy), "水电改造的十个注意事项", ArticlePageActivity.class);
        TextView collectsAgain = again.findViewById(R.id.tvCollectionCount);
        waitFor(() -> "18".equals(collectsAgain.getText().toString()));
        assertEquals("42", ((TextView) again.findViewById(R.id.tvPraiseCount)).getText().toString());
        // The praise button is disabled because this user already praised the article.
        assertFalse(again.findViewById(R.id.btnArticlePraise).isEnabled());
        tap(again.findViewById(R.id.btnArticleCollection));
        // A collect on an already collected article takes it back: 18 to 17.
        waitFor(() -> "17".equals(collectsAgain.getText().toString()));
        assertEquals("取消收藏", latestToast());
        again.finish();

        // The other category's article lists only its own category's articles.
        swipe(strategy.findViewById(R.id.viewpager), 0);
        ArticlePageActivity budget = open(strategyList(strategy), "装修前必看：预算怎么做", ArticlePageActivity.class);
        waitFor(() -> "12".equals(((TextView) budget.findViewById(R.id.tvCollectionCount)).getText().toString()));
        tap(budget.findViewById(R.id.btnStyleList));
        ArticleListActivity budgets = next(ArticleListActivity.class);
        RecyclerView budgetArticles = budgets.findViewById(R.id.mListView);
        waitFor(() -> texts(budgetArticles).contains("90平米装修预算清单"));
        assertFalse(texts(budgetArticles).contains("水电改造的十个注意事项"));
    }

    /**
     * Each circle banner opens its own screen each time it is tapped, and each visit is counted in
     * the banner's participant number.
     */
    @Test
    public void bothCircleBannersOpenTheirPageAndCountTheVisit() {
        // tab taps the bottom-bar button and returns the circle fragment it shows.
        OwnerCircleHomePagerFragment circle = tab(launchApp(), R.id.rb_friends, OwnerCircleHomePagerFragment.class);
        ConvenientBanner<?> banner = circle.getView().findViewById(R.id.owner_image_viewpager);
        // The banner's pages come from an answer; the test waits until one of its titles is on the
        // screen.
        waitFor(() -> texts(banner).contains("水电改造的十个注意事项"));
        // Each of the two banners is opened twice, so each count is raised twice over its seed.
        for (int i = 0; i < 2; i++) {
            tapBanner(banner, "晒出我的新家");
            HouseShowActiveActivity campaign = next(HouseShowActiveActivity.class);
            waitFor(() -> texts(campaign).contains("扫地机器人"));
            tapBanner(banner, "水电改造的十个注意事项");
            // next only checks that the web article screen starts; its content is not read.
            next(WebArticleDetailActivity.class);
        }
        // each item shows one count, the new one in its place
        String shown = texts(banner);
        assertTrue(shown.contains("257人正在参与讨论") && shown.contains("184人正在参与讨论"));
        // texts ends every line with '\n', so a text follows each count and split never drops one:
        // two counts give three pieces, hence 3 - 1 = 2.
        assertEquals(2, shown.split("人正在参与讨论").length - 1);
    }

    /** The 上海 home's second banner opens the card list on the 入住 tab, which lists its own cards; the 准备 tab lists its own. */
    @Test
    public void homeBannerOpensTheCardListOnItsTab() {
        // The home tab of the launch city, whose banner has two pages.
        ConvenientBanner<?> banner = tab(launchApp(), R.id.rb_home, HomeMainFragment.class).getView().findViewById(R.id.banner);
        ViewPager pager = banner.getViewPager();
        // Waits for the banner's adapter to hold both pages before moving to the second.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1, false); // swiped to it
        // page() gives the child in view after the jump, and that page is tapped.
        tap(page(pager));
        CardListActivity cards = next(CardListActivity.class);
        View list = cards.findViewById(R.id.lv_bible_list);
        // The card list opens filtered: the tab's cards show and a card of another tab does not.
        waitFor(() -> texts(list).contains("阳台改成了小书房，下午的阳光刚好照进来。"));
        assertTrue(texts(list).contains("九十平的两居室，开放式厨房做完比想象的还好用。"));
        assertFalse(texts(list).contains("新家终于住进来了，客厅用了大面积的原木色，晒晒我家。"));
        ViewGroup tabs = cards.findViewById(R.id.linear_list_view);
        // The four tab names one a line; the fourth (index 3) is selected, the one the banner
        // asked for.
        assertEquals("全部\n准备\n施工\n入住\n", texts(tabs));
        assertTrue(tabs.getChildAt(3).findViewById(R.id.name).isSelected());
        // Index 1 is the second tab; its cards replace those of the first one.
        tap(tabs.getChildAt(1).findViewById(R.id.name));
        waitFor(() -> texts(list).contains("新家终于住进来了，客厅用了大面积的原木色，晒晒我家。"));
        assertFalse(texts(list).contains("阳台改成了小书房，下午的阳光刚好照进来。"));
        tap(tabs.getChildAt(2).findViewById(R.id.name)); // 施工 has no cards
        // With no cards the empty-state message is shown in place of the list.
        waitFor(() -> texts(cards).contains("暂无相关数据"));
        assertFalse(texts(cards).contains("新家终于住进来了，客厅用了大面积的原木色，晒晒我家。"));
        View screen = cards.getWindow().getDecorView(); // a tap on the message opens no card hidden under it
        int[] at = new int[2];
        // The empty view's top in the window is read so the touch lands inside it.
        onScreen(cards.findViewById(R.id.data_loading_listview_layout)).getLocationInWindow(at);
        // A down and an up at x 540, the middle of the 1080 px screen, 100 px below the empty
        // view's top, dispatched through the window as a finger would.
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 540, at[1] + 100, 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 540, at[1] + 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // No screen was started: the touch reached no card left in the list under the message.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Swipes the banner to the page that shows the title and taps it. */
    private static void tapBanner(ConvenientBanner<?> banner, String title) {
        // The banner's own ViewPager holds the pages.
        ViewPager pager = banner.getViewPager();
        // Jumps without animation to items 0, 1, 2… until the page in view shows the title; the
        // page already shown is checked first.
        for (int i = 0; !texts(page(pager)).contains(title); i++) pager.setCurrentItem(i, false);
        // tap requires the page to be on the screen, which page() already aligned.
        tap(page(pager));
    }

    /** The page that the pager shows. */
    static View page(ViewPager pager) {
        // Runs the looper so the layout after a setCurrentItem is applied before positions are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page is in view when its left edge equals the pager's scroll; with full-width
            // pages on a 1080 px pager, page 1 lies at left 1080 and scrollX is 1080.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("the pager shows no page");
    }

    // ---------------------------------------------------------------- helpers shared with CirclePublishJobsTest

    /** The titles of the entries that a diary's detail lists. */
    static List<String> entries(DiaryDetailActivityV2 detail) {
        // An empty list until the adapter is set, so a waitFor on entries simply keeps waiting.
        List<String> titles = new ArrayList<>();
        RecyclerView list = detail.findViewById(R.id.diaryRecycleView);
        if (list.getAdapter() != null) {
            for (DiaryDetailContentBeanV2 entry : ((DiaryDetailAdapterV2) list.getAdapter()).getData()) {
                titles.add(entry.getTitle());
            }
        }
        return titles;
    }

    /** The parent's own child with the id (not one in its lists' rows). */
    static TextView own(ViewGroup parent, int id) {
        // Only direct children are checked, never deeper views that share the id.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == id) {
                return (TextView) parent.getChildAt(i);
            }
        }
        // Null where no direct child has the id.
        return null;
    }

    /** The home tab's city changed to Nanjing, whose home banner is the strategy entry, and the strategy screen that it opens. */
    static DecorateStrategyActivity strategyFromHome(MainActivity main) {
        // The home tab is tapped first so its header and banner are the ones on the screen.
        HomeMainFragment home = tab(main, R.id.rb_home, HomeMainFragment.class);
        ConvenientBanner<?> banner = home.getView().findViewById(R.id.banner);
        waitFor(() -> banner.getViewPager().getAdapter() != null);
        // The current adapter is kept so a replacement can be told apart from the old one.
        Object before = banner.getViewPager().getAdapter();
        tap(home.getView().findViewById(R.id.tv_home_header_city));
        CityListActivity cities = next(CityListActivity.class);
        View list = cities.findViewById(R.id.lv_citys);
        // row returns null until the city list shows the city, so the wait covers the list's load.
        waitFor(() -> row(list, "南京") != null);
        tap(row(list, "南京"));
        // The city list finishes itself once a city is picked.
        waitFor(cities::isFinishing);
        // Robolectric delivers no results between screens, so the list's result is handed to the
        // main screen here.
        shadowOf(main).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // A new adapter with one page marks the new city's banner as loaded.
        waitFor(() -> banner.getViewPager().getAdapter() != before && banner.getViewPager().getAdapter().getCount() == 1);
        // The one page is the strategy entry; tapping it starts the strategy screen.
        tap(page(banner.getViewPager()));
        return next(DecorateStrategyActivity.class);
    }

    /** The strategy tab shown, once it has its list. */
    static DecorateStrategyListFragment strategyTab(DecorateStrategyActivity strategy) {
        // The adapter keeps the fragment currently shown; it is null until the pager has built it.
        ViewPager pager = strategy.findViewById(R.id.viewpager);
        // Waits until that fragment has a view, so the list inside it can be found.
        waitFor(() -> pager.getAdapter() != null && ((DecorateStrategyPagerAdapter) pager.getAdapter()).getCurrentFragment() != null
                && ((DecorateStrategyPagerAdapter) pager.getAdapter()).getCurrentFragment().getView() != null);
        return (DecorateStrategyListFragment) ((DecorateStrategyPagerAdapter) pager.getAdapter()).getCurrentFragment();
    }

    /**
     * Read anew on each call, so it follows whichever tab is shown.
     */
    static RecyclerView strategyList(DecorateStrategyActivity strategy) {
        return strategyTab(strategy).getView().findViewById(R.id.rv_recycler_view);
    }

    /** Signs the seeded user in on the login screen that the app opened. */
    static void signInOn(UserMessageLoginActivity login) {
        // type fails unless the field is on the screen, as tap does for the buttons.
        type(login.findViewById(R.id.et_login_phone), MOBILE);
        tap(login.findViewById(R.id.btn_login_send_code));
        // The backend records the code it sent for the mobile; it is read back from there.
        waitFor(() -> backend.codeFor(MOBILE) != null);
        type(login.findViewById(R.id.et_login_code), backend.codeFor(MOBILE));
        tap(login.findViewById(R.id.btn_login));
        // The login screen finishes only after a successful login, and is left to the test's end
        // to be destroyed.
        waitFor(() -> login.isFinishing() && ZxsqApplication.getInstance().isLogged());
    }

    /** The app launched and the mobile signed in (a new one signs up); screens that the start left queued (a second login) are not the user's next. */
    static MainActivity signedIn() {
        return signedIn(MOBILE);
    }

    /**
     * A mobile the backend has not seen signs up through the same screens.
     */
    static MainActivity signedIn(String mobile) {
        MainActivity main = launchAppSignedIn(mobile);
        // Each getNextStartedActivity call removes one queued start; the loop empties the queue so
        // next() later waits for a fresh start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    /** The circle tab's page (0 diaries, 1 house shows) once its list has rows; the tab is tapped unless it is shown (its button then gives way to the publish button). */
    static <T extends Fragment> T circlePage(MainActivity main, int page, Class<T> type) {
        // Once the circle tab is up its button is no longer shown, so the fragment is found rather
        // than tapped again.
        OwnerCircleHomePagerFragment circle = main.findViewById(R.id.rb_friends).isShown() ? tab(main, R.id.rb_friends, OwnerCircleHomePagerFragment.class) : find(main, OwnerCircleHomePagerFragment.class);
        // tapTab taps the tab strip's child at the index and waits until the pager comes to rest
        // on that page.
        tapTab(circle.getView().findViewById(R.id.tab_layout), circle.getView().findViewById(R.id.viewpager), page);
        // The page's fragment is created by the pager, so it is waited for before its view is
        // read.
        waitFor(() -> find(main, type) != null && find(main, type).getView() != null);
        T fragment = find(main, type);
        // Page 0 holds the diary list, any other page the list with id lv_list.
        RecyclerView list = fragment.getView().findViewById(page == 0 ? R.id.lv_diary_list : R.id.lv_list);
        // The fragment is returned only once its list has rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return fragment;
    }

    /** Swipes the pager to the page. */
    static void swipe(ViewPager pager, int page) {
        // A smooth scroll; settle drives computeScroll until the pager rests on the page.
        pager.setCurrentItem(page);
        settle(pager);
    }

    /** Taps the row of the list that shows the text and opens the screen that the app starts. */
    static <T extends Activity> T open(View list, String text, Class<T> screen) {
        // row returns null until some row shows the text, so the wait covers the list's answer.
        waitFor(() -> row(list, text) != null);
        View row = row(list, text);
        // An AdapterView's row answers clicks through the list, so it is clicked by position with
        // performItemClick; other rows are tapped directly.
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> rows = (AdapterView<?>) row.getParent();
            int position = rows.getPositionForView(row);
            tapRow(rows, position);
        } else {
            tap(row);
        }
        // next waits for the start and fails if the screen is of another type.
        return next(screen);
    }

    /** The row of the list (a RecyclerView, an AdapterView or a CommentListView) that shows the text, the list scrolled to it as a user scrolls; or null. */
    static View row(View list, String text) {
        // Rows are taken in order, each scrolled to, and the first whose text contains the given
        // text wins.
        for (int i = 0; i < rows(list); i++) {
            View row = scrolledTo(list, i);
            // onScreen checks the row is visible and at least 24 px a side before it is returned.
            if (row != null && shown(row).contains(text)) return onScreen(row);
        }
        return null;
    }

    /** The row at the position, the list scrolled to it as a user scrolls (null where the list shows none). */
    private static View scrolledTo(View list, int i) {
        // Runs the looper so the list has laid out its latest data.
        shadowOf(Looper.getMainLooper()).idle();
        if (list instanceof RecyclerView) {
            RecyclerView rows = (RecyclerView) list;
            // Scrolls only when the row has no bound holder, so a row already on the screen leaves
            // the scroll alone.
            if (rows.findViewHolderForAdapterPosition(i) == null) rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            return rows.findViewHolderForAdapterPosition(i) == null ? null : rows.findViewHolderForAdapterPosition(i).itemView;
        }
        // A plain ViewGroup shows its rows as children, so the index is the child index.
        if (!(list instanceof AdapterView)) return ((ViewGroup) list).getChildAt(i);
        AdapterView<?> rows = (AdapterView<?>) list;
        if (i < rows.getFirstVisiblePosition() || i > rows.getLastVisiblePosition()) rows.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        // Child indexes start at the first visible row: with row 3 first and i 5, the row is child
        // 2.
        return rows.getChildAt(i - rows.getFirstVisiblePosition());
    }

    private static int rows(View list) {
        // Rows are counted by kind: a RecyclerView's adapter items (0 with no adapter), an
        // AdapterView's count, otherwise the child count.
        return list instanceof RecyclerView ? (((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount())
                : list instanceof AdapterView ? ((AdapterView<?>) list).getCount() : ((ViewGroup) list).getChildCount();
    }

    /** Types the text into a field that is on the screen. */
    static void type(View field, String text) {
        ((TextView) onScreen(field)).setText(text);
    }

    static String texts(Activity screen) {
        // Reads from the decor view, so everything in the screen's window is included.
        return texts(screen.getWindow().getDecorView());
    }

    /** Whether a later shown sibling with a background lies over the whole view, hiding it. */
    private static boolean covered(View view) {
        // A view with no ViewGroup parent is never counted as covered.
        ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        // Only siblings after the view are checked, since they are drawn over it.
        for (int i = parent == null ? 0 : parent.indexOfChild(view) + 1; parent != null && i < parent.getChildCount(); i++) {
            View over = parent.getChildAt(i);
            // A sibling hides the view when it is visible, draws a background and its bounds
            // contain the view's, as a full-size message over a list does.
            if (over.getVisibility() == View.VISIBLE && over.getBackground() != null && over.getLeft() <= view.getLeft()
                    && over.getTop() <= view.getTop() && over.getRight() >= view.getRight() && over.getBottom() >= view.getBottom()) return true;
        }
        return false;
    }

    /** The texts that the view and its shown children show in the window, one a line; the rows of a list in sight read one by one,
     *  the list scrolled to each as a user scrolls. */
    static String texts(View view) {
        // Lays out pending changes before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Lists and pagers are not walked into, since their rows are scrolled to while reading.
        List<View> all = new ArrayList<>(); // the window's views outside lists, scrolled back after reading where the reading scrolled them
        all.add(view.getRootView());
        for (int i = 0; i < all.size(); i++) {
            // Starting from the root covers every parent that scrolling to a row might move.
            if (all.get(i) instanceof ViewGroup && !(all.get(i) instanceof RecyclerView || all.get(i) instanceof AdapterView || all.get(i) instanceof ViewPager)) {
                for (int j = 0; j < ((ViewGroup) all.get(i)).getChildCount(); j++) all.add(((ViewGroup) all.get(i)).getChildAt(j));
            }
        }
        // Two values per view: scrollX at 2i, scrollY at 2i+1.
        int[] at = new int[2 * all.size()];
        for (int i = 0; i < all.size(); i++) { at[2 * i] = all.get(i).getScrollX(); at[2 * i + 1] = all.get(i).getScrollY(); }
        // shown does the reading, scrolling lists and their parents as needed.
        String out = shown(view);
        for (int i = 0; i < all.size(); i++) {
            // Pagers are left where the reading put them; every other view is scrolled back only
            // where it moved.
            if (!(all.get(i) instanceof ViewPager) && (all.get(i).getScrollX() != at[2 * i] || all.get(i).getScrollY() != at[2 * i + 1])) all.get(i).scrollTo(at[2 * i], at[2 * i + 1]);
        }
        // Runs the looper so the restored positions are laid out before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    private static String shown(View view) {
        // A hidden or covered view yields nothing, and so do its children.
        if (view.getVisibility() != View.VISIBLE || covered(view)) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            // A TextView gives its text on a line of its own, even when empty.
            out.append(((TextView) view).getText()).append('\n');
        }
        // A list is read row by row only if some of it can be seen; otherwise its rows are
        // skipped.
        if ((view instanceof RecyclerView || view instanceof AdapterView) && inSight(view)) {
            // read row by row, then back where the user left the list: reading moves nothing on the screen
            android.os.Parcelable at = view instanceof RecyclerView ? ((RecyclerView) view).getLayoutManager().onSaveInstanceState() : ((AbsListView) view).onSaveInstanceState();
            // Every row of the adapter is read, not only those in sight, each scrolled to first.
            for (int i = 0; i < rows(view); i++) {
                View row = scrolledTo(view, i);
                out.append(row == null ? "" : shown(row));
            }
            // The saved state puts the list back where it was, so the reading moves nothing the
            // user sees.
            if (view instanceof RecyclerView) ((RecyclerView) view).getLayoutManager().onRestoreInstanceState(at);
            else ((AbsListView) view).onRestoreInstanceState(at);
            // The restored state takes effect only on the next layout, which the idle below runs.
            view.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
        } else if (view instanceof ViewGroup) {
            // Other groups are read child by child, in drawing order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Whether some of the view shows in its window once scrolled to (not a list of a pager's page aside, nor 0 px high). */
    private static boolean inSight(View view) {
        // Scrolls the parents so as much of the view as possible comes on the screen.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        // False when no part is visible, as for a list on an off-screen pager page or one 0 px
        // high.
        return view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The first fragment of the type among the activity's fragments and theirs. */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // A copy, since it grows as child fragments are added during the search.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        // Breadth first: the activity's fragments, then their children, level by level.
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Null entries and detached fragments are skipped, since a detached one has no child
            // manager to ask.
            if (f != null && f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        // Null when no fragment of the type exists at any level.
        return null;
    }
}
