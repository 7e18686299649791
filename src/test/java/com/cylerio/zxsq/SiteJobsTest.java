package com.cylerio.zxsq;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.SplashActivity;
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.solution.AcceptanceReportActivity;
import com.cylerio.zxsq.ui.activity.solution.CheckReportActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;
import com.cylerio.zxsq.ui.activity.solution.QutationListActivity;
import com.cylerio.zxsq.ui.fragment.foreman.ForemanSiteFragment;
import com.cylerio.zxsq.ui.fragment.order.SecondManagerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job J10: a foreman's live sites, from the foremen tab: each site shows the quotation and the acceptance reports of its own order. */
public class SiteJobsTest extends AppTestBase {

    @Test
    public void j10EachSiteShowsTheQuotationAndTheAcceptanceOfItsOwnOrder() {
        ForemanOnlineDetailActivity foreman = firstForemanOfNanjing();

        ConstructionDetailActivity first = site(foreman, 0);
        QutationListActivity quotation = quotationOf(first);
        assertEquals("翠苑小区/89㎡/单价699.00", text(quotation, R.id.tv_package_address1));
        assertEquals("工长报价时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1786330800L * 1000)), text(quotation, R.id.tv_budget_time));

        first.findViewById(R.id.tv_check_report).performClick();
        ListView stages = next(CheckReportActivity.class).findViewById(R.id.lv);
        waitFor(() -> stages.getAdapter() != null && stages.getAdapter().getCount() == 2);
        stages.performItemClick(null, 0, 0);
        AcceptanceReportActivity report = next(AcceptanceReportActivity.class);
        waitFor(() -> text(report, R.id.tv_construct_state).length() > 0);
        assertEquals("施工阶段：水电阶段", text(report, R.id.tv_construct_state));
        assertEquals("验收点位：6项", text(report, R.id.tv_construct_point_count));

        QutationListActivity second = quotationOf(site(foreman, 1));
        assertEquals("金色家园/76㎡/单价699.00", text(second, R.id.tv_package_address1));
    }

    /** Opens the foreman's live site at this place of the grid (two a row). */
    private static ConstructionDetailActivity site(ForemanOnlineDetailActivity foreman, int index) {
        waitFor(() -> sites(foreman) != null);
        ViewGroup grid = sites(foreman).getView().findViewById(R.id.ll_foreman_sites);
        ((ViewGroup) grid.getChildAt(index / 2)).getChildAt(index % 2).performClick();
        ConstructionDetailActivity detail = next(ConstructionDetailActivity.class);
        // the site's buttons act once the site (and its order) has come
        waitFor(() -> text(detail, R.id.tv_include_solution_detail_header_info_foremanname).length() > 0);
        return detail;
    }

    /** The live-site grid (the foreman's case list shares its tag). */
    private static ForemanSiteFragment sites(ForemanOnlineDetailActivity foreman) {
        for (android.support.v4.app.Fragment f : foreman.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForemanSiteFragment && f.getView() != null) return (ForemanSiteFragment) f;
        }
        return null;
    }

    private static QutationListActivity quotationOf(ConstructionDetailActivity site) {
        site.findViewById(R.id.tv_foreman_quotation).performClick();
        QutationListActivity quotation = next(QutationListActivity.class);
        waitFor(() -> text(quotation, R.id.tv_package_address1).length() > 0);
        return quotation;
    }

    /** Launches the app located in 南京 (its foremen are near), opens the foremen tab and its first foreman. */
    private static ForemanOnlineDetailActivity firstForemanOfNanjing() {
        System.setProperty("baidu.location.latitude", "32.0580");
        System.setProperty("baidu.location.longitude", "118.7960");
        System.setProperty("baidu.location.city", "南京市");
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            while (!(screen instanceof MainActivity)) {
                if (screen instanceof CityListActivity) {
                    TextView located = screen.findViewById(R.id.tv_location_city);
                    waitFor(() -> located.getText().length() > 0 && "南京市".startsWith(located.getText().toString()));
                    located.performClick();
                }
                screen = next(Activity.class);
            }
            SecondManagerFragment second = tab((MainActivity) screen, R.id.rb_nearby, SecondManagerFragment.class);
            ListView list = second.getChildFragmentManager().findFragmentByTag("NearbyForemanListFragment").getView().findViewById(R.id.xlistview_vertical);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
            list.performItemClick(null, list.getHeaderViewsCount(), 0);
            return next(ForemanOnlineDetailActivity.class);
        } finally {
            System.clearProperty("baidu.location.latitude");
            System.clearProperty("baidu.location.longitude");
            System.clearProperty("baidu.location.city");
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
