package com.cylerio.zxsq;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.hzone.MyHouseShowListActivity;
import com.cylerio.zxsq.ui.activity.account.MyCollectActivity;
import com.cylerio.zxsq.ui.activity.card.HouseShowDetailV2Activity;
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity;
import com.cylerio.zxsq.ui.fragment.account.MyCollecCompanyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CirclePublishJobsTest extends AppTestBase {

    @Test
    public void j15MyHouseShowsListOpensDetail() {
        signIn();
        MyHouseShowListActivity mine = Robolectric.buildActivity(MyHouseShowListActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) mine.findViewById(R.id.rcv_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(HouseShowDetailV2Activity.class.getName(), next.getComponent().getClassName());

        HouseShowDetailV2Activity detail = Robolectric.buildActivity(HouseShowDetailV2Activity.class, next).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().toString().endsWith("的秀家"));
        assertTrue(title.getText().toString().length() > "的秀家".length());
    }

    @Test
    public void j37MyCollectionsListsCollectedCompaniesAndOpensOne() {
        signIn();
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        waitFor(() -> find(collect, MyCollecCompanyFragment.class) != null);
        MyCollecCompanyFragment companies = find(collect, MyCollecCompanyFragment.class);
        waitFor(() -> companies.adapter.getCount() > 1);
        android.widget.ListView rows = (android.widget.ListView) companies.getView().findViewById(R.id.lv_listView);
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(null, first, first);
        Intent next = shadowOf(collect).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(companies.adapter.getItem(0).getShop_id()), next.getStringExtra("company_id"));
    }

    /** The first fragment of the type among the activity's fragments and theirs. */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f != null && f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return null;
    }
}
