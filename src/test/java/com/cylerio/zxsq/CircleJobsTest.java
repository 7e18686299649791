package com.cylerio.zxsq;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2;
import com.cylerio.zxsq.ui.activity.diary.DiaryListActivity;
import com.cylerio.zxsq.ui.activity.hzone.ArticlePageActivity;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CircleJobsTest extends AppTestBase {

    /** The city screen keeps the chosen backend site in the application before these screens open. */
    @Before
    public void chooseFirstSite() {
        chooseSite();
    }

    @Test
    public void j12ArticlePageShowsBackendArticleAndPraiseLandsInBackend() {
        Intent intent = new Intent(ZxsqApplication.getInstance().getApplication(), ArticlePageActivity.class)
                .putExtra("baseArticleID", "6");
        ArticlePageActivity activity = Robolectric.buildActivity(ArticlePageActivity.class, intent).setup().get();
        TextView praiseCount = activity.findViewById(com.cylerio.hz.R.id.tvPraiseCount);
        waitFor(() -> "5".equals(praiseCount.getText().toString()));

        int praises = backend.records("praises").size();
        activity.findViewById(com.cylerio.hz.R.id.btnArticlePraise).performClick();
        waitFor(() -> "6".equals(praiseCount.getText().toString()));
        assertEquals(praises + 1, backend.records("praises").size());
    }

    @Test
    public void j13DiaryListShowsBackendDiariesAndOpensDiaryDetail() {
        DiaryListActivity activity = Robolectric.buildActivity(DiaryListActivity.class,
                new Intent(ZxsqApplication.getInstance().getApplication(), DiaryListActivity.class)).setup().get();
        ListView list = activity.findViewById(com.cylerio.hz.R.id.lv_bible_list);
        int headers = list.getHeaderViewsCount();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - headers - list.getFooterViewsCount() == backend.records("diaries").size());

        list.performItemClick(null, headers, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiaryDetailActivityV2.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("card_id"));
    }
}
