package com.cylerio.zxsq;

import android.Manifest;
import android.content.Intent;
import android.widget.GridView;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.SplashActivity;
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ApiManager;
import unnamed.ResponseCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void appBootsAndReadsSitesFromBackend() {
        assertNotNull(ZxsqApplication.getInstance());
        AtomicReference<List<SiteInfo>> sites = new AtomicReference<>();
        ApiManager.getInstance().getCommonApi().getSites().request(new ResponseCallback<BaseListResponse<SiteInfo>>() {
            @Override
            public void onSuccess(BaseListResponse<SiteInfo> response) {
                sites.set(response.getData().list);
            }
        });
        waitFor(() -> sites.get() != null);
        assertTrue(sites.get().size() > 1);
    }

    /** J01, J02: the first launch goes from the splash to the city list; a city picked there opens the main screen. */
    @Test
    public void j01j02FirstLaunchPicksCityThenOpensMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> next.get() != null || (next.getAndSet(shadowOf(splash).getNextStartedActivity()) == null && next.get() != null));
        assertEquals(CityListActivity.class.getName(), next.get().getComponent().getClassName());

        CityListActivity cityList = Robolectric.buildActivity(CityListActivity.class, next.get()).setup().get();
        GridView hotCities = cityList.findViewById(R.id.gv_hot_city);
        waitFor(() -> hotCities.getAdapter() != null && hotCities.getAdapter().getCount() > 0);
        String city = (String) hotCities.getAdapter().getItem(0);
        hotCities.performItemClick(null, 0, 0);
        Intent main = shadowOf(cityList).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(ZxsqApplication.getInstance().getSiteInfo().getArea_name().startsWith(city));

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitFor(() -> mainActivity.getSupportFragmentManager().getFragments().size() > 0);
    }
}
