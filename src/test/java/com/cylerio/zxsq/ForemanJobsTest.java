package com.cylerio.zxsq;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.SplashActivity;
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.fragment.nearby.NearbyForemanListFragment;
import com.cylerio.zxsq.ui.fragment.order.SecondManagerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ForemanJobsTest extends AppTestBase {

    @Test
    public void j09ForemenTabListsTheForemenNearTheChosenCityAndOpensOne() {
        MainActivity main = launchAt("32.0580", "118.7960", "南京市");
        SecondManagerFragment second = tab(main, R.id.rb_nearby, SecondManagerFragment.class);
        Fragment foremen = second.getChildFragmentManager().findFragmentByTag("NearbyForemanListFragment");
        ListView list = foremen.getView().findViewById(R.id.xlistview_vertical);
        int headers = list.getHeaderViewsCount();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - headers - list.getFooterViewsCount() > 0);
        Set<String> names = new TreeSet<>();
        for (int i = headers; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((ForemanBean) list.getAdapter().getItem(i)).realName);
        }
        // the three foremen of 南京; the one working in 杭州 is not near
        assertEquals("[张建国, 李卫东, 王志强]", names.toString());

        String first = ((ForemanBean) list.getAdapter().getItem(headers)).realName;
        list.performItemClick(null, headers, 0);
        ForemanOnlineDetailActivity detail = next(ForemanOnlineDetailActivity.class);
        TextView name = detail.findViewById(R.id.tv_foreman_name);
        waitFor(() -> first.equals(name.getText().toString()));
    }

    /** Launches the app with the phone located in the city; the user taps the located city on the city list. */
    private static MainActivity launchAt(String lat, String lng, String city) {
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
                    located.performClick();
                }
                screen = next(Activity.class);
            }
            return (MainActivity) screen;
        } finally {
            System.clearProperty("baidu.location.latitude");
            System.clearProperty("baidu.location.longitude");
            System.clearProperty("baidu.location.city");
        }
    }
}
