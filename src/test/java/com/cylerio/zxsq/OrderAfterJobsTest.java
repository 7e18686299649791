package com.cylerio.zxsq;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.CommentDetailActivity;
import com.cylerio.zxsq.ui.activity.account.CommentWaitListActivity;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;
import com.cylerio.zxsq.widget.RatingBarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J22, J25-J28: paying, fee changes, reviews, complaints, campaigns. */
public class OrderAfterJobsTest extends AppTestBase {

    @Test
    public void j26AReviewWithStarsAndTextIsStoredAndShownInMyReviews() {
        MainActivity main = signedIn();
        accountView(main).findViewById(R.id.layout_account_comment).performClick();
        CommentWaitListActivity reviews = next(CommentWaitListActivity.class);
        RecyclerView waiting = fragmentView(reviews, 0).findViewById(R.id.recyclerView);
        waitFor(() -> row(waiting, "杭州美家装饰") != null);
        row(waiting, "杭州美家装饰").findViewById(R.id.tv_comment).performClick();
        NewEvaluationActivity company = next(NewEvaluationActivity.class);
        ViewGroup persons = company.findViewById(R.id.lv_comment_list);
        waitFor(() -> persons.getChildCount() > 0);
        company.findViewById(R.id.btn_evaluation_submit).performClick();
        assertEquals("请对公司进行评分", latestToast());
        rate(persons.getChildAt(0), 5);
        String text = "量房师傅非常专业，测量仔细，还给了很多实用的装修建议";
        ((EditText) company.findViewById(R.id.et_evaluation)).setText(text);
        company.findViewById(R.id.btn_evaluation_submit).performClick();
        assertTrue(closeSuccessDialog(company).startsWith("评价成功！50元返现"));

        waitFor(() -> row(waiting, "杭州美家装饰") == null && row(waiting, "张师傅") != null);
        row(waiting, "张师傅").findViewById(R.id.tv_comment).performClick();
        NewEvaluationActivity foreman = next(NewEvaluationActivity.class);
        ViewGroup workers = foreman.findViewById(R.id.lv_comment_list);
        waitFor(() -> workers.getChildCount() > 0);
        rate(workers.getChildAt(0), 4);
        ((EditText) foreman.findViewById(R.id.et_evaluation)).setText("水电走线规整，每天都拍照反馈进度，就是收尾慢了两天");
        foreman.findViewById(R.id.btn_evaluation_submit).performClick();
        assertTrue(closeSuccessDialog(foreman).startsWith("评价成功！感谢"));

        RecyclerView done = fragmentView(reviews, 1).findViewById(R.id.recyclerView);
        waitFor(() -> row(done, "杭州美家装饰") != null && row(done, "张师傅") != null);
        assertEquals("已评价", ((TextView) row(done, "杭州美家装饰").findViewById(R.id.tvStatus)).getText().toString());
        row(done, "杭州美家装饰").findViewById(R.id.iv_phone).performClick();
        CommentDetailActivity detail = next(CommentDetailActivity.class);
        waitFor(() -> withText(detail.getWindow().getDecorView(), text) != null);
    }

    // ---------------------------------------------------------------- helpers

    /** The signed-in main screen, with the screens started on the way (the login page) taken off the queue. */
    private static MainActivity signedIn() {
        MainActivity main = launchAppSignedIn();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // nothing: a later next() waits for the screen that the test's own tap starts
        }
        return main;
    }

    /** The account tab, a while after the last tap (its entries take one tap in 1.5 s of the wall clock). */
    private static View accountView(MainActivity main) {
        try {
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return tab(main, R.id.rb_account, Fragment.class).getView();
    }

    /** Taps the star of a person's rating bar. */
    private static void rate(View person, int stars) {
        RatingBarView bar = person.findViewById(R.id.rbv);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 100);
        View star = bar.getChildAt(stars - 1);
        float x = star.getLeft() + star.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(stars, bar.getCount());
    }

    /** The message of the success dialog, which is then closed as the user does. */
    private static String closeSuccessDialog(Activity page) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = allText(dialog.getWindow().getDecorView());
        withText(dialog.getWindow().getDecorView(), "我知道了").performClick();
        assertTrue(page.isFinishing());
        return message.substring(message.indexOf("评价成功"));
    }

    private static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    private static View fragmentView(FragmentActivity activity, int index) {
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > index
                && activity.getSupportFragmentManager().getFragments().get(index).getView() != null);
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static View withText(View view, String text) {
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
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
