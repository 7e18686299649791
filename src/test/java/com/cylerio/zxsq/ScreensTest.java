package com.cylerio.zxsq;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.CommentWaitListActivity;
import com.cylerio.zxsq.ui.activity.card.HouseShowDetailV2Activity;
import com.cylerio.zxsq.ui.activity.diary.DiaryBigImageBrowseActivity;
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2;
import com.cylerio.zxsq.ui.activity.diary.HouseShowCommentListActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanLivingConstructionActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;
import com.cylerio.zxsq.ui.fragment.hzone.OwnerCircleHomePagerFragment;
import com.cylerio.zxsq.ui.fragment.order.SecondManagerFragment;
import com.cylerio.zxsq.widget.CommentListView;
import com.cylerio.zxsq.widget.RatingBarView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mended screens, reached from the app's start: their views are the ones the code reads, and their controls act. */
public class ScreensTest extends AppTestBase {

    /** Comment rows (CommentListView) and the comment list's reply input: a house show's comments, then a reply that lands. */
    @Test
    public void houseShowCommentsShowTheirRowsAndAReplyIsAdded() {
        MainActivity main = launchAppSignedIn();
        Fragment circle = tab(main, R.id.rb_friends, OwnerCircleHomePagerFragment.class);
        tapText(circle.getView(), "秀家晒家");
        RecyclerView shows = circle.getView().findViewById(R.id.lv_list);
        int[] at = new int[2];
        waitFor(() -> { frame(shows); shows.getLocationOnScreen(at); return at[0] == 0; }); // the page has slid in
        waitFor(() -> shows.getAdapter() != null && shows.getAdapter().getItemCount() > 0);
        tap(row(shows, 0));
        HouseShowDetailV2Activity show = next(HouseShowDetailV2Activity.class);
        tap(show.findViewById(R.id.ll_comment));
        HouseShowCommentListActivity list = next(HouseShowCommentListActivity.class);
        CommentListView rows = list.findViewById(R.id.commentLv);
        waitFor(() -> rows.getChildCount() > 0);
        assertTrue(texts(rows, R.id.cv_reply_content).contains(backend.records("comments").get(0).getAsJsonObject().get("content").getAsString()));

        EditText input = list.findViewById(R.id.reply_content);
        touch(input);
        assertEquals("说说你的想法~", input.getHint().toString());
        int before = backend.records("comments").size();
        input.setText("请问用的什么牌子的瓷砖？");
        tap(list.findViewById(R.id.btn_reply));
        waitFor(() -> backend.records("comments").size() > before);
        waitFor(() -> texts(rows, R.id.cv_reply_content).toString().contains("请问用的什么牌子的瓷砖？"));
    }

    /** Rating bars (RatingBarView): a review is refused until the company is rated; a tap on a star rates it. */
    @Test
    public void evaluationIsRefusedUntilTheStarsAreTapped() {
        MainActivity main = launchAppSignedIn();
        tap(tab(main, R.id.rb_account, Fragment.class).getView().findViewById(R.id.layout_account_comment));
        CommentWaitListActivity waiting = next(CommentWaitListActivity.class);
        RecyclerView list = waiting.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 1);
        tap(row(list, 1).findViewById(R.id.tv_comment));
        NewEvaluationActivity evaluation = next(NewEvaluationActivity.class);
        ViewGroup persons = evaluation.findViewById(R.id.lv_comment_list);
        waitFor(() -> persons.getChildCount() > 0);
        tap(evaluation.findViewById(R.id.btn_evaluation_submit));
        assertEquals("请对公司进行评分", latestToast());

        String[] starTexts = evaluation.getResources().getStringArray(R.array.star_content);
        for (int i = 0; i < persons.getChildCount(); i++) {
            RatingBarView stars = persons.getChildAt(i).findViewById(R.id.rbv);
            tapStar(stars, 4);
            assertEquals(5, stars.getCount());
        }
        assertTrue(texts(persons, R.id.tv_star_content).contains(starTexts[4]));
        ((EditText) evaluation.findViewById(R.id.et_evaluation)).setText("设计师很专业，工地干净整洁，工期按时完成。");
        tap(evaluation.findViewById(R.id.btn_evaluation_submit));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了") != null);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        assertTrue(evaluation.isFinishing());
    }

    /** Pull-to-zoom detail (the diary) and the image browser: the account's diary opens with its header and comment rows; a comment's image opens the image browser, whose close acts. */
    @Test
    public void myDiaryOpensWithItsHeaderCommentsAndImages() {
        MainActivity main = launchAppSignedIn();
        tap(tab(main, R.id.rb_account, Fragment.class).getView().findViewById(R.id.tv_fragment_account_my_diary));
        DiaryDetailActivityV2 diary = next(DiaryDetailActivityV2.class);
        TextView name = diary.findViewById(R.id.nameTv);
        waitFor(() -> name.getText().length() > 0);
        String owner = ZxsqApplication.getInstance().getUser().getNick_name();
        assertEquals(owner, name.getText().toString());
        CommentListView rows = diary.findViewById(R.id.view_comment_list);
        waitFor(() -> rows.getChildCount() > 0);
        assertTrue(texts(rows, R.id.cv_reply_content).contains(backend.records("diary_comments").get(4).getAsJsonObject().get("content").getAsString())); // the comment on the user's diary

        tap(rows.findViewById(R.id.comment_image));
        DiaryBigImageBrowseActivity browser = next(DiaryBigImageBrowseActivity.class);
        tap(browser.findViewById(R.id.btn_left));
        assertTrue(browser.isFinishing());
    }

    /** Frames that the data shows (the foreman's live sites): a foreman's detail shows as many as he has, and a tap on one opens that site. */
    @Test
    public void foremanDetailShowsHisLiveSitesAndOneOpens() {
        MainActivity main = launchAppAt("32.0580", "118.7960", "南京市");
        SecondManagerFragment second = tab(main, R.id.rb_nearby, SecondManagerFragment.class);
        ListView foremen = second.getChildFragmentManager().findFragmentByTag("NearbyForemanListFragment").getView().findViewById(R.id.xlistview_vertical);
        int headers = foremen.getHeaderViewsCount();
        waitFor(() -> foremen.getAdapter() != null && foremen.getAdapter().getCount() > headers + foremen.getFooterViewsCount());
        String id = ((ForemanBean) foremen.getAdapter().getItem(headers)).foremanId;
        tapRow(foremen, headers);
        ForemanOnlineDetailActivity detail = next(ForemanOnlineDetailActivity.class);
        JsonArray sites = null;
        for (JsonElement f : backend.records("foremen")) {
            if (id.equals(f.getAsJsonObject().get("foreman_id").getAsString())) sites = f.getAsJsonObject().getAsJsonArray("showcase");
        }
        View frame = detail.findViewById(R.id.fl_1);
        waitFor(() -> frame.getVisibility() == View.VISIBLE);
        assertEquals(sites.size() > 1 ? View.VISIBLE : View.GONE, detail.findViewById(R.id.fl_2).getVisibility());
        String site = sites.get(0).getAsJsonObject().get("housing_name").getAsString();
        assertEquals(site, ((TextView) detail.findViewById(R.id.tv_first_text)).getText().toString());

        tap(frame);
        ForemanLivingConstructionActivity live = next(ForemanLivingConstructionActivity.class);
        TextView housing = live.findViewById(R.id.tv_housing_name);
        waitFor(() -> site.equals(housing.getText().toString()));
    }


    private static List<String> texts(ViewGroup root, int id) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child.getId() == id && child instanceof TextView) {
                found.add(((TextView) child).getText().toString());
            } else if (child instanceof ViewGroup) {
                found.addAll(texts((ViewGroup) child, id));
            }
        }
        return found;
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the word as a user does: the view that takes the tap, the word or the tab or button around it. */
    private static void tapText(View root, String text) {
        View view = byText(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        tap(view);
    }

    /** Draws the window once, as a phone draws a frame: a pager slides on to the page chosen as its frames are drawn. */
    private static void frame(View view) {
        view.getRootView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View view) {
        onScreen(view);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Taps the star at the given index, as a finger lifted over it. */
    private static void tapStar(RatingBarView stars, int index) {
        onScreen(stars);
        View star = stars.getChildAt(index);
        float x = (star.getLeft() + star.getRight()) / 2f;
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }
}
