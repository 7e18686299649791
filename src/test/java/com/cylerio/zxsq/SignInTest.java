package com.cylerio.zxsq;

import android.app.Activity;
import android.widget.EditText;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.user.UserMessageLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03: sign in with the mobile and the SMS code the backend sent. */
public class SignInTest extends AppTestBase {

    @Test
    public void j03SignInWithSmsCodeKeepsTheUser() {
        UserMessageLoginActivity login = Robolectric.buildActivity(UserMessageLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(MOBILE);
        login.findViewById(R.id.btn_login_send_code).performClick();
        waitFor(() -> "验证码发送成功，请查收".equals(latestToast()));
        ((EditText) login.findViewById(R.id.et_login_code)).setText(backend.codeFor(MOBILE));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(ZxsqApplication.getInstance().isLogged());
        assertEquals(MOBILE, ZxsqApplication.getInstance().getUser().getMobile());
    }

    @Test
    public void j03EmptyMobileOrCodeIsRefused() {
        UserMessageLoginActivity login = Robolectric.buildActivity(UserMessageLoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_send_code).performClick();
        assertEquals("请输入手机号码", latestToast());
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(MOBILE);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", latestToast());
        assertFalse(ZxsqApplication.getInstance().isLogged());
    }
}
