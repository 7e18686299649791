package com.cylerio.zxsq;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.budget.DecorateBudgetActivity;
import com.cylerio.zxsq.rebuild.budget.DecorateBudgetDetailActivity;
import com.cylerio.zxsq.rebuild.messagecenter.MessageBroadcastFragment;
import com.cylerio.zxsq.rebuild.messagecenter.MessageCenterV2Activity;
import com.cylerio.zxsq.ui.activity.msgcenter.ComplaintDetailActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ToolsJobsTest extends AppTestBase {

    @Test
    public void j17BudgetCalculatorShowsBackendPriceForArea() {
        signIn();
        DecorateBudgetActivity budget = Robolectric.buildActivity(DecorateBudgetActivity.class).setup().get();
        ((EditText) budget.findViewById(R.id.budget_area_edt)).setText("100");
        budget.findViewById(R.id.budget_commit_tv).performClick();
        Intent next = shadowOf(budget).getNextStartedActivity();
        assertEquals(DecorateBudgetDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100", next.getStringExtra("area"));

        DecorateBudgetDetailActivity detail = Robolectric.buildActivity(DecorateBudgetDetailActivity.class, next).setup().get();
        TextView price = (TextView) detail.findViewById(R.id.tv_decoration_budget_back_home_price);
        waitFor(() -> price.getText().toString().contains("¥"));
        assertTrue(price.getText().toString().endsWith("¥500"));
    }

    @Test
    public void j17BudgetCalculatorRefusesEmptyArea() {
        DecorateBudgetActivity budget = Robolectric.buildActivity(DecorateBudgetActivity.class).setup().get();
        budget.findViewById(R.id.budget_commit_tv).performClick();
        assertEquals("请输入面积，以便为您预估装修报价", latestToast());
        assertNull(shadowOf(budget).getNextStartedActivity());
    }

    @Test
    public void j32MessageCentreListsBroadcastsAndOpensOne() {
        signIn();
        MessageCenterV2Activity centre = Robolectric.buildActivity(MessageCenterV2Activity.class).setup().get();
        MessageBroadcastFragment list = broadcasts(centre);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        clickRow(list, 0);
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> next.updateAndGet(i -> i != null ? i : shadowOf(centre).getNextStartedActivity()) != null);
        assertEquals(NewOrderDetailActivity.class.getName(), next.get().getComponent().getClassName());
        assertEquals(list.getAdapter().getItems().get(0).getExtras().getOrder_id(), next.get().getStringExtra("order_id"));
    }

    @Test
    public void j32NoticeWithoutTargetOpensItsOwnDetail() {
        signIn();
        MessageCenterV2Activity centre = Robolectric.buildActivity(MessageCenterV2Activity.class).setup().get();
        MessageBroadcastFragment list = broadcasts(centre);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        int plain = 0;
        while (list.getAdapter().getItems().get(plain).getExtras() != null && list.getAdapter().getItems().get(plain).getExtras().getType() != null) {
            plain++;
        }
        clickRow(list, plain);
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(ComplaintDetailActivity.class.getName(), next.getComponent().getClassName());
        ComplaintDetailActivity detail = Robolectric.buildActivity(ComplaintDetailActivity.class, next).setup().get();
        assertEquals(list.getAdapter().getItems().get(plain).getTitle(), ((TextView) detail.findViewById(R.id.tv_complaint_detail_title)).getText().toString());
        assertEquals(list.getAdapter().getItems().get(plain).getContent(), ((TextView) detail.findViewById(R.id.tv_complaint_detail_content)).getText().toString());
    }

    private static MessageBroadcastFragment broadcasts(MessageCenterV2Activity centre) {
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageBroadcastFragment) {
                return (MessageBroadcastFragment) f;
            }
        }
        return null;
    }

    private static void clickRow(MessageBroadcastFragment list, int position) {
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.scrollToPosition(position);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

}
