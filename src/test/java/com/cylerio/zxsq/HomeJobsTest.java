package com.cylerio.zxsq;

import android.widget.ListView;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.fragment.decorate.mito.SingleImageFragment;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebJSActivity;
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity;
import com.cylerio.zxsq.ui.fragment.home.DecorateStrategyListFragment;
import com.cylerio.zxsq.ui.fragment.home.HomeArticleListFragment;


import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;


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
    public void j11PicturesTabListsBackendImages() {
        chooseSite();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openDecorateBeautiful(1, "", "", "", "");
        waitFor(() -> pictures(main) != null);
        pictures(main).onRefresh(); // the list's pull
        ListView list = pictures(main).getView().findViewById(R.id.mXlistview);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    private static SingleImageFragment pictures(MainActivity main) {
        List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (f instanceof SingleImageFragment && f.getView() != null) {
                return (SingleImageFragment) f;
            }
            if (f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return null;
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

    @Test
    public void j38H5PageBridgeOpensArticlePage() {
        chooseSite();
        Bundle bundle = new Bundle();
        bundle.putString("hzone_baseurl", backend.url() + "h5/");
        bundle.putString("hzone_page", "index.html");
        bundle.putString("hzone_title", "装修攻略");
        WebJSActivity h5 = Robolectric.buildActivity(WebJSActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebJSActivity.class).putExtras(bundle)).setup().get();
        WebView web = findWebView(h5.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(backend.url() + "h5/index.html"));
        // the page's script asks the bridge for an article page
        ((WebJSActivity.JavaScriptHZone) shadowOf(web).getJavascriptInterface("HZ_APP_JSSDK")).jumpToDetail("{\"id\":7,\"title\":\"装修攻略\",\"url\":\"" + backend.url() + "h5/a7.html\"}");
        Intent next = shadowOf(h5).getNextStartedActivity();
        assertEquals(WebArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        WebArticleDetailActivity article = Robolectric.buildActivity(WebArticleDetailActivity.class, next).setup().get();
        assertTrue(shadowOf(findWebView(article.getWindow().getDecorView())).getLastLoadedUrl().startsWith(backend.url() + "h5/a7.html?site_id=1"));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void j40ImageBrowserPagesThroughTheGivenImages() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(backend.url() + "static/a.jpg", backend.url() + "static/b.jpg", backend.url() + "static/c.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSimpleBrowseActivity.class).putStringArrayListExtra("image_urls", urls).putExtra("position", 1);
        ImageSimpleBrowseActivity browser = Robolectric.buildActivity(ImageSimpleBrowseActivity.class, intent).setup().get();
        ViewPager pager = browser.findViewById(R.id.hackyPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", ((TextView) browser.findViewById(R.id.tv_photo_number)).getText().toString());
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
