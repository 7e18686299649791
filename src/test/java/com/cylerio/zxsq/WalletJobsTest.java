package com.cylerio.zxsq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.keepaccounts.KeepAccountsActivity;
import com.cylerio.zxsq.rebuild.keepaccounts.KeepAccountsEditActivity;
import com.cylerio.zxsq.ui.activity.share.NewShareHaveGiftOneActivity;
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity;
import com.cylerio.zxsq.ui.activity.wallet.coupon.MyCouponsCodeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29 red packets and invite sharing, J30 wallet coupon codes, J31 bill book. */
public class WalletJobsTest extends AppTestBase {

    /** chooseSite's city is kept in the preferences; the next test starts as a first start does, with none chosen. */
    @After
    public void forgetSite() {
        ZxsqApplication.getInstance().setSiteInfo(null);
    }

    @Test
    public void j29InviteSharesTheUsersLinkThroughTheShareSheet() {
        signIn();
        NewShareHaveGiftOneActivity invite = Robolectric.buildActivity(NewShareHaveGiftOneActivity.class).setup().get();
        TextView shareText = invite.findViewById(R.id.tv_share);
        waitFor(() -> shareText.getText().toString().startsWith("邀请好友赚500元"));
        invite.findViewById(R.id.rl_share).performClick();
        Intent next = shadowOf(invite).getNextStartedActivity();
        assertEquals(NewShareShowActivity.class.getName(), next.getComponent().getClassName());
        NewShareShowActivity sheet = Robolectric.buildActivity(NewShareShowActivity.class, next).setup().get();
        GridView grid = sheet.findViewById(R.id.gdv_share);
        assertEquals(3, grid.getAdapter().getCount());
        int before = Platform.SHARED.size();
        grid.performItemClick(null, 2, 2);
        waitFor(() -> Platform.SHARED.size() > before && sheet.isFinishing());
        Platform.ShareParams shared = Platform.SHARED.get(Platform.SHARED.size() - 1);
        assertEquals(QQ.NAME, shared.getPlatform());
        assertTrue(shared.getUrl(), shared.getUrl().contains("mobile=" + MOBILE + "&source=13&pageid=75&refer=qq"));
        assertEquals(1, shadowOf(sheet).getResultIntent().getIntExtra("share_result", 0));
    }

    @Test
    public void j30CouponCodeIsRedeemedInTheBackend() {
        signIn();
        chooseSite();
        MyCouponsCodeActivity page = Robolectric.buildActivity(MyCouponsCodeActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_coupons_code)).setText("ZXSQ888");
        page.findViewById(R.id.btn_submit_code).performClick();
        waitFor(() -> "1".equals(record("convert_codes", "code", "ZXSQ888").get("status").getAsString()));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("兑换成功", ((TextView) dialog.findViewById(R.id.tv_submit_state)).getText().toString());
    }

    @Test
    public void j30EmptyOrUnknownCouponCodeIsRefused() {
        signIn();
        chooseSite();
        MyCouponsCodeActivity page = Robolectric.buildActivity(MyCouponsCodeActivity.class).setup().get();
        View submit = page.findViewById(R.id.btn_submit_code);
        EditText code = page.findViewById(R.id.et_coupons_code);
        assertFalse(submit.isEnabled());
        code.setText("NOSUCHCODE");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("兑换失败", ((TextView) dialog.findViewById(R.id.tv_submit_state)).getText().toString());
        dialog.findViewById(R.id.btn_submit_state).performClick();
        assertEquals("", code.getText().toString());
        assertFalse(submit.isEnabled());
        assertNull(record("convert_codes", "code", "NOSUCHCODE"));
    }

    @Test
    public void j31RecordIsAddedChangedAndDeletedInTheBillBook() {
        signIn();
        KeepAccountsActivity book = Robolectric.buildActivity(KeepAccountsActivity.class).setup().get();
        waitFor(() -> listOf(book) != null && listOf(book).getAdapter().getCount() > 1);
        shadowOf(book).getNextStartedActivity();
        book.findViewById(R.id.btn_add_record_accounts).performClick();
        KeepAccountsEditActivity add = openEditor(shadowOf(book).getNextStartedActivity());
        int count = backend.records("bill_records").size();
        tagsOf(add).getChildAt(1).performClick();
        ((EditText) add.findViewById(R.id.edit_price)).setText("12.50");
        ((EditText) add.findViewById(R.id.edit_remark)).setText("开关插座");
        saveButtonOf(add).performClick();
        waitFor(() -> backend.records("bill_records").size() == count + 1 && add.isFinishing());
        JsonObject added = record("bill_records", "description", "开关插座");
        assertEquals("1250", added.get("money").getAsString());
        assertEquals("瓦工", added.get("label_name").getAsString());

        ListView list = listOf(book);
        View row = list.getAdapter().getView(0, null, list);
        String id = ((com.cylerio.api.bean.user.keepaccounts.KeepAccountRecord.DataBean) list.getAdapter().getItem(0)).getId();
        row.findViewById(R.id.layout_keep_accounts_content).performClick();
        KeepAccountsEditActivity change = openEditor(shadowOf(book).getNextStartedActivity());
        ((EditText) change.findViewById(R.id.edit_price)).setText("99");
        saveButtonOf(change).performClick();
        waitFor(() -> "9900".equals(record("bill_records", "id", id).get("money").getAsString()));

        row.findViewById(R.id.btn_keep_accounts_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        withText(confirm.getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> record("bill_records", "id", id) == null);
    }

    @Test
    public void j31RecordWithoutAmountIsRefused() {
        signIn();
        Intent intent = new Intent(ZxsqApplication.getInstance().getApplication(), KeepAccountsEditActivity.class);
        intent.putExtra("sourceType", 112);
        KeepAccountsEditActivity add = openEditor(intent);
        int count = backend.records("bill_records").size();
        tagsOf(add).getChildAt(0).performClick();
        View save = saveButtonOf(add);
        assertFalse(save.isEnabled());
        save.performClick();
        assertEquals("请输入具体金额", latestToast());
        assertEquals(count, backend.records("bill_records").size());
    }

    private static KeepAccountsEditActivity openEditor(Intent intent) {
        assertEquals(KeepAccountsEditActivity.class.getName(), intent.getComponent().getClassName());
        KeepAccountsEditActivity editor = Robolectric.buildActivity(KeepAccountsEditActivity.class, intent).setup().get();
        waitFor(() -> tagsOf(editor) != null && tagsOf(editor).getChildCount() > 1);
        return editor;
    }

    private static FlowTagLayout tagsOf(KeepAccountsEditActivity editor) {
        return find(editor.findViewById(R.id.vp_viewpager), FlowTagLayout.class);
    }

    private static ListView listOf(KeepAccountsActivity book) {
        return find(book.getWindow().getDecorView(), ListView.class);
    }

    private static View saveButtonOf(KeepAccountsEditActivity editor) {
        return withText(editor.findViewById(R.id.action_bar), "完成");
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject record(String coll, String key, String value) {
        for (JsonElement e : backend.records(coll)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
