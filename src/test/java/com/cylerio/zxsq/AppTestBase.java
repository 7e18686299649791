package com.cylerio.zxsq;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.VerificationCodeBean;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.SplashActivity;
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity;
import com.cylerio.zxsq.ui.activity.home.GpsBigActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import unnamed.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import unnamed.ActivityStack;
import unnamed.ApiManager;
import unnamed.ResponseCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Tests run the app as its manifest starts it (SampleApplication hands over to ZxsqApplication),
 *  its network pointed at the backend stand-in through the app's own "app_api_test" preference, drawn as a phone draws. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // words measured as a phone draws them (legacy graphics gives a word 1 px a letter)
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
    public void pointAppAtBackend() throws ReflectiveOperationException {
        backend.reset(); // each test starts from the seeded data, whatever ran before it in this JVM
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as Android: a start of an undeclared screen throws
        // The device's clock shows today, not Robolectric's start at 1970 (the app dates records and times taps by it)
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        AppPrefs.getInstance().putString("app_api_test", backend.url());
        ZxsqApplication.getInstance().initNetWork(20);
        // AppDataLoader keeps the first test's CommonApi; each test's app gets its own, as a new process would
        java.lang.reflect.Field loader = Class.forName("unnamed.AppDataLoader$SingletonHolder").getField("instance");
        loader.setAccessible(true);
        java.lang.reflect.Constructor<?> make = unnamed.AppDataLoader.class.getDeclaredConstructor();
        make.setAccessible(true);
        loader.set(null, make.newInstance());
    }

    /** Each test has a new application: the calls in flight answer while it lives, and the preferences
     *  singleton is bound afresh for the next one (closeScreens calls it). */
    public void forgetPreferences() throws ReflectiveOperationException {
        waitForAnswers();
        java.lang.reflect.Field instance = AppPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Today's date as the app's screens write it (yyyy-MM-dd, in the users' time zone that the tests run in). */
    protected static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    /** Waits out the app's lists' tap gap: a list drops a tap within 800 ms of its last. */
    protected static void waitOutTheTapGap() {
        long at = System.currentTimeMillis() + 900;
        waitFor(() -> System.currentTimeMillis() > at);
    }

    /** Waits until the requests in flight have answered and the answers are shown (where a test reads that nothing showed). */
    protected static void waitForAnswers() {
        try {
            java.lang.reflect.Field retrofit = ApiManager.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(ApiManager.getInstance())).callFactory()).dispatcher();
            waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /** Launches the app as the launcher does: the splash, the city list on a first run (its first hot city picked), then MainActivity. */
    protected static MainActivity launchApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (!(screen instanceof MainActivity)) {
            if (screen instanceof CityListActivity) {
                GridView hotCities = screen.findViewById(R.id.gv_hot_city);
                ListView cities = screen.findViewById(R.id.lv_citys);
                // the hot cities show once the sites are in; the screen takes taps once its list is built (from the districts, an answer of its own)
                waitFor(() -> hotCities.getAdapter() != null && hotCities.getAdapter().getCount() > 0 && cities.getAdapter().getCount() > cities.getHeaderViewsCount());
                tapRow(hotCities, 0);
            }
            screen = arrive(screen, next(Activity.class));
        }
        return (MainActivity) screen;
    }

    /** Launches the app with the phone located at this place; on the city list the user taps the located city. */
    protected static MainActivity launchAppAt(String lat, String lng, String city) {
        System.setProperty("baidu.location.latitude", lat);
        System.setProperty("baidu.location.longitude", lng);
        System.setProperty("baidu.location.city", city);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            while (!(screen instanceof MainActivity)) {
                if (screen instanceof CityListActivity) {
                    TextView located = screen.findViewById(R.id.tv_location_city);
                    waitFor(() -> located.getText().length() > 0 && city.startsWith(located.getText().toString()));
                    tap(located);
                }
                screen = arrive(screen, next(Activity.class));
            }
            return (MainActivity) screen;
        } finally {
            System.clearProperty("baidu.location.latitude");
            System.clearProperty("baidu.location.longitude");
            System.clearProperty("baidu.location.city");
        }
    }

    /** As Android does: a screen that finished itself is destroyed, and MainActivity (singleTask in the manifest)
     *  takes another start while it is up as a new intent (the city list may pick the located city more than once). */
    private static Activity arrive(Activity left, Activity screen) {
        if (left.isFinishing() && !left.isDestroyed()) {
            destroy(left);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (screen instanceof GpsBigActivity) { // the app's second start with no location yet asks to turn it on: closed, the app is started again
            tap(screen.findViewById(R.id.iv_gps_close));
            waitForAnswers(); // as a user starts it again later: the second start's getAppIndexWindow answer caches the ad the next start shows
            return arrive(screen, Robolectric.buildActivity(SplashActivity.class).setup().get());
        }
        Intent again;
        while (screen instanceof MainActivity && (again = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                && MainActivity.class.getName().equals(again.getComponent().getClassName())) {
            ((MainActivity) screen).onNewIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        return screen;
    }

    /** Destroys a finished screen as Android does (paused if in front, stopped, destroyed): it leaves the app's ActivityStack,
     *  and its receivers leave the broadcast managers and the EventBus, which outlive it. */
    private static void destroy(Activity screen) {
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        if (screen.isResumed()) android.callActivityOnPause(screen);
        android.callActivityOnStop(screen);
        android.callActivityOnDestroy(screen);
    }

    /** Launches the app, then signs the seeded user in as a user does: the account tab, its login button, an SMS code. */
    protected static MainActivity launchAppSignedIn() {
        return launchAppSignedIn(MOBILE);
    }

    /** Launches the app, then signs this mobile in (a new one signs up) through the account tab and the login screen. */
    protected static MainActivity launchAppSignedIn(String mobile) {
        MainActivity main = launchApp();
        ActivityController<? extends Activity> phone = opened; // main's, as next() opened it last
        tap(tab(main, R.id.rb_account, Fragment.class).getView().findViewById(R.id.btn_click_login));
        phone.pause(); // as Android: the screen under a starting one pauses, and stops once that one covers it
        Activity login = next(Activity.class);
        phone.stop();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        tap(login.findViewById(R.id.btn_login_send_code));
        waitFor(() -> backend.codeFor(mobile) != null);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(backend.codeFor(mobile));
        tap(login.findViewById(R.id.btn_login));
        waitFor(() -> login.isFinishing() && ZxsqApplication.getInstance().isLogged());
        destroy(login); // Android destroys a finished screen, so it leaves the app's ActivityStack.
        phone.restart(); // the main screen comes back: restarted and started, handed the result, resumed
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        phone.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The account tab also opened a login screen by itself (signed out); next() takes the latest start, so it is dropped.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** Taps a tab of the main screen's bottom bar and returns the fragment that it shows. */
    protected static <T extends Fragment> T tab(MainActivity main, int tabId, Class<T> type) {
        tap(main.findViewById(tabId));
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden() && f.getView() != null) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown after tapping the tab");
    }

    /** The controller of the screen that next() opened last. */
    private static ActivityController<? extends Activity> opened;

    /** Waits for the screen that the app starts next and opens it as Android would; fails if it is not of the expected type. */
    protected static <T extends Activity> T next(Class<T> expected) {
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> started.get() != null || started.compareAndSet(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) && started.get() != null);
        try {
            Class<? extends Activity> type = Class.forName(started.get().getComponent().getClassName()).asSubclass(Activity.class);
            if (!expected.isAssignableFrom(type)) {
                assertEquals(expected.getName(), type.getName());
            }
            opened = Robolectric.buildActivity(type, started.get()).setup();
            return expected.cast(opened.get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (Retrofit answers on it), its clock going on with the real one, until the condition holds; fails after 30 s
     *  (a JVM's first requests, its classes loading, can take over 10 s on a loaded machine). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 30 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a view again: the app's click listeners (DialogButtonListener) drop a click within 1.5 s of their last one. */
    protected static void clickAgain(android.view.View view) {
        long at = System.currentTimeMillis() + 1600;
        waitFor(() -> System.currentTimeMillis() > at);
        tap(view);
    }

    /** Waits until the pager comes to rest on its page, as a swipe or a tab's tap ends: each frame that a phone draws moves
     *  the pager on (draw calls computeScroll); no frame is drawn here, so the frames' call is made. */
    protected static void settle(ViewPager pager) {
        int[] last = {Integer.MIN_VALUE};
        waitFor(() -> {
            pager.computeScroll();
            boolean still = last[0] == (last[0] = pager.getScrollX());
            for (int i = 0; still && i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return true;
            }
            return false;
        });
    }

    /** Taps the tab at this index of a SlidingTabLayout and waits until its pager has come to rest on the page, as a user sees it. */
    protected static void tapTab(View tabs, ViewPager pager, int index) {
        tap(((android.view.ViewGroup) ((android.view.ViewGroup) tabs).getChildAt(0)).getChildAt(index));
        settle(pager);
    }

    /** The phone's screen (robolectric.properties: 1080x1920 px), and the least a finger hits: 8 dp (24 px) a side. */
    private static final Rect SCREEN = new Rect(0, 0, 1080, 1920);
    private static final int FINGER = 24;

    /** Fails unless the view is shown on the screen as its window lays it out: visible, inside the screen, at least 24 px a side
     *  where nothing clips it. A view in a scrolling parent (a ScrollView, a list) is scrolled into sight first, as a user scrolls to it. */
    protected static <V extends View> V onScreen(V view) {
        shadowOf(Looper.getMainLooper()).idle(); // the window lays out what changed
        if (!view.isAttachedToWindow() || !view.isShown()) fail(name(view) + " is not shown");
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        if (!view.getGlobalVisibleRect(seen) || !seen.intersect(SCREEN) || seen.width() < FINGER || seen.height() < FINGER) {
            fail(name(view) + " is not on the screen: it shows at " + seen.toShortString() + " of " + view.getWidth() + "x" + view.getHeight() + " px");
        }
        return view;
    }

    /** The view's id name, where its id is a resource's (a package byte on top), else its class. */
    private static String name(View view) {
        return view.getId() != View.NO_ID && (view.getId() & 0xFF000000) != 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
    }

    /** Taps a view as a user does: only one that is on the screen (onScreen). */
    protected static void tap(View view) {
        onScreen(view).performClick();
    }

    /** The row at this position of the list (headers counted) as the window shows it, the list scrolled to it as a user scrolls. */
    protected static View row(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) fail("the list shows no row " + position + " (" + list.getHeight() + " px high)");
        return onScreen(row);
    }

    /** Taps the row at this position of the list, scrolled to it. */
    protected static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** The row at this position of the list as the window shows it, the list scrolled to it as a user scrolls. */
    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) fail("the list shows no row " + position + " (" + list.getHeight() + " px high)");
        return onScreen(holder.itemView);
    }

    /** Screens that a test leaves open stay in the app's own ActivityStack, their windows up and their receivers registered (Robolectric destroys none):
     *  they are finished and destroyed, so the next test starts without them and hears none of their broadcasts.
     *  Finishing them, or answers still on their way, may bind the preferences singleton to this test's application again:
     *  it is forgotten after them, and so is the application, so that nothing binds to it before the next one starts. */
    @After
    public void closeScreens() throws ReflectiveOperationException {
        ActivityStack.getInstance().finishAllActivities();
        // every screen the test built and not yet destroyed, in the app's stack or not, as the ActivityThread holds them
        android.app.ActivityThread thread = (android.app.ActivityThread) RuntimeEnvironment.getActivityThread();
        java.lang.reflect.Field records = android.app.ActivityThread.class.getDeclaredField("mActivities");
        records.setAccessible(true);
        for (Object token : new java.util.ArrayList<>(((java.util.Map<?, ?>) records.get(thread)).keySet())) {
            Activity screen = thread.getActivity((android.os.IBinder) token);
            if (screen != null && !screen.isDestroyed()) {
                if (!screen.isFinishing()) screen.finish();
                destroy(screen);
            }
        }
        // As Android removes the windows of finished screens: none of this test's views lays out, or calls the app, after it
        java.lang.reflect.Field windows = android.view.WindowManagerGlobal.class.getDeclaredField("mViews");
        windows.setAccessible(true);
        java.util.List<?> open = (java.util.List<?>) windows.get(android.view.WindowManagerGlobal.getInstance());
        for (Object root : new java.util.ArrayList<>(open)) {
            // a window closed as another one went (a dialog of the screen) is gone already
            if (open.contains(root)) android.view.WindowManagerGlobal.getInstance().removeView((android.view.View) root, true);
        }
        forgetPreferences();
        java.lang.reflect.Field app = ZxsqApplication.class.getDeclaredField("instance");
        app.setAccessible(true);
        app.set(null, null);
    }
}
