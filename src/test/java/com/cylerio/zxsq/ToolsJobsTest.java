package com.cylerio.zxsq;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.budget.DecorateBudgetActivity;
import com.cylerio.zxsq.rebuild.budget.DecorateBudgetDetailActivity;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.fragment.home.HomeMainFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ToolsJobsTest extends AppTestBase {

    @Test
    public void j17BudgetFollowsTheAreaRefusesNoneAndStoresTheRequest() {
        MainActivity main = launchAppSignedIn();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the account tab's own login page, left behind by the sign-in
        JsonObject rates = null;
        for (JsonElement e : backend.records("DecorationBudgetPriceBean")) {
            if (ZxsqApplication.getInstance().getSiteInfo().getSite_id().equals(e.getAsJsonObject().get("site_id").getAsString())) {
                rates = e.getAsJsonObject();
            }
        }
        long perSquareMetre = rates.get("unit_price").getAsLong();

        DecorateBudgetActivity calculator = openCalculator(main);
        calculator.findViewById(R.id.budget_commit_tv).performClick();
        assertEquals("请输入面积，以便为您预估装修报价", latestToast());
        ((EditText) calculator.findViewById(R.id.budget_area_edt)).setText("0");
        calculator.findViewById(R.id.budget_commit_tv).performClick();
        assertEquals("房屋面积必须大于0！", latestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        calculator.finish();

        String small = price(budget(main, "85"));
        DecorateBudgetDetailActivity detail = budget(main, "140");
        assertEquals("半包装修预算价：¥" + 85 * perSquareMetre, small);
        assertEquals("半包装修预算价：¥" + 140 * perSquareMetre, price(detail));
        assertTrue(((TextView) detail.findViewById(R.id.tv_decoration_budget_back_home_area)).getText().toString().startsWith("建筑面积：140㎡"));

        detail.findViewById(R.id.tv_dialog_positive).performClick();
        waitFor(() -> backend.records("ad_leads").size() > 0);
        JsonObject lead = backend.records("ad_leads").get(0).getAsJsonObject();
        assertEquals(MOBILE, lead.get("ad_mobile").getAsString());
        assertEquals("hz_renovation_budget", lead.get("ad_source").getAsString());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功，请耐心等待客服联系"));
    }

    /** The home tab's budget tool, the area typed in, and the budget page that the calculator opens. */
    private static DecorateBudgetDetailActivity budget(MainActivity main, String area) {
        DecorateBudgetActivity calculator = openCalculator(main);
        ((EditText) calculator.findViewById(R.id.budget_area_edt)).setText(area);
        calculator.findViewById(R.id.budget_commit_tv).performClick();
        DecorateBudgetDetailActivity detail = next(DecorateBudgetDetailActivity.class);
        waitFor(() -> price(detail).contains("¥"));
        return detail;
    }

    private static DecorateBudgetActivity openCalculator(MainActivity main) {
        TextView tool = tab(main, R.id.rb_home, HomeMainFragment.class).getView().findViewById(R.id.tv_home_decoration_budget_txt);
        waitFor(() -> "装修预算".equals(tool.getText().toString()));
        tool.performClick();
        return next(DecorateBudgetActivity.class);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static String price(DecorateBudgetDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.tv_decoration_budget_back_home_price)).getText().toString();
    }
}
