package com.cylerio.zxsq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.QuoteGuideTrackActivity;
import com.cylerio.zxsq.ui.activity.account.CommentWaitListActivity;
import com.cylerio.zxsq.ui.activity.complaint.ComplaintsListActivity;
import com.cylerio.zxsq.ui.activity.engin.feemodify.FeeModifyActivity;
import com.cylerio.zxsq.ui.activity.grouppurchase.MeasureActiveActivity;
import com.cylerio.zxsq.ui.activity.grouppurchase.MeasureActiveSuccessActivity;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity;
import com.cylerio.zxsq.ui.activity.npay.NewOrderPayFailureActivity;
import com.cylerio.zxsq.ui.activity.npay.PaySuccessActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.activity.order.OrderLotteryActivity;
import com.cylerio.zxsq.ui.activity.order.OrderLotteryGroupActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.GuideAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J22, J25-J28 and J39: paying, fee changes, reviews, complaints, campaigns, the needs questionnaire. */
public class OrderAfterJobsTest extends AppTestBase {

    @Test
    public void j25FeeModifyListsTheBackendsChangesOfTheOrder() {
        Intent intent = new Intent().putExtra("order_id", "1").putExtra("node_id", "1");
        FeeModifyActivity activity = Robolectric.buildActivity(FeeModifyActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertNotNull(findByText(activity.getWindow().getDecorView(), "精选推荐"));
        assertNotNull(findByText(itemView(list, 1), "装修-60000"));
    }

    @Test
    public void j25ConfirmingPartOfASheetAsksToConfirmAllThenSendsTheApproval() {
        Intent intent = new Intent().putExtra("order_id", "1").putExtra("node_id", "1");
        FeeModifyActivity activity = Robolectric.buildActivity(FeeModifyActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        int before = backend.records("changeFinanceStatus").size();
        findByText(itemView(list, 0), "确认项目").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        findByText(confirm.getWindow().getDecorView(), "全部确认").performClick();
        waitFor(() -> backend.records("changeFinanceStatus").size() > before);
        JsonObject approval = backend.records("changeFinanceStatus").get(before).getAsJsonObject();
        assertEquals("1", approval.get("status").getAsString());
        assertEquals("1", approval.get("order_id").getAsString());
    }

    @Test
    public void j26MyReviewsShowTheBackendsWaitingReviewsAndOpenTheEvaluation() {
        signIn();
        CommentWaitListActivity activity = Robolectric.buildActivity(CommentWaitListActivity.class).setup().get();
        RecyclerView list = fragmentView(activity, 0).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        itemView(list, 0).findViewById(R.id.tv_comment).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewEvaluationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("order_id"));
    }

    @Test
    public void j26EvaluationWithoutRatingIsRefused() {
        signIn();
        Intent intent = new Intent().putExtra("order_id", "2").putExtra("node_id", "1");
        NewEvaluationActivity activity = Robolectric.buildActivity(NewEvaluationActivity.class, intent).setup().get();
        ViewGroup persons = activity.findViewById(R.id.lv_comment_list);
        waitFor(() -> persons.getChildCount() > 0);
        activity.findViewById(R.id.btn_evaluation_submit).performClick();
        assertEquals("请对公司进行评分", latestToast());
    }

    @Test
    public void j27ComplaintWithReasonAndTextLandsInTheBackend() {
        signIn();
        chooseSite();
        int before = backend.records("disputes").size();
        Intent intent = new Intent().putExtra("order_id", "1").putExtra("dispute_node_id", "1");
        ComplaintsListActivity activity = Robolectric.buildActivity(ComplaintsListActivity.class, intent).setup().get();
        ViewGroup selects = activity.findViewById(R.id.ll_selects);
        waitFor(() -> selects.getChildCount() > 0);
        ((ViewGroup) selects.getChildAt(0).findViewById(R.id.flow_tag_layout)).getChildAt(0).performClick();
        waitFor(() -> selects.getChildCount() > 1 && ((ViewGroup) selects.getChildAt(1).findViewById(R.id.flow_tag_layout)).getChildCount() > 0);
        ((ViewGroup) selects.getChildAt(1).findViewById(R.id.flow_tag_layout)).getChildAt(0).performClick();
        ((EditText) activity.findViewById(R.id.et_msg)).setText("工长迟迟不来施工");
        View submit = findByText(activity.getWindow().getDecorView(), "提交");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(() -> backend.records("disputes").size() > before);
        JsonObject dispute = backend.records("disputes").get(before).getAsJsonObject();
        assertEquals("1", dispute.get("order_id").getAsString());
    }

    @Test
    public void j28OrderLotteryShowsTheShopsAndOpensThePaymentOfTheDraw() {
        Intent intent = new Intent().putExtra("order_id", "1");
        OrderLotteryActivity activity = Robolectric.buildActivity(OrderLotteryActivity.class, intent).setup().get();
        TextView bonus = activity.findViewById(R.id.tv_get_bonus);
        waitFor(() -> "仅9.9最高抽3万".equals(bonus.getText().toString()));
        assertEquals(2, ((ListView) activity.findViewById(R.id.shop_lv)).getAdapter().getCount());
        bonus.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonPayActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void j28GroupBuySuccessShowsTheBackendsTextAndOpensTheOrder() {
        signIn();
        Intent intent = new Intent().putExtra("order_id", "1");
        OrderLotteryGroupActivity activity = Robolectric.buildActivity(OrderLotteryGroupActivity.class, intent).setup().get();
        TextView desc = activity.findViewById(R.id.order_desc);
        waitFor(() -> "立即预约".equals(desc.getText().toString()));
        activity.findViewById(R.id.tv_invite_group_buy).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("order_type", 0));
    }

    @Test
    public void j28MeasureCheckInOfAShopOpensTheCashbackPage() {
        signIn();
        MeasureActiveActivity activity = Robolectric.buildActivity(MeasureActiveActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView orders = picker.findViewById(R.id.contentLayout);
        itemView(orders, 0).performClick();
        picker.findViewById(R.id.nextBtn).performClick();
        RecyclerView shops = activity.findViewById(R.id.rv_list);
        assertEquals(2, shops.getAdapter().getItemCount());
        itemView(shops, 0).findViewById(R.id.tv_order_status).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MeasureActiveSuccessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j39QuestionnaireSavesTheChosenStyleForTheUser() {
        signIn();
        QuoteGuideTrackActivity activity = Robolectric.buildActivity(QuoteGuideTrackActivity.class).setup().get();
        View style = fragmentView(activity, 0);
        RecyclerView styles = style.findViewById(R.id.recycler_view);
        waitFor(() -> styles.getAdapter().getItemCount() > 1);
        itemView(styles, 1).findViewById(R.id.card_view).performClick();
        style.findViewById(R.id.next_btn).performClick();
        View house = fragmentView(activity, 1);
        RecyclerView houses = house.findViewById(R.id.recycler_view);
        waitFor(() -> houses.getAdapter().getItemCount() > 1);
        itemView(houses, 0).findViewById(R.id.card_view).performClick();
        house.findViewById(R.id.btn_next).performClick();
        waitFor(activity::isFinishing);
        String chosen = ((GuideAdapter) styles.getAdapter()).getCheckedIds();
        assertNotEquals("0", chosen);
        assertEquals(chosen, userRecord().get("style").getAsString());
    }

    @Test
    public void j22PaymentStaysUnpaidUntilTheBackendMarksItPaid() {
        signIn();
        Intent intent = new Intent().putExtra("pay_data_id", "1").putExtra("pay_system_type", 0).putExtra("order_pay_id", "1");
        CommonPayActivity activity = Robolectric.buildActivity(CommonPayActivity.class, intent).setup().get();
        TextView needPay = activity.findViewById(R.id.tv_need_pay_money);
        waitFor(() -> needPay.getText().length() > 0);
        int before = backend.records("payments").size();
        activity.findViewById(R.id.rl_activity_pay_pay).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        JsonObject payment = backend.records("payments").get(before).getAsJsonObject();
        assertEquals("0", payment.get("status").getAsString());
        Intent web = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(web, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(NewOrderPayFailureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.markPaid(payment.get("pay_id").getAsString()));
        shadowOf(activity).receiveResult(web, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PaySuccessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j22WeChatPayWithoutWeChatIsRefusedAndNothingIsApplied() {
        signIn();
        Intent intent = new Intent().putExtra("pay_data_id", "1").putExtra("pay_system_type", 0).putExtra("order_pay_id", "1");
        CommonPayActivity activity = Robolectric.buildActivity(CommonPayActivity.class, intent).setup().get();
        TextView needPay = activity.findViewById(R.id.tv_need_pay_money);
        waitFor(() -> needPay.getText().length() > 0);
        int before = backend.records("payments").size();
        activity.findViewById(R.id.rl_weixin_pay).performClick();
        activity.findViewById(R.id.rl_activity_pay_pay).performClick();
        assertEquals("您的手机未安装微信客户端，请安装后再支付", latestToast());
        assertEquals(before, backend.records("payments").size());
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject userRecord() {
        for (JsonElement e : backend.records("users")) {
            if (MOBILE.equals(e.getAsJsonObject().get("mobile").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no user " + MOBILE);
    }

    private static View fragmentView(FragmentActivity activity, int index) {
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > index
                && activity.getSupportFragmentManager().getFragments().get(index).getView() != null);
        Fragment f = activity.getSupportFragmentManager().getFragments().get(index);
        return f.getView();
    }

    private static View itemView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View findByText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findByText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

}
