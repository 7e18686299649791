/*
 * Checks the home tab for a site that gets the old home fragment: the splash screen starts with
 * location and phone-state permissions held, 广州 is picked on the city list, and the main screen's
 * home tab must show that site's articles under their heading. Helpers from other tests read view
 * trees and positions, open taps an article row and waits for its page, and abstractOf reads that
 * page's text back.
 */
package com.cylerio.zxsq;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.SplashActivity;
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity;
import com.cylerio.zxsq.ui.activity.home.ArticleListActivity;
import com.cylerio.zxsq.ui.activity.hzone.ArticlePageActivity;
import com.cylerio.zxsq.ui.fragment.home.HomeMainOldFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.cylerio.zxsq.HomeJobsTest.top;
import static com.cylerio.zxsq.StartTest.cityNames;
import static com.cylerio.zxsq.StartTest.pickCity;
import static com.cylerio.zxsq.ToolsJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old home: a site whose is_home_version is 0 (广州) gets HomeMainOldFragment as its home tab. */
public class OldHomeJobsTest extends AppTestBase {

    /** 广州 picked on the first launch's city list: the home tab shows no network tip (the network is up), lists 广州's own articles, none of 杭州's, under their heading,
     *  and a row opens its article; the heading's 更多 lists their category's articles. */
    @Test
    public void oldHomeListsTheSitesOwnArticlesAndOpensOne() {
        // Both permissions are granted before the splash screen is built, so its setup runs with
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        CityListActivity cityList = next(CityListActivity.class);
        ListView cities = cityList.findViewById(R.id.lv_citys);
        // The pick waits until 广州 is among the listed names, since the list may fill after the
        // screen is created.
        waitFor(() -> cityNames(cities).contains("广州"));
        pickCity(cities, "广州");
        MainActivity main = next(MainActivity.class);
        HomeMainOldFragment home = tab(main, R.id.rb_home, HomeMainOldFragment.class);
        assertEquals("广州", ((TextView) onScreen(home.getView().findViewById(R.id.tv_home_header_city))).getText().toString()); // the header's city button, which opens the city list
        // Each shown dialog's whole view tree is searched for the tip; with no dialog shown, the
        // loop is empty and the check passes.
        for (Dialog shown : ShadowDialog.getShownDialogs()) { // the network is up: no network tip
            assertFalse(texts(shown.getWindow().getDecorView()).contains("您的网络不太顺畅，请检查您的网络设置"));
        }

        RecyclerView rows = home.getView().findViewById(R.id.rlv_home_listview);
        waitFor(() -> texts(rows).contains("小户型设计的五个技巧"));
        assertTrue(texts(rows).contains("厨房装修避坑"));
        // Either of these titles appearing fails the check.
        assertFalse(texts(rows).contains("附近在建工地") || texts(rows).contains("装修前必看：预算怎么做"));

        // The article list is looked up inside the home list, and its parent holds both the
        // heading and the 更多 link.
        RecyclerView articles = rows.findViewById(R.id.rv_normal_list);
        TextView heading = onScreen(((View) articles.getParent()).findViewById(R.id.tv_normal_title));
        assertEquals("热门装修攻略", heading.getText().toString());
        assertTrue(top(heading) < top(articles)); // the heading over its articles
        assertEquals("镜面、隐形门和一体柜，让小家看起来更大。", abstractOf(open(articles, "小户型设计的五个技巧")));
        assertEquals("橱柜、水槽和插座的位置，厨房装修最容易踩的几个坑。", abstractOf(open(articles, "厨房装修避坑")));

        TextView more = ((View) articles.getParent()).findViewById(R.id.tv_more);
        assertEquals("更多", more.getText().toString());
        tap(more);
        ArticleListActivity category = next(ArticleListActivity.class);
        RecyclerView listed = category.findViewById(R.id.mListView);
        waitFor(() -> texts(listed).contains("小户型设计的五个技巧"));
        assertTrue(texts(category.getWindow().getDecorView()).contains("热门装修攻略文章列表") && texts(listed).contains("厨房装修避坑"));
        assertFalse(texts(listed).contains("插座位置怎么定不后悔")); // 设计选材's two, no other category's
    }

    private static ArticlePageActivity open(RecyclerView articles, String title) {
        // Only rows currently laid out as children are searched, and every row containing the
        // title is tapped, not just the first; with no match nothing is tapped.
        for (int i = 0; i < articles.getChildCount(); i++) {
            if (texts(articles.getChildAt(i)).contains(title)) {
                tap(articles.getChildAt(i));
            }
        }
        ArticlePageActivity article = next(ArticlePageActivity.class);
        TextView shown = article.findViewById(R.id.tv_article_title);
        // The wait lasts until the page's title view exists and has text.
        waitFor(() -> shown != null && shown.getText().length() > 0);
        return article;
    }

    /**
     * Returns the text of the page's tv_article_title view, so the assertions above compare the
     * abstract strings against that view.
     */
    private static String abstractOf(ArticlePageActivity article) {
        return ((TextView) article.findViewById(R.id.tv_article_title)).getText().toString();
    }
}
