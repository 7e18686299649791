package com.cylerio.zxsq;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.zxsq.ui.activity.foreman.ForemanAllConstructionLivingActivityNew;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;
import com.cylerio.zxsq.ui.activity.nearby.NearbyForemanListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ForemanJobsTest extends AppTestBase {

    /** The city screen keeps the chosen backend site in the application before these screens open. */
    @Before
    public void chooseFirstSite() {
        chooseSite();
    }

    @Test
    public void j09NearbyForemanListShowsBackendForemenAndOpensDetail() {
        NearbySearchHouse house = new NearbySearchHouse();
        house.setLat("30.27");
        house.setLng("120.15");
        house.setHouseName("");
        Intent intent = new Intent(ZxsqApplication.getInstance().getApplication(), NearbyForemanListActivity.class)
                .putExtra("nearby_house", house);
        NearbyForemanListActivity activity = Robolectric.buildActivity(NearbyForemanListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(com.cylerio.hz.R.id.xlistview_vertical);
        int headers = list.getHeaderViewsCount();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - headers - list.getFooterViewsCount() == backend.records("foremen").size());

        list.performItemClick(null, headers, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForemanOnlineDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("foreman_id"));
    }

    @Test
    public void j09ForemanDetailShowsBackendForeman() {
        Intent intent = new Intent(ZxsqApplication.getInstance().getApplication(), ForemanOnlineDetailActivity.class)
                .putExtra("foreman_id", "2");
        ForemanOnlineDetailActivity activity = Robolectric.buildActivity(ForemanOnlineDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(com.cylerio.hz.R.id.tv_foreman_name);
        String expected = backend.records("foremen").get(1).getAsJsonObject().getAsJsonObject("basic_info").get("real_name").getAsString();
        waitFor(() -> expected.equals(name.getText().toString()));
    }

    @Test
    public void j10ForemanSitesShowBackendSitesAndOpenSiteDetail() {
        Intent intent = new Intent(ZxsqApplication.getInstance().getApplication(), ForemanAllConstructionLivingActivityNew.class)
                .putExtra("foreman_id", "1").putExtra("foreman_name", "张建国");
        ForemanAllConstructionLivingActivityNew activity = Robolectric.buildActivity(ForemanAllConstructionLivingActivityNew.class, intent).setup().get();
        AdapterView<?> gallery = activity.findViewById(com.cylerio.hz.R.id.gl_foreman_list_gy);
        waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 2);

        gallery.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConstructionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("showcase_id"));
    }
}
