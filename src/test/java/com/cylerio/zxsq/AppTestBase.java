package com.cylerio.zxsq;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.VerificationCodeBean;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.api.bean.user.User;

import unnamed.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import unnamed.ApiManager;
import unnamed.ResponseCallback;

import static org.robolectric.Shadows.shadowOf;

/** Tests run the app as its manifest starts it (SampleApplication hands over to ZxsqApplication),
 *  its network pointed at the backend stand-in through the app's own "app_api_test" preference. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String MOBILE = "13800000001";
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
    }

    @Before
    public void pointAppAtBackend() {
        AppPrefs.getInstance().putString("app_api_test", backend.url());
        ZxsqApplication.getInstance().initNetWork(20);
    }

    /** Each test has a new application: the preferences singleton is bound afresh for the next one. */
    @After
    public void forgetPreferences() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = AppPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Signs the backend's seeded user in through the app's own code and login endpoints. */
    protected static User signIn() {
        AtomicReference<User> user = new AtomicReference<>();
        ApiManager.getInstance().getUserApi().sendVerifyCode("1", MOBILE).request(new ResponseCallback<BaseResponse<VerificationCodeBean>>() {
            @Override
            public void onSuccess(BaseResponse<VerificationCodeBean> sent) {
                ApiManager.getInstance().getUserApi().loginWithCode(MOBILE, backend.codeFor(MOBILE)).request(new ResponseCallback<BaseResponse<User>>() {
                    @Override
                    public void onSuccess(BaseResponse<User> response) {
                        user.set(response.getData());
                    }
                });
            }
        });
        waitFor(() -> user.get() != null);
        ZxsqApplication.getInstance().setUser(user.get());
        return user.get();
    }

    /** Picks the backend's first site, as the city list does. */
    protected static void chooseSite() {
        AtomicReference<SiteInfo> site = new AtomicReference<>();
        ApiManager.getInstance().getCommonApi().getSites().request(new ResponseCallback<BaseListResponse<SiteInfo>>() {
            @Override
            public void onSuccess(BaseListResponse<SiteInfo> response) {
                site.set(response.getData().list.get(0));
            }
        });
        waitFor(() -> site.get() != null);
        ZxsqApplication.getInstance().setSiteInfo(site.get());
    }

    /** The text of the latest toast; the app's toasts carry their own view (CustomToast). */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(cn.jzvd.R.id.text)).getText().toString();
    }

    /** Runs the main looper (Retrofit answers on it) until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
