package com.cylerio.zxsq;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.h5test.H5TestActivity;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.AccountDataEditorActivity;
import com.cylerio.zxsq.ui.activity.account.CommonProblemActivity;
import com.cylerio.zxsq.ui.activity.account.ModifyUserNickName;
import com.cylerio.zxsq.ui.activity.account.NewFeedBackActivity;
import com.cylerio.zxsq.ui.activity.account.SettingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import unnamed.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34 settings and the H5 test page, J35 help and feedback, J36 profile editing. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void j34LogoutClearsTheUserAndReturnsToMain() {
        signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = settings.findViewById(R.id.btn_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        waitFor(() -> !ZxsqApplication.getInstance().isLogged());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j34H5TestPageSavesTheApiHost() {
        H5TestActivity page = Robolectric.buildActivity(H5TestActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.edt_input_ip)).setText(backend.url());
        page.findViewById(R.id.btn_set_ip_go).performClick();
        assertEquals(backend.url(), AppPrefs.getInstance().getString("app_api_test"));
        assertEquals("设置成功，结束进程重新进入生效！", latestToast());
    }

    @Test
    public void j35FeedbackFromHelpPageLandsInBackend() {
        signIn();
        CommonProblemActivity help = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        help.findViewById(R.id.feedback_layout).performClick();
        NewFeedBackActivity feedback = open(help, NewFeedBackActivity.class);
        FlowTagLayout types = feedback.findViewById(R.id.flow_tag_layout);
        waitFor(() -> types.getChildCount() > 1);
        int count = backend.records("feedbacks").size();
        types.getChildAt(1).performClick();
        ((EditText) feedback.findViewById(R.id.et_msg)).setText("报价单看不清楚");
        feedback.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> backend.records("feedbacks").size() == count + 1);
        JsonObject sent = record("feedbacks", "message", "报价单看不清楚");
        assertEquals("2", sent.get("feed_type_id").getAsString());
        assertEquals(MOBILE, sent.get("contact").getAsString());
        waitFor(feedback::isFinishing);
    }

    @Test
    public void j35EmptyFeedbackIsRefused() {
        signIn();
        NewFeedBackActivity feedback = Robolectric.buildActivity(NewFeedBackActivity.class).setup().get();
        FlowTagLayout types = feedback.findViewById(R.id.flow_tag_layout);
        waitFor(() -> types.getChildCount() > 1);
        int count = backend.records("feedbacks").size();
        types.getChildAt(0).performClick();
        ((EditText) feedback.findViewById(R.id.et_msg)).setText("   ");
        feedback.findViewById(R.id.tv_commit).performClick();
        assertEquals("您还未填写反馈信息", latestToast());
        assertEquals(count, backend.records("feedbacks").size());
    }

    @Test
    public void j36NicknameChangeIsSavedToTheProfile() {
        signIn();
        AccountDataEditorActivity editor = Robolectric.buildActivity(AccountDataEditorActivity.class).setup().get();
        RecyclerView rows = editor.findViewById(R.id.rc_account_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent nickIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        ModifyUserNickName nick = Robolectric.buildActivity(ModifyUserNickName.class, nickIntent).setup().get();
        EditText input = nick.findViewById(R.id.et_input_nick_name);
        assertEquals(ZxsqApplication.getInstance().getUser().getNick_name(), input.getText().toString());
        input.setText("新昵称小王");
        withText(nick.findViewById(R.id.modify_nick_action_bar), "保存").performClick();
        shadowOf(editor).receiveResult(nickIntent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        withText(editor.findViewById(R.id.cab_title_bar), "保存").performClick();
        waitFor(() -> "新昵称小王".equals(record("users", "mobile", MOBILE).get("nick_name").getAsString()));
        waitFor(editor::isFinishing);
        assertEquals("新昵称小王", ZxsqApplication.getInstance().getUser().getNick_name());
    }

    @Test
    public void j36EmptyNicknameIsRefused() {
        Intent intent = new Intent(ZxsqApplication.getInstance().getApplication(), ModifyUserNickName.class);
        intent.putExtra("nickname", "");
        ModifyUserNickName nick = Robolectric.buildActivity(ModifyUserNickName.class, intent).setup().get();
        ((EditText) nick.findViewById(R.id.et_input_nick_name)).setText("  ");
        withText(nick.findViewById(R.id.modify_nick_action_bar), "保存").performClick();
        assertEquals("请输入您的昵称", latestToast());
        assertTrue(!nick.isFinishing());
        assertNull(shadowOf(nick).getResultIntent());
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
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
