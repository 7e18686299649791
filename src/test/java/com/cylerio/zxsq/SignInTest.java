/*
 * Three tests exercise signing in from the account tab: by SMS code, the refusal of WeChat, and
 * binding a mobile to a WeChat profile. Codes are read from the backend with codeFor after each
 * send. Results are passed back by hand with receiveResult, bind to login and then login to main.
 * That order matters, because login finishes only on bind's result, and the account tab shows the
 * user only once main has login's result.
 */
package com.cylerio.zxsq;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.api.bean.user.LoginOtherBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.BoundMobilePhoneActivity;
import com.cylerio.zxsq.ui.activity.user.UserMessageLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in from the account tab's login button. */
public class SignInTest extends AppTestBase {

    /** A malformed mobile and a missing code are refused; the seeded mobile and its code sign in and the tab shows its nickname. */
    @Test
    public void signInWithSmsCodeShowsTheUserOnTheAccountTab() {
        MainActivity main = launchApp();
        UserMessageLoginActivity login = openLogin(main);
        // Seven digits are too few for a mobile, so sending a code is refused with the format
        // toast.
        type(login, R.id.et_login_phone, "1380000");
        tap(login.findViewById(R.id.btn_login_send_code));
        assertEquals("请输入正确的手机号码", latestToast());
        // The mobile is now valid but the code field is empty, so the login button is refused with
        // the ask-for-code toast.
        type(login, R.id.et_login_phone, MOBILE);
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入验证码", latestToast());

        signInWithCode(main, login, MOBILE);
        // The seeded MOBILE belongs to the user whose nickname is 装修业主.
        assertEquals("装修业主", accountName(main));
    }

    /** WeChat is refused, as it isn't installed; a new mobile signs up as a new user named after its last digits. */
    @Test
    public void wechatIsRefusedAndANewMobileSignsUp() {
        MainActivity main = launchApp();
        UserMessageLoginActivity login = openLogin(main);
        tap(login.findViewById(R.id.tv_login_wechat));
        // The toast is waited for rather than read at once, since the refusal follows the WeChat
        // check; the login screen must stay open.
        waitFor(() -> "请安装微信".equals(latestToast()));
        assertFalse(login.isFinishing());

        signInWithCode(main, login, "13900000002");
        // 13900000002 has no account, so it signs up, and the nickname is 用户 followed by its last
        // four digits, 0002.
        assertEquals("用户0002", accountName(main));
        assertEquals("13900000002", ZxsqApplication.getInstance().getUser().getMobile());
    }

    /** The WeChat profile that the SDK hands over binds a mobile: a wrong code is refused, the right one signs up a user of
     *  that profile and mobile. A mobile that has an account can't be bound: the app offers to sign in with it as it is. */
    @Test
    public void wechatProfileBindsAMobile() {
        MainActivity main = launchApp();
        UserMessageLoginActivity login = openLogin(main);
        BoundMobilePhoneActivity bind = bindWechat(login, "oWx7f3a1b2c3d4", "微信用户小李", "13900000003");
        String code = backend.codeFor("13900000003");
        // The typed code always differs from the one sent: 654321 if the sent code is 123456,
        // otherwise 123456.
        type(bind, R.id.et_input_verity, code.equals("123456") ? "654321" : "123456");
        tap(bind.findViewById(R.id.btn_bind_mobile_phone));
        waitFor(() -> "验证码错误".equals(latestToast()));
        // A wrong code must leave nobody signed in.
        assertFalse(ZxsqApplication.getInstance().isLogged());

        type(bind, R.id.et_input_verity, code);
        clickAgain(bind.findViewById(R.id.btn_bind_mobile_phone));
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", latestToast());
        // Bind's result goes to login first, which then finishes; login's result then goes to
        // main.
        shadowOf(login).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue(login.isFinishing());
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals("微信用户小李", accountName(main));
        assertEquals("13900000003", ZxsqApplication.getInstance().getUser().getMobile());
        // The new user keeps the profile's openid along with the bound mobile.
        assertEquals("oWx7f3a1b2c3d4", ZxsqApplication.getInstance().getUser().getWx_openid());

        // MOBILE already has an account, so this second profile gets the can't-bind dialog instead
        // of finishing.
        bind = bindWechat(login, "oWx5e6f7a8b9c0", "微信用户小周", MOBILE);
        type(bind, R.id.et_input_verity, backend.codeFor(MOBILE));
        clickAgain(bind.findViewById(R.id.btn_bind_mobile_phone));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前手机号已生成账号，不能绑定\n更换手机绑定或者直接用当前手机登录") != null);
        // Signing in with the current mobile leaves the existing account as it is, so the name
        // stays 装修业主 and not the profile's nickname.
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "用当前手机登录"));
        assertTrue(bind.isFinishing());
        shadowOf(login).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(MOBILE, ZxsqApplication.getInstance().getUser().getMobile());
        assertEquals("装修业主", accountName(main));
    }

    /** The bind screen for a WeChat profile, a code sent to the mobile typed. */
    private static BoundMobilePhoneActivity bindWechat(Activity login, String openId, String nickname, String mobile) {
        // The profile is built in the test and handed to the bind screen directly; the unionid is
        // the openid with a u in front, so the two profiles get distinct ids.
        LoginOtherBean profile = new LoginOtherBean();
        profile.setOpenid(openId);
        profile.setUnionid("u" + openId);
        profile.setNickname(nickname);
        profile.setGender("1");
        BoundMobilePhoneActivity.start(login, profile);
        BoundMobilePhoneActivity bind = next(BoundMobilePhoneActivity.class);
        type(bind, R.id.et_old_phone, mobile);
        tap(bind.findViewById(R.id.btn_bind_phone_verify));
        // The wait ends once the backend holds a code for the mobile, so callers can read it with
        // codeFor.
        waitFor(() -> backend.codeFor(mobile) != null);
        return bind;
    }

    /**
     * Like ScreensTest's byText but typed as TextView: the first exact text match, testing a view
     * before its children, or null.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static UserMessageLoginActivity openLogin(MainActivity main) {
        tap(tab(main, R.id.rb_account, Fragment.class).getView().findViewById(R.id.btn_click_login));
        UserMessageLoginActivity login = next(UserMessageLoginActivity.class);
        // The application's queue of started activities is cleared so that nothing queued along
        // with the login page is taken for a screen opened later.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return login;
    }

    private static void signInWithCode(MainActivity main, UserMessageLoginActivity login, String mobile) {
        type(login, R.id.et_login_phone, mobile);
        clickAgain(login.findViewById(R.id.btn_login_send_code));
        // The code is read only after the success toast, when the backend has issued it.
        waitFor(() -> "验证码发送成功，请查收".equals(latestToast()));
        type(login, R.id.et_login_code, backend.codeFor(mobile));
        clickAgain(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        // The login screen must finish with RESULT_OK before its result is handed to main.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Running the main looper lets main's updates to the account tab happen before accountName
        // reads the name.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String accountName(MainActivity main) {
        return ((TextView) tab(main, R.id.rb_account, Fragment.class).getView().findViewById(R.id.tv_fragment_account_name)).getText().toString();
    }

    /**
     * setText replaces what the field holds, so a field can be typed again, as the mobile is,
     * without clearing it.
     */
    private static void type(Activity screen, int id, String text) {
        onScreen((EditText) screen.findViewById(id)).setText(text);
    }
}
