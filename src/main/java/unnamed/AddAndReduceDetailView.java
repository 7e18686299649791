package unnamed;

import android.content.Intent;

import com.cylerio.zxsq.http.bean.engin.addandreduce.AddAndReduceDetail;

/**
 * The detail screen of one add or reduce item: its intent, bar, views and the loaded detail.
 */
public interface AddAndReduceDetailView {
    void handleIntent(Intent intent);

    void setupActionBar();

    void initViews();

    void loadData();

    void onDetailLoaded(boolean isAuto, AddAndReduceDetail detail);

    void onDetailLoadFailed(boolean isAuto, String json);
}
