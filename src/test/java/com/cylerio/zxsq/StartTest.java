package com.cylerio.zxsq;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.SortModel;
import com.cylerio.zxsq.rebuild.messagecenter.MessageCenterV2Activity;
import com.cylerio.zxsq.rebuild.messagecenter.MessageCommentFragment;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.SplashActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebJSActivity;
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity;
import com.cylerio.zxsq.ui.activity.home.GpsBigActivity;
import com.cylerio.zxsq.ui.fragment.home.HomeMainFragment;
import com.cylerio.zxsq.ui.fragment.hzone.OwnerCircleHomePagerFragment;
import com.cylerio.zxsq.widget.MainBottomBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.SortModelAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch and the choice of city: from the splash as the launcher starts it. */
public class StartTest extends AppTestBase {

    /** The first launch lists the backend's cities and won't leave without a pick; 杭州 gives its own site;
     *  the second start, with no location yet, asks to turn it on; the third shows 杭州's splash ad, then the main screen; a tap on the ad opens its page, and its 跳过 goes on without waiting. */
    @Test
    public void firstLaunchPicksACityAndARelaunchGoesStraightToMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        CityListActivity cityList = next(CityListActivity.class);
        ListView cities = cityList.findViewById(R.id.lv_citys);
        waitFor(() -> cityNames(cities).size() == 4);
        assertEquals(Arrays.asList("广州", "杭州", "南京", "上海"), cityNames(cities));
        assertTrue(cities.getHeight() > 0); // the list has the screen under the title, its refresh layout around it
        GridView hot = cityList.findViewById(R.id.gv_hot_city);
        assertEquals("上海", hot.getAdapter().getItem(0));
        onScreen(hot);
        assertEquals(hot.getAdapter().getCount(), hot.getChildCount()); // the header shows every hot city at once
        cityList.onBackPressed();
        assertFalse(cityList.isFinishing());

        pickCity(cities, "杭州");
        MainActivity main = next(MainActivity.class);
        assertEquals("杭州", homeCity(main));
        assertEquals("1", ZxsqApplication.getInstance().getSiteInfo().getSite_id());
        assertEquals(1, count(main, HomeMainFragment.class));

        Robolectric.buildActivity(SplashActivity.class).setup();
        next(GpsBigActivity.class); // the second start, with no location yet, asks to turn it on
        waitForAnswers(); // its answers are in, 杭州's splash ad among them, kept for the next start

        SplashActivity third = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, third.findViewById(R.id.iv_ad).getVisibility());
        TextView skip = onScreen(third.findViewById(R.id.tv_auto_jump));
        assertTrue("跳过".contentEquals(skip.getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("杭州", homeCity(next(MainActivity.class)));

        // a tapped ad opens the page it names, the city being chosen already
        tap(Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.iv_ad));
        next(MainActivity.class);
        WebJSActivity ad = next(WebJSActivity.class);
        assertTrue(shadowOf(ToolsJobsTest.webView(ad.getWindow().getDecorView())).getLastLoadedUrl().contains("/h5/activity/spring_sale.html"));

        // the ad's 跳过 goes on at once, without its 2 s
        SplashActivity skipped = Robolectric.buildActivity(SplashActivity.class).setup().get();
        onScreen(skipped.findViewById(R.id.tv_auto_jump)).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The message centre's "去业主圈" (go_home 2) opens the main screen on the circle tab with one set of tab fragments. */
    @Test
    public void goToCircleOpensOneSetOfTabs() {
        MainActivity main = launchApp();
        tap(tab(main, R.id.rb_account, Fragment.class).getView().findViewById(R.id.iv_message));
        MessageCenterV2Activity centre = next(MessageCenterV2Activity.class);
        MessageJobsTest.tapTab(centre, 2);
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageCommentFragment) {
                tap(f.getView().findViewById(R.id.btnGoOwnerCircle));
            }
        }
        // singleTask: the main screen up takes the start as a new intent, as on a phone
        android.content.Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        MainActivity circle = main;
        circle.onNewIntent(start);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.rb_friends, ((MainBottomBar) circle.findViewById(R.id.main_bottom_bar)).getCheckedRadioButtonId());
        assertEquals(1, count(circle, HomeMainFragment.class));
        assertEquals(1, count(circle, OwnerCircleHomePagerFragment.class));
    }

    /** The home header's city opens the city list; 南京 there gives its own site back to the home tab. */
    @Test
    public void homeCityLabelSwitchesToAnotherSite() {
        MainActivity main = launchApp();
        assertEquals("上海", homeCity(main));
        HomeMainFragment home = tab(main, R.id.rb_home, HomeMainFragment.class);
        tap(home.getView().findViewById(R.id.tv_home_header_city));
        CityListActivity cityList = next(CityListActivity.class);
        ListView cities = cityList.findViewById(R.id.lv_citys);
        waitFor(() -> cityNames(cities).size() == 4);
        pickCity(cities, "南京");
        shadowOf(main).receiveResult(cityList.getIntent(), shadowOf(cityList).getResultCode(), shadowOf(cityList).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("南京", homeCity(main));
        assertEquals("3", ZxsqApplication.getInstance().getSiteInfo().getSite_id());
    }

    static SortModelAdapter cityAdapter(ListView cities) {
        return (SortModelAdapter) ((HeaderViewListAdapter) cities.getAdapter()).getWrappedAdapter();
    }

    static List<String> cityNames(ListView cities) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cityAdapter(cities).getCount(); i++) {
            names.add(((SortModel) cityAdapter(cities).getItem(i)).getName());
        }
        return names;
    }

    static void pickCity(ListView cities, String name) {
        tap(row(cities, cities.getHeaderViewsCount() + cityNames(cities).indexOf(name)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String homeCity(MainActivity main) {
        HomeMainFragment home = tab(main, R.id.rb_home, HomeMainFragment.class);
        return ((TextView) home.getView().findViewById(R.id.tv_home_header_city)).getText().toString();
    }

    private static int count(MainActivity main, Class<? extends Fragment> type) {
        int n = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            n += type.isInstance(f) ? 1 : 0;
        }
        return n;
    }
}
