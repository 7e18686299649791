package com.cylerio.zxsq;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.SplashActivity;
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity;
import com.cylerio.zxsq.ui.activity.hzone.ArticlePageActivity;
import com.cylerio.zxsq.ui.fragment.home.HomeMainOldFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.cylerio.zxsq.StartTest.cityNames;
import static com.cylerio.zxsq.StartTest.pickCity;
import static com.cylerio.zxsq.ToolsJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04 old home: a site whose is_home_version is 0 (广州) gets HomeMainOldFragment as its home tab. */
public class OldHomeJobsTest extends AppTestBase {

    /** 广州 picked on the first launch's city list: the home tab shows no network tip (the network is up), lists 广州's own articles, none of 杭州's, and a row opens its article. */
    @Test
    public void j04OldHomeListsTheSitesOwnArticlesAndOpensOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        CityListActivity cityList = next(CityListActivity.class);
        ListView cities = cityList.findViewById(R.id.lv_citys);
        waitFor(() -> cityNames(cities).contains("广州"));
        pickCity(cities, "广州");
        MainActivity main = next(MainActivity.class);
        HomeMainOldFragment home = tab(main, R.id.rb_home, HomeMainOldFragment.class);
        assertEquals("广州", ((TextView) onScreen(home.getView().findViewById(R.id.tv_home_header_city))).getText().toString()); // the header's city button, which opens the city list
        for (Dialog shown : ShadowDialog.getShownDialogs()) { // the network is up: no network tip
            assertFalse(texts(shown.getWindow().getDecorView()).contains("您的网络不太顺畅，请检查您的网络设置"));
        }

        RecyclerView rows = home.getView().findViewById(R.id.rlv_home_listview);
        waitFor(() -> texts(rows).contains("插座位置怎么定不后悔"));
        assertTrue(texts(rows).contains("厨房装修避坑"));
        assertFalse(texts(rows).contains("附近在建工地") || texts(rows).contains("装修前必看：预算怎么做"));

        RecyclerView articles = rows.findViewById(R.id.rv_normal_list);
        assertEquals("厨房、客厅和卧室的插座数量和高度参考。", abstractOf(open(articles, "插座位置怎么定不后悔")));
        assertEquals("橱柜、水槽和插座的位置，厨房装修最容易踩的几个坑。", abstractOf(open(articles, "厨房装修避坑")));
    }

    private static ArticlePageActivity open(RecyclerView articles, String title) {
        for (int i = 0; i < articles.getChildCount(); i++) {
            if (texts(articles.getChildAt(i)).contains(title)) {
                tap(articles.getChildAt(i));
            }
        }
        ArticlePageActivity article = next(ArticlePageActivity.class);
        TextView shown = article.findViewById(R.id.tv_article_title);
        waitFor(() -> shown != null && shown.getText().length() > 0);
        return article;
    }

    private static String abstractOf(ArticlePageActivity article) {
        return ((TextView) article.findViewById(R.id.tv_article_title)).getText().toString();
    }
}
