package com.cylerio.zxsq;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity;
import com.cylerio.zxsq.ui.fragment.home.DecorateStrategyListFragment;
import com.cylerio.zxsq.ui.fragment.home.HomeArticleListFragment;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.site.SiteInfo;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.ApiManager;
import unnamed.ResponseCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppTestBase {

    @Test
    public void j04HomeFeedShowsBackendTabsAndArticlesAfterPull() {
        chooseSite();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the tabs come from the backend's home data; a pull refreshes the lists from the backend
        waitFor(() -> articleList(main) != null);
        assertTrue(((SmartRefreshLayout) main.findViewById(R.id.SmartRefreshLayout)).i());
        waitFor(() -> articleList(main).getAdapter().getItemCount() > 0);
        assertEquals(backend.records("articles").size(), articleList(main).getAdapter().getItemCount());
    }

    @Test
    public void j16StrategyTabsListBackendArticlesAndOpenOne() {
        chooseSite();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecorateStrategyActivity.class).putExtra("param_bible_id", "1");
        DecorateStrategyActivity strategy = Robolectric.buildActivity(DecorateStrategyActivity.class, intent).setup().get();
        waitFor(() -> strategyList(strategy) != null && strategyList(strategy).getAdapter().getItemCount() > 0);
        RecyclerView list = strategyList(strategy);
        assertEquals(backend.records("articles").size(), list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 320, 4000);
        list.getChildAt(0).performClick();
        assertNotNull(shadowOf(strategy).getNextStartedActivity());
    }

    private static RecyclerView strategyList(DecorateStrategyActivity strategy) {
        for (Fragment tab : strategy.getSupportFragmentManager().getFragments()) {
            if (tab instanceof DecorateStrategyListFragment && tab.getView() != null) {
                return tab.getView().findViewById(R.id.rv_recycler_view);
            }
        }
        return null;
    }

    /** The city the user picks before home: the backend's first site. */
    private static void chooseSite() {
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

    private static RecyclerView articleList(MainActivity main) {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : home.getChildFragmentManager().getFragments()) {
                if (tab instanceof HomeArticleListFragment && tab.getView() != null) {
                    return tab.getView().findViewById(R.id.base_recycler_view);
                }
            }
        }
        return null;
    }
}
