package com.cylerio.zxsq;

import android.os.Looper;

import unnamed.AppPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Tests run the app as its manifest starts it (SampleApplication hands over to ZxsqApplication),
 *  its network pointed at the backend stand-in through the app's own "app_api_test" preference. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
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
