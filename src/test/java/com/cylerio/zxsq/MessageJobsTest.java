package com.cylerio.zxsq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.api.bean.user.PraiseAndCommentItem;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.messagecenter.MessageCenterV2Activity;
import com.cylerio.zxsq.rebuild.messagecenter.PraiseAndCommentMsgActivity;
import com.cylerio.zxsq.receiver.JpushReceiver;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.msgcenter.ComplaintDetailActivity;
import com.cylerio.zxsq.ui.fragment.home.HomeMainFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.PraiseAndCommentAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre and push. */
public class MessageJobsTest extends AppTestBase {

    /** A second user's account tab shows that user's unread count; the centre's three tabs list the user's own broadcasts,
     *  notices and comments, and a broadcast without a target opens its own detail. What the tabs showed is read: the
     *  badge goes. */
    @Test
    public void messageCentreFromTheAccountTab() {
        MainActivity main = launchAppSignedIn("13800000020");
        View account = badgeAfterHome(main);
        TextView badge = account.findViewById(R.id.iv_message_oval);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());

        tap(account.findViewById(R.id.iv_message));
        MessageCenterV2Activity centre = next(MessageCenterV2Activity.class);
        ViewPager pages = centre.findViewById(R.id.message_center_pager);
        List<RecyclerView> lists = new ArrayList<>();
        for (int page = 0; page < 3; page++) {
            tapTab(centre, page);
            RecyclerView list = (RecyclerView) ((Fragment) pages.getAdapter().instantiateItem(pages, page)).getView().findViewById(R.id.recyclerView);
            waitFor(() -> list.getAdapter().getItemCount() > 0);
            lists.add(list);
        }
        String[] first = {"您的日记上了精选", "量房提醒", "柜子的颜色很好看，求品牌。"};
        for (int page = 0; page < 3; page++) {
            tapTab(centre, page);
            assertTrue(hasText(row(lists.get(page), 0), first[page]));
        }
        for (RecyclerView list : lists) assertEquals(1, list.getAdapter().getItemCount());

        tapTab(centre, 0);
        tap(row(lists.get(0), 0));
        ComplaintDetailActivity detail = next(ComplaintDetailActivity.class);
        assertEquals("您的日记上了精选", ((TextView) detail.findViewById(R.id.tv_complaint_detail_title)).getText().toString());
        assertEquals("您的装修日记已被选入业主圈精选。", ((TextView) detail.findViewById(R.id.tv_complaint_detail_content)).getText().toString());
        detail.finish();
        centre.finish();
        TextView after = badgeAfterHome(main).findViewById(R.id.iv_message_oval);
        waitFor(() -> after.getVisibility() == View.GONE);
    }

    /** Taps a tab of the message centre (消息, 通知, 评论). */
    static void tapTab(MessageCenterV2Activity centre, int page) {
        tapTab(centre.findViewById(R.id.message_center_tab), centre.findViewById(R.id.message_center_pager), page);
    }

    /** The account tab, after the home tab (which asks for the unread count) was shown. */
    private static View badgeAfterHome(MainActivity main) {
        tab(main, R.id.rb_home, HomeMainFragment.class);
        return tab(main, R.id.rb_account, Fragment.class).getView();
    }

    /** The seeded user's centre lists his order's news first, on its own date, then the spring sale's; then a praise push opens the praise list: tapping an unread praise marks it read, deleting a praise removes its row;
     *  the backend's unread count and list follow. */
    @Test
    public void praiseListMarksReadAndDeletes() {
        MainActivity main = launchAppSignedIn();
        // the centre's 消息: the order's news, dated as order 1's 水电 was put up for acceptance (orders.json's trace)
        tap(tab(main, R.id.rb_account, Fragment.class).getView().findViewById(R.id.iv_message));
        MessageCenterV2Activity centre = next(MessageCenterV2Activity.class);
        tapTab(centre, 0);
        ViewPager pages = centre.findViewById(R.id.message_center_pager);
        RecyclerView news = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView().findViewById(R.id.recyclerView);
        waitFor(() -> news.getAdapter().getItemCount() > 0);
        assertEquals("您的订单有新进展 12月10日 16:30", ((TextView) row(news, 0).findViewById(R.id.activeTitle)).getText() + " " + ((TextView) row(news, 0).findViewById(R.id.addTimeView)).getText());
        assertEquals("春季家装节 02月06日 10:53", ((TextView) row(news, 1).findViewById(R.id.activeTitle)).getText() + " " + ((TextView) row(news, 1).findViewById(R.id.addTimeView)).getText()); // earlier in the year
        centre.finish();
        push("{\"type\":\"30\"}", "收到新的点赞", "林女士赞了你的日记");
        PraiseAndCommentMsgActivity praise = next(PraiseAndCommentMsgActivity.class);
        ListView rows = praise.findViewById(R.id.list_view);
        PraiseAndCommentAdapter adapter = (PraiseAndCommentAdapter) ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() == praises());
        int unread = unread();
        int first = positionOf(adapter, "林女士");
        assertEquals("0", adapter.getItems().get(first).getIs_read());
        tapRow(rows, first + rows.getHeaderViewsCount());
        waitFor(() -> "1".equals(adapter.getItems().get(first).getIs_read()));
        assertEquals(unread - 1, unread());

        int second = positionOf(adapter, "周先生");
        row(rows, second + rows.getHeaderViewsCount()).performLongClick(); // the row's menu: 删除
        TextView delete = onScreen((TextView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0));
        Bitmap drawn = Bitmap.createBitmap(delete.getWidth(), delete.getHeight(), Bitmap.Config.ARGB_8888);
        delete.draw(new Canvas(drawn));
        // its white word reads on the button's own colour, as large words need (3:1 at the least)
        assertTrue(ColorUtils.calculateContrast(delete.getCurrentTextColor(), drawn.getPixel(2, 2)) >= 3);
        tap(delete);
        waitFor(() -> positionOf(adapter, "周先生") < 0);
        assertEquals(praises(), adapter.getCount());
        assertFalse(hasMessage("周先生"));
    }

    /** A push of a type the app doesn't know opens a detail with the notification's own title and text. */
    @Test
    public void pushOfUnknownTypeShowsItsTitleAndText() {
        launchApp();
        push("{\"type\":\"99\",\"order_id\":\"\"}", "验收提醒", "您的订单明天上午进行水电验收，请准时到场。");
        ComplaintDetailActivity detail = next(ComplaintDetailActivity.class);
        assertEquals("验收提醒", ((TextView) detail.findViewById(R.id.tv_complaint_detail_title)).getText().toString());
        assertEquals("您的订单明天上午进行水电验收，请准时到场。", ((TextView) detail.findViewById(R.id.tv_complaint_detail_content)).getText().toString());
    }

    /** With no screen open, a praise push opens the main screen and then the praise list it names. */
    @Test
    public void pushWithNoScreenOpenOpensMainThenItsTarget() {
        signIn();
        chooseSite();
        push("{\"type\":\"30\"}", "收到新的点赞", "有人赞了你的日记");
        next(MainActivity.class);
        PraiseAndCommentMsgActivity praise = next(PraiseAndCommentMsgActivity.class);
        ListView rows = praise.findViewById(R.id.list_view);
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == praises());
    }

    /** The notification opened, as JPush (or the Xiaomi receiver) broadcasts it to the app. */
    private static void push(String extras, String title, String text) {
        Intent opened = new Intent(JpushReceiver.ACTION_NOTIFICATION_OPENED);
        opened.putExtra(JpushReceiver.EXTRA_EXTRA, extras);
        opened.putExtra(JpushReceiver.EXTRA_NOTIFICATION_TITLE, title);
        opened.putExtra(JpushReceiver.EXTRA_ALERT, text);
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
    }

    private static int unread() {
        int n = 0;
        for (JsonElement e : backend.records("messages")) {
            JsonObject m = e.getAsJsonObject();
            n += "1".equals(m.get("user_id").getAsString()) && !"1".equals(m.get("is_read").getAsString()) ? 1 : 0;
        }
        return n;
    }

    private static int praises() {
        int n = 0;
        for (JsonElement e : backend.records("messages")) {
            JsonObject m = e.getAsJsonObject();
            n += "2".equals(m.get("type").getAsString()) && "0".equals(m.get("data_type").getAsString()) ? 1 : 0;
        }
        return n;
    }

    private static boolean hasMessage(String nickName) {
        for (JsonElement e : backend.records("messages")) {
            JsonElement n = e.getAsJsonObject().get("nick_name");
            if (n != null && nickName.equals(n.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static int positionOf(PraiseAndCommentAdapter adapter, String nickName) {
        List<PraiseAndCommentItem> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (nickName.equals(items.get(i).getNick_name())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
