/*
 * Robolectric tests that drive the signed-in app from the main screen's account tab into settings,
 * help and feedback, and profile editing. They tap views and check what the screens, toasts and
 * the backend's stored records show. Each test starts from launchAppSignedIn, opens a screen with
 * openFromAccount and takes each new activity with next. The private helpers at the end read text
 * from views, search view trees for text or hints, list problem titles and feedback rows from
 * adapters, and look up backend records by one field.
 */
package com.cylerio.zxsq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylerio.api.bean.account.CommonProblem;
import com.cylerio.api.bean.account.FeedBackHistory;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.AccountDataEditorActivity;
import com.cylerio.zxsq.ui.activity.account.BindMobilePhoneActivity;
import com.cylerio.zxsq.ui.activity.account.CheckVersionActivity;
import com.cylerio.zxsq.ui.activity.account.CommonProblemActivity;
import com.cylerio.zxsq.ui.activity.account.FeedbackRecordActivity;
import com.cylerio.zxsq.ui.activity.account.ModifyNewPhoneNumberActivity;
import com.cylerio.zxsq.ui.activity.account.ModifyUserNickName;
import com.cylerio.zxsq.ui.activity.account.NewFeedBackActivity;
import com.cylerio.zxsq.ui.activity.account.SettingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.UpdateNotifyDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, help and feedback, profile: from the account tab. */
public class AccountJobsTest extends AppTestBase {

    /** The version check answers the installed version: an older app is offered the newest release, one behind a forced
     *  release can't close the offer, the newest app is told it is the latest. */
    @Test
    public void versionCheckFromSettingsAnswersTheInstalledVersion() {
        // The installed version is set before each check because the check compares it with the
        // backend's newest release. The same settings screen is reused for all three cases.
        installedVersion("6.5.2.0");
        MainActivity main = launchAppSignedIn();
        SettingActivity settings = openFromAccount(main, R.id.tv_fragment_account_setting, SettingActivity.class);
        // Waiting for this settings text makes sure the screen's data has loaded before the
        // version entry is used.
        waitFor(() -> "邀请好友领红包".equals(text(settings, R.id.tv_activity)));
        UpdateNotifyDialog offer = checkVersion(settings);
        assertEquals("版本号 v6.5.4.1", text(offer, R.id.tv_version));
        tap(offer.findViewById(R.id.iv_close));
        assertFalse(offer.isShowing());

        installedVersion("6.4.0.0");
        // Each checkVersion opens a fresh CheckVersionActivity. The previous round's dialog is
        // already dismissed, so the wait finds the new one.
        UpdateNotifyDialog forced = checkVersion(settings);
        tap(forced.findViewById(R.id.iv_close));
        // Here closing only produces the toast saying an upgrade is required.
        assertEquals("您必须升级才能进入应用", latestToast());

        installedVersion("6.5.4.1");
        // For the newest version only the toast is awaited, through openVersionCheck rather than
        // checkVersion, which would wait for a dialog.
        CheckVersionActivity latest = openVersionCheck(settings);
        tap(latest.findViewById(R.id.btn_check));
        waitFor(() -> "已是最新版本".equals(latestToast()));
    }

    @Test
    public void logoutFromSettingsReturnsToMainSignedOut() {
        MainActivity main = launchAppSignedIn();
        SettingActivity settings = openFromAccount(main, R.id.tv_fragment_account_setting, SettingActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main); // as Android: the screen under settings pauses
        View logout = settings.findViewById(R.id.btn_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        tap(logout);
        // Logout completes asynchronously, so the test waits for the application to report itself
        // signed out.
        waitFor(() -> !ZxsqApplication.getInstance().isLogged());
        // The next started activity must be MainActivity; it is delivered by hand through
        // onNewIntent followed by a resume.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        main.onNewIntent(back); // singleTask: the main screen up takes it, and resumes
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(settings.isFinishing());
        // the account tab shows the login button, no name and no order card, also once it is left and shown again; the home no order card
        for (int shown = 0; shown < 2; shown++) {
            // tab is called in both rounds, so the second round shows the account tab again after
            // the home tab and checks that the signed-out state survives.
            View account = tab(main, R.id.rb_account, Fragment.class).getView();
            waitForAnswers();
            assertEquals(View.VISIBLE, account.findViewById(R.id.btn_click_login).getVisibility());
            assertEquals(View.GONE, account.findViewById(R.id.tv_fragment_account_name).getVisibility());
            assertEquals(View.GONE, account.findViewById(R.id.order_not_empty_layout).getVisibility());
            View home = tab(main, R.id.rb_home, Fragment.class).getView();
            waitForAnswers();
            // isShown also requires every ancestor to be visible, so a hidden parent layout
            // satisfies this as well.
            assertFalse(home.findViewById(R.id.rl_order_layout).isShown());
        }
    }

    /** Help lists the backend's problems, narrowed by the category picked; a feedback without text is refused, one with text
     *  is listed in the records as pending. */
    @Test
    public void problemsByCategoryAndAFeedbackThatLands() {
        MainActivity main = launchAppSignedIn();
        CommonProblemActivity help = openFromAccount(main, R.id.tv_fragment_account_feedback, CommonProblemActivity.class);
        ListView problems = help.findViewById(R.id.list_view);
        // Five problems arrive before any category is chosen.
        waitFor(() -> problemTitles(problems).size() == 5);
        // The header opens the categories once they have answered (they load beside the problems); until then a tap does nothing
        waitFor(() -> onScreen(help.findViewById(R.id.header_problem_layout)).performClick()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The category list is the most recent popup window the application recorded.
        PopupWindow categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearListView categoryList = categories.getContentView().findViewById(R.id.pop_list_view);
        // Every row whose subtree shows the category name is tapped; hasText also matches hints.
        for (int i = 0; i < categoryList.getChildCount(); i++) {
            if (hasText(categoryList.getChildAt(i), "预约与订单")) {
                tap(categoryList.getChildAt(i));
            }
        }
        waitFor(() -> problemTitles(problems).size() == 2);
        // The two titles are compared in order, and the header then shows the chosen category.
        assertEquals(Arrays.asList("预约后多久有设计师联系我？", "如何取消已提交的预约？"), problemTitles(problems));
        assertEquals("预约与订单", text(help, R.id.type_title_tv));

        tap(help.findViewById(R.id.feedback_layout));
        NewFeedBackActivity feedback = next(NewFeedBackActivity.class);
        FlowTagLayout types = feedback.findViewById(R.id.flow_tag_layout);
        // Three feedback types load as tags, and the tag at index 1 is checked first.
        waitFor(() -> types.getChildCount() == 3);
        tap(types.getChildAt(1));
        // A text of only spaces is refused just like no text.
        type(feedback, R.id.et_msg, "   ");
        tap(feedback.findViewById(R.id.tv_commit));
        assertEquals("您还未填写反馈信息", latestToast());
        tap(types.getChildAt(1)); // the type unchecked again: the form has none
        type(feedback, R.id.et_msg, "希望消息中心可以一键已读");
        clickAgain(feedback.findViewById(R.id.tv_commit));
        // With text but no type, the type check fails.
        assertEquals("请选择反馈问题类型", latestToast());
        tap(types.getChildAt(1));
        type(feedback, R.id.et_msg, "希望消息中心可以一键已读");
        clickAgain(feedback.findViewById(R.id.tv_commit));
        waitFor(feedback::isFinishing);
        // record finds the stored feedback by its message, and its feed_type_id must be 5 for the
        // tag at index 1.
        JsonObject sent = record("feedbacks", "message", "希望消息中心可以一键已读");
        assertEquals("5", sent.get("feed_type_id").getAsString());

        tap(help.findViewById(R.id.feedback_record_layout));
        FeedbackRecordActivity records = next(FeedbackRecordActivity.class);
        ListView rows = records.findViewById(R.id.list_view);
        // positionOf returns -1 until the records list holds the new feedback, so the wait covers
        // the load.
        waitFor(() -> positionOf(rows, "希望消息中心可以一键已读") >= 0);
        // That row must show the pending status.
        assertTrue(hasText(row(rows, positionOf(rows, "希望消息中心可以一键已读")), "待处理"));
    }

    /** The profile shows the city of the user's area; a change of phone refuses the same number and a wrong code, then the
     *  new number's code changes the mobile and signs the user out. */
    @Test
    public void newUsersProfileAndChangeOfPhone() {
        // This test signs in with its own number. The profile rows are read by position: 1 name, 3
        // masked mobile, 4 city, 6 style.
        MainActivity main = launchAppSignedIn("13900000021");
        AccountDataEditorActivity editor = openFromAccount(main, R.id.iv_account_edit_img, AccountDataEditorActivity.class);
        RecyclerView rows = editor.findViewById(R.id.rc_account_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 4);
        // a new user has its own mobile and name, and none of the seeded user's city or style
        assertTrue(hasText(row(rows, 1), "用户0021"));
        // The mobile shows its first three and last three digits with five stars between them.
        assertTrue(hasText(row(rows, 3), "139*****021"));
        assertFalse(hasText(row(rows, 4), "杭州市"));
        assertFalse(hasText(row(rows, 6), "现代"));

        tap(row(rows, 3));
        BindMobilePhoneActivity old = next(BindMobilePhoneActivity.class);
        tap(old.findViewById(R.id.btn_bind_phone_verify));
        // The old number's code is read from the backend once it has been issued, then typed in to
        // reach the new-number screen.
        waitFor(() -> backend.codeFor("13900000021") != null);
        type(old, R.id.et_input_verity, backend.codeFor("13900000021"));
        tap(old.findViewById(R.id.btn_next));
        ModifyNewPhoneNumberActivity change = next(ModifyNewPhoneNumberActivity.class);
        type(change, R.id.et_new_phone, "13900000021");
        tap(change.findViewById(R.id.btn_send_new_code));
        // The same-number refusal is checked at once, without a wait.
        assertEquals("新手机号与原手机号相同", latestToast());

        type(change, R.id.et_new_phone, "13900000022");
        tap(change.findViewById(R.id.btn_send_new_code));
        waitFor(() -> backend.codeFor("13900000022") != null);
        String code = backend.codeFor("13900000022");
        // A code that can't be right: if the real code is 123456 the test types 654321, otherwise
        // it types 123456.
        type(change, R.id.et_new_verify, code.equals("123456") ? "654321" : "123456");
        tap(change.findViewById(R.id.btn_ensure));
        waitFor(() -> "验证码错误".equals(latestToast()));
        type(change, R.id.et_new_verify, code);
        tap(change.findViewById(R.id.btn_ensure));
        waitFor(change::isFinishing);
        // A successful change finishes the screen and signs the user out. It also moves the user
        // record to the new mobile with its nickname kept, and no record remains under the old
        // number.
        assertEquals("为确保您的账户安全，请您重新登录", latestToast());
        assertFalse(ZxsqApplication.getInstance().isLogged());
        assertEquals("用户0021", record("users", "mobile", "13900000022").get("nick_name").getAsString());
        assertNull(record("users", "mobile", "13900000021"));
    }

    /** A nickname of spaces is refused; a new one is saved to the profile and shown on the account tab. */
    @Test
    public void nicknameChangeIsSavedToTheProfile() {
        MainActivity main = launchAppSignedIn("13900000031");
        AccountDataEditorActivity editor = openFromAccount(main, R.id.iv_account_edit_img, AccountDataEditorActivity.class);
        RecyclerView rows = editor.findViewById(R.id.rc_account_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 1);
        tap(row(rows, 1));
        ModifyUserNickName nick = next(ModifyUserNickName.class);
        EditText input = onScreen(nick.findViewById(R.id.et_input_nick_name));
        assertEquals("用户0031", input.getText().toString());
        // Spaces alone count as no nickname: the toast asks for one and the screen does not
        // finish.
        input.setText("  ");
        tap(withText(nick.findViewById(R.id.modify_nick_action_bar), "保存"));
        assertEquals("请输入您的昵称", latestToast());
        assertFalse(nick.isFinishing());

        input.setText("新昵称小王");
        tap(withText(nick.findViewById(R.id.modify_nick_action_bar), "保存"));
        // The nickname screen's result is handed to the editor by hand, as Android would do on
        // return; the editor's own save then writes it to the backend.
        shadowOf(editor).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        tap(withText(editor.findViewById(R.id.cab_title_bar), "保存"));
        waitFor(editor::isFinishing);
        assertEquals("新昵称小王", record("users", "mobile", "13900000031").get("nick_name").getAsString());
        // The editor's result is passed to the main screen the same way before the account tab's
        // name is read.
        shadowOf(main).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("新昵称小王", text(tab(main, R.id.rb_account, Fragment.class).getView(), R.id.tv_fragment_account_name));
    }

    /**
     * Taps an entry on the account tab's view and returns the next started screen of the given
     * type.
     */
    private static <T extends Activity> T openFromAccount(MainActivity main, int entry, Class<T> screen) {
        tap(tab(main, R.id.rb_account, Fragment.class).getView().findViewById(entry));
        return next(screen);
    }

    private static CheckVersionActivity openVersionCheck(SettingActivity settings) {
        // The version entry is opened through clickAgain; the version test opens it three times
        // from the same settings screen.
        clickAgain(settings.findViewById(R.id.tv_edition));
        return next(CheckVersionActivity.class);
    }

    private static UpdateNotifyDialog checkVersion(SettingActivity settings) {
        CheckVersionActivity check = openVersionCheck(settings);
        tap(check.findViewById(R.id.btn_check));
        // Both conditions are needed, because an earlier UpdateNotifyDialog stays the latest
        // dialog after dismissal until a new one appears.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateNotifyDialog && ShadowDialog.getLatestDialog().isShowing());
        return (UpdateNotifyDialog) ShadowDialog.getLatestDialog();
    }

    /** The version the package manager reports for the app, as an installed build of that version would. */
    private static void installedVersion(String version) {
        // Changes versionName in place on the package info that the shadow package manager hands
        // to the app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = version;
    }

    private static ListAdapter adapter(ListView list) {
        return list.getAdapter();
    }

    private static int positionOf(ListView records, String message) {
        for (int i = 0; i < adapter(records).getCount(); i++) {
            Object item = adapter(records).getItem(i);
            // Only FeedBackHistory items with an equal message count, and -1 means none was found.
            if (item instanceof FeedBackHistory && message.equals(((FeedBackHistory) item).getMessage())) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> problemTitles(ListView problems) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter(problems).getCount(); i++) {
            Object item = adapter(problems).getItem(i);
            // Items that are not CommonProblem are skipped, so the counts in the test count
            // problems only.
            if (item instanceof CommonProblem) {
                titles.add(((CommonProblem) item).getTitle());
            }
        }
        return titles;
    }

    /**
     * Each text overload casts the found view to TextView, so an id belonging to another view type
     * throws ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        // The field goes through onScreen before its text is replaced.
        onScreen((EditText) screen.findViewById(id)).setText(text);
    }

    private static boolean hasText(View view, String text) {
        return withText(view, text) != null;
    }

    /** The view under this one that shows the text (or, in an empty field, the hint). */
    private static View withText(View view, String text) {
        // Searches depth-first and returns the first match. The hint goes through String.valueOf,
        // so an empty view without a hint matches only the text "null".
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString()) || text.equals(String.valueOf(((TextView) view).getHint())))) {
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
            // Missing or JSON-null fields are skipped, and the first record whose field equals
            // value is returned. When none does, the result is null, which the old-mobile check
            // relies on.
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
