package com.cylerio.zxsq;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.check.ProjectCheckActivity;
import com.cylerio.zxsq.rebuild.quotation.QuotationActivity;
import com.cylerio.zxsq.rebuild.quotation.QuotationConfirmationOrderActivity;
import com.cylerio.zxsq.ui.activity.company.SignInfoActivity;
import com.cylerio.zxsq.ui.activity.engin.progress.EnginProgressActivity;
import com.cylerio.zxsq.ui.activity.norder.ContractDeliveryInfoActivity;
import com.cylerio.zxsq.ui.activity.norder.MyOrderActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderCancelReasonListActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderJobsTest extends AppTestBase {

    private static Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static String order(String orderId, String field) {
        for (JsonElement e : backend.records("orders")) {
            if (orderId.equals(e.getAsJsonObject().get("order_id").getAsString())) {
                return e.getAsJsonObject().get(field).getAsString();
            }
        }
        return null;
    }

    /** The user has picked the orders' city, as the city list screen keeps it. */
    private static void pickSite() {
        SiteInfo site = new SiteInfo();
        site.setSite_id(order("1", "site_id"));
        ZxsqApplication.getInstance().setSiteInfo(site);
    }

    @Test
    public void j18MyOrdersListsBackendOrdersAndOpensDetail() {
        signIn();
        pickSite();
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(backend.records("orders").size(), list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order("1", "order_id"), next.getStringExtra("order_id"));
    }

    @Test
    public void j18OrderDetailShowsBackendOrder() {
        signIn();
        Intent intent = intent(NewOrderDetailActivity.class, "order_id", "1");
        intent.putExtra("order_type", 1);
        NewOrderDetailActivity activity = Robolectric.buildActivity(NewOrderDetailActivity.class, intent).setup().get();
        waitFor(() -> {
            TextView payTitle = activity.findViewById(R.id.tv_price_title);
            return order("1", "pay_title").equals(payTitle.getText().toString());
        });
    }

    @Test
    public void j18CancelOrderWithAReasonLandsInBackend() {
        signIn();
        Intent intent = intent(NewOrderCancelReasonListActivity.class, "order_id", "2");
        intent.putExtra("order_isHome", true);
        NewOrderCancelReasonListActivity activity = Robolectric.buildActivity(NewOrderCancelReasonListActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.flow_tag_layout) != null);
        ((ViewGroup) activity.findViewById(R.id.flow_tag_layout)).getChildAt(0).performClick();
        ((EditText) activity.findViewById(R.id.et_msg)).setText("不想装了");
        View submit = activity.findViewById(R.id.btn_right);
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(() -> "-1".equals(order("2", "status")));
        assertEquals("不想装了", order("2", "description"));
    }

    @Test
    public void j23ProgressShowsBackendNodes() {
        signIn();
        EnginProgressActivity activity = Robolectric.buildActivity(EnginProgressActivity.class,
                intent(EnginProgressActivity.class, "order_id", "1")).setup().get();
        ExpandableListView nodes = activity.findViewById(R.id.xlv_progress);
        waitFor(() -> nodes.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(backend.records("OrderNodesBean").size(), nodes.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void j24StageCheckShowsBackendCheckItems() {
        signIn();
        ProjectCheckActivity activity = Robolectric.buildActivity(ProjectCheckActivity.class,
                intent(ProjectCheckActivity.class, "order_id", "1", "node_id", "1")).setup().get();
        ViewGroup items = activity.findViewById(R.id.content_list);
        waitFor(() -> items.getChildCount() > 0);
        assertEquals(backend.records("ProjectCheck").get(0).getAsJsonObject().getAsJsonArray("check_list").size(), items.getChildCount());
    }

    @Test
    public void j21QuotationShowsBackendTotalAndAcceptOpensConfirmation() {
        signIn();
        QuotationActivity activity = Robolectric.buildActivity(QuotationActivity.class,
                intent(QuotationActivity.class, "order_id", "1")).setup().get();
        TextView total = activity.findViewById(R.id.tv_top_total_price);
        waitFor(() -> total.getText().toString().startsWith("¥" + order("1", "total_price")));
        activity.findViewById(R.id.button_accept_quotation).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuotationConfirmationOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("order_id"));
    }

    @Test
    public void j19SignInfoShowsBackendContractAndConfirmGoesOn() {
        signIn();
        SignInfoActivity activity = Robolectric.buildActivity(SignInfoActivity.class,
                intent(SignInfoActivity.class, "order_id", "1", "node_id", "6")).setup().get();
        TextView price = activity.findViewById(R.id.tv_price);
        // The contract amount comes in fen and shows in yuan.
        String yuan = new java.math.BigDecimal(order("1", "contract_amount")).movePointLeft(2).stripTrailingZeros().toPlainString();
        waitFor(() -> ("¥" + yuan).equals(price.getText().toString()));
        activity.findViewById(R.id.tv_ok).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("order_id"));
        assertEquals("6", next.getStringExtra("node_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void j20ContractDeliveryShowsBackendAddress() {
        signIn();
        ContractDeliveryInfoActivity activity = Robolectric.buildActivity(ContractDeliveryInfoActivity.class,
                intent(ContractDeliveryInfoActivity.class, "order_id", "1")).setup().get();
        TextView address = activity.findViewById(R.id.tv_delivery_address);
        waitFor(() -> address.getText().toString().endsWith(order("1", "contract_address")));
        assertTrue(((TextView) activity.findViewById(R.id.tv_name_and_phone)).getText().toString()
                .startsWith(order("1", "contract_receiver")));
    }
}
